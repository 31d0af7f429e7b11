package com.ixvonex.extractor.dex.core.report

import com.ixvonex.extractor.dex.analytics.Analytics

/**
 * Reports a page that could not be parsed. It never throws.
 */
class ErrorReporter {
    fun report(key: String, body: String, message: String) {
        try {
            Analytics.getLogger().log("parse_error", "key" to key, "message" to message, "body" to body.take(1000))
        } catch (e: Throwable) {
        }
    }
}
