package com.ixvonex.extractor.dex.media

/**
 * The player script url and the signature timestamp read from it.
 */
data class DecryptionCode(val url: String, val sts: String)
