package com.ixvonex.extractor.dex.adult.error

/**
 * A player answer that is not playable, with its playabilityStatus status, reason and subreason.
 */
open class PlayerException(
    val status: String,
    val reason: String,
    val subReason: String
) : Exception(reason)
