/*
 * Mutable description of an outgoing HTTP request. The URL and method are fixed at construction.
 * Headers and a string-map parameter body are attached afterwards through setters.
 */
package com.ixvonex.extractor.base.http

class HotFixRequest(val url: String, val method: HotFixRequestMethod) {
    /**
     * Stays null until setHeader is called.
     */
    var header: Map<String, String>? = null
        private set
    var requestBody: HotFixRequestBody? = null
        private set

    fun setHeader(header: Map<String, String>) {
        this.header = header
    }

    fun setRequestBody(body: HotFixRequestBody) {
        this.requestBody = body
    }

    class HotFixRequestBody {
        var bodyParams: Map<String, String>? = null
            private set

        fun setBodyParams(params: Map<String, String>) {
            this.bodyParams = params
        }
    }
}
