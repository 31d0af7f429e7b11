package com.ixvonex.extractor.dex.service.json

object ExtractorConfig {
    // Retries follow the strategy queue from the remote config; this switch does not stop them.
    fun isRetryEnabled(): Boolean = true
}
