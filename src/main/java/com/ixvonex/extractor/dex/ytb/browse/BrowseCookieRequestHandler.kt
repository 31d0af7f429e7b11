/*
 * Serves browse requests, using a stored home feed when one is available and otherwise posting to
 * the server. getCachedResponse consumes the FEATURED_RESPONSE entry in YoutubeParamsMap. If that
 * entry is empty, buildRequest and buildParams prepare a POST whose payload and rootMap contents
 * depend on whether the request is for the home page. onResponse merges any set-cookie header into
 * CookieManager's cookie string and returns null. For pages other than the home page, the merged
 * string is also filed under the request URL in CookieManager's map.
 */
package com.ixvonex.extractor.dex.ytb.browse

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.CookieManager
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

class BrowseCookieRequestHandler : BaseRequestHandler() {

    // A stored response is used once and then cleared.
    override fun getCachedResponse(requestParam: JsonObject): HotFixResponse? {
        // the stored home feed is a first page: a next page is always fetched
        if (RequestParams.isContinuation(requestParam)) return null
        val cachedResponse = YoutubeParamsMap.getInstance()[YoutubeParamsMap.FEATURED_RESPONSE] as String?
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.FEATURED_RESPONSE] = ""
        return if (TextUtils.isEmpty(cachedResponse)) {
            null
        } else {
            HotFixResponse().also {
                it.isSuccessful = true
                it.code = 200
                // The non-null assertion holds because TextUtils.isEmpty treats null as empty.
                it.setResponse(cachedResponse!!)
            }
        }
    }

    override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest? {
        return HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST)
    }

    override suspend fun buildParams(requestParams: JsonObject) {
        // The home page points both URL fields at the site root. Other pages send a relative
        // graftUrl and put the consent override and a fixed browseId into rootMap instead.
        if (RequestParams.isHomePage(requestParams)) {
            payload["originalUrl"] = "https://www.youtube.com/"
            payload["graftUrl"] = "https://www.youtube.com/"
        } else {
            payload["graftUrl"] = "/"
            val consentBumpParams = JsonObject()
            consentBumpParams.addProperty(
                "consentHostnameOverride",
                "https://www.youtube.com"
            )
            consentBumpParams.addProperty("urlOverride", "")
            rootMap["consentBumpParams"] = consentBumpParams
            rootMap["browseId"] = "FEwhat_to_watch"
        }
    }

    override fun onResponse(
        requestParam: JsonObject,
        response: HotFixResponse
    ): HotFixResponse? {
        val headerCookie = response.header?.get("set-cookie")
        if (headerCookie != null) {
            val cookieMap = mutableMapOf<String, String>()
            // Stored cookies are parsed first and header cookies second, so a header value
            // replaces a stored one with the same name. For example, stored "A=1; B=2" and header
            // "B=3" give "A=1; B=3", because mutableMapOf keeps insertion order.
            parseCookieString(CookieManager.getCookie() ?: "", cookieMap)
            parseCookieString(headerCookie, cookieMap)
            val stringBuilder = StringBuilder()
            for ((key, value) in cookieMap) {
                // The separator is written only between entries, never before the first one.
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append("; ")
                }
                stringBuilder.append(key).append("=").append(value)
            }
            CookieManager.setCookie(stringBuilder.toString())
            if (!RequestParams.isHomePage(requestParam)) {
                val urlCookies = CookieManager.getCookieMap()
                val url = RequestParams.getUrl(requestParam)
                // The key is the request's URL, so each non-home page keeps its own copy of the
                // merged string.
                urlCookies[url] = stringBuilder.toString()
            }
        }
        return null
    }

    /**
     * Pieces are split on the exact "; " sequence, and pieces without "=" are dropped. Each piece
     * splits at its first "=", so "k=a=b" gives key "k" and value "a=b". A later duplicate key
     * overwrites an earlier one.
     */
    private fun parseCookieString(cookie: String, outCookieMap: MutableMap<String, String>) {
        val kvPairs = cookie.split("; ")
        for (kv in kvPairs) {
            if (kv.contains("=")) {
                val index = kv.indexOf("=")
                val key = kv.substring(0, index)
                val value = kv.substring(index + 1, kv.length)
                outCookieMap[key] = value
            }
        }
    }
}
