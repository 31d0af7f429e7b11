/*
 * Stands in for the host's HTTP layer. A test registers answers by URL fragment, the code under
 * test calls request, and the test then inspects what was recorded. Answers pile up for the life
 * of the instance; HostTest holds one per test instance.
 */
package com.ixvonex.extractor.dex.testing

import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest

/** The host's HTTP in tests: records every request and answers from src/test/resources. */
class FakeHttp : IHotFixHttpRequest {
    /**
     * Every request, in arrival order, including those that found no answer.
     */
    val requests = mutableListOf<HotFixRequest>()
    private val answers = mutableListOf<Triple<String, String, Int>>()

    /** Requests whose URL contains [urlPart] get [resource]; the last matching answer wins. */
    fun answer(urlPart: String, resource: String, code: Int = 200) {
        answers.add(Triple(urlPart, resource, code))
    }

    fun last(): HotFixRequest = requests.last()

    /**
     * Joins the body's parameter values with newlines; a request without a body gives an empty
     * string, so contains checks on it fail.
     */
    fun bodyOf(request: HotFixRequest): String = request.requestBody?.bodyParams?.values?.joinToString("\n") ?: ""

    override fun request(request: HotFixRequest): HotFixResponse {
        requests.add(request)
        // The search runs from the end, so a later answer overrides an earlier one for the same
        // fragment, which the paging tests rely on.
        val answer = answers.lastOrNull { request.url.contains(it.first) }
        return HotFixResponse().apply {
            // With no matching answer the code is 404 and the body is empty.
            code = answer?.third ?: 404
            // Success follows from the code alone, so 204 counts as success while 404 and 500 do
            // not.
            isSuccessful = code in 200..299
            header = emptyMap()
            setResponse(answer?.let { resource(it.second) } ?: "")
        }
    }

    companion object {
        /**
         * Reads the file from the test classpath; a missing file throws at once.
         */
        fun resource(name: String): String =
            FakeHttp::class.java.classLoader!!.getResource(name)?.readText() ?: error("no test resource $name")
    }
}
