/*
 * Result holder for a request. Success flag, code and headers are publicly writable; the body can
 * only be set through setResponse.
 */
package com.ixvonex.extractor.base.http

class HotFixResponse {
    var isSuccessful: Boolean = false
    var code: Int = 0
    var header: Map<String, String>? = null
    var response: String? = null
        private set

    fun setResponse(response: String) {
        this.response = response
    }
}
