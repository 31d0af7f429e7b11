/*
 * Requests the home page by GET with the caller's country as the gl query value and the default
 * headers. The response's set-cookie header is then turned into a single cookie string for
 * CookieManager. onResponse returns null after storing the cookies.
 */
package com.ixvonex.extractor.dex.home

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.json.CookieManager
import com.ixvonex.extractor.dex.json.RequestHeaderUtil
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

class HomePageRequest : BaseRequestHandler() {

    override suspend fun buildRequest(json: JsonObject): HotFixRequest? =
        HotFixRequest("https://www.youtube.com?gl=${RequestParams.getCountry(json)}", HotFixRequestMethod.GET)

    override suspend fun buildParams(json: JsonObject) {
        setSpecialHeader(RequestHeaderUtil.buildDefaultHeaders(json))
    }

    override fun onResponse(requestParam: JsonObject, response: HotFixResponse): HotFixResponse? {
        response.header?.run {
            // The header is read as one string and split on "; " at the first "=". Pieces without
            // "=" are dropped, and a repeated name keeps its last value. For example, "A=1;
            // Path=/; Secure" is stored as "A=1; Path=/".
            val cookieHeaders = get("set-cookie") as? String
            cookieHeaders?.run {
                split("; ").map {
                    if (it.contains("=")) {
                        val eqIndex = it.indexOf("=")
                        it.substring(0, eqIndex) to it.substring(eqIndex + 1)
                    } else {
                        null to null
                    }
                }.filter { it.first != null }.associate { it.first!! to it.second!! }
            }
        }?.let { newCookies ->
            buildString {
                newCookies.forEach { entry ->
                    if (isNotEmpty()) append("; ")
                    append(entry.key)
                    append("=")
                    append(entry.value)
                }
            }.let {
                CookieManager.setCookie(it)
            }
        }
        // Null is returned after the cookies are stored.
        return null
    }
}
