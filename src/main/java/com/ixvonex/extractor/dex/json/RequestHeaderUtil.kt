package com.ixvonex.extractor.dex.json

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.login.AccountProvider
import com.ixvonex.extractor.dex.core.request.web.YoutubeSession.HomePageHelper
object RequestHeaderUtil {
    private val userAgent: String = UserAgentUtil.getUserAgent()
    /**
     * Major version from the user agent: the text after the first "Chrome/" up to the next dot, so
     * "Chrome/12.3.4" gives "12". The user agent must contain "Chrome/", or get(1) throws while
     * the object is initialized.
     */
    private val chromeVersion: String = userAgent.split("Chrome/").get(1).split(".").get(0)
    /**
     * Shared by every call and replaced on each buildBaseHeaders call, so it holds the
     * variableContent of the latest request, or an empty object when that request has none.
     */
    private var variableContent: JsonObject = JsonObject()
    fun getUserAgent(): String {
        return userAgent
    }

    private fun buildBaseHeaders(requestParam: JsonObject): MutableMap<String, String> {
        // Assigned before the map below is built because buildCookie, called inside it, reads this
        // field.
        variableContent = JsonUtils.getJsonObject(requestParam, "variableContent") ?: JsonObject()
        val regionCode: String = RequestParams.getCountry(requestParam)
        val language: String = RequestParams.getLanguage(requestParam)
        // accept-language becomes "country,language;q=0.9", so country US and language en give
        // "US,en;q=0.9".
        return hashMapOf(
                "authority" to "www.youtube.com",
                "upgrade-insecure-requests" to "1",
                "user-agent" to userAgent,
                "sec-ch-ua" to "\";Not\\\\A\\\"Brand\";v=\"99\", \"Chromium\";v=\"$chromeVersion\"",
                "sec-ch-ua-mobile" to "?0",
                "accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9",
                "sec-fetch-site" to "none",
                "sec-fetch-mode" to "navigate",
                "sec-fetch-user" to "?1",
                "sec-fetch-dest" to "document",
                "accept-language" to "$regionCode,$language;q=0.9",
                "cookie" to buildCookie(requestParam)
        )
    }

    @JvmStatic
    fun buildNavigationHeaders(requestParam: JsonObject): MutableMap<String, String> {
        val baseHeaders: MutableMap<String, String> = buildBaseHeaders(requestParam)
        baseHeaders.put("service-worker-navigation-preload", "true")
        baseHeaders.put("x-youtube-csoc", "1")
        baseHeaders.put("accept", "*/*")
        return baseHeaders
    }

    @JvmStatic
    fun buildDefaultHeaders(requestParam: JsonObject): MutableMap<String, String> {
        return buildBaseHeaders(requestParam)
    }

    @JvmStatic
    fun buildAjaxHeaders(requestParam: JsonObject): MutableMap<String, String> {
        return buildAjaxHeadersWithCommon(requestParam)
    }

    @JvmStatic
    fun buildAjaxHeadersWithCommon(requestParam: JsonObject): MutableMap<String, String> {
        val headers: MutableMap<String, String> = buildBaseHeaders(requestParam)
        // Login headers go in before the fixed values below, so any key they share with those
        // values is overwritten.
        putLoginHeaders(headers, requestParam)
        headers.put("x-youtube-csoc", "1")
        headers.put("sec-fetch-dest", "empty")
        // sec-fetch-mode stays navigate here, while dest and site change from the base values.
        headers.put("sec-fetch-mode", "navigate")
        headers.put("sec-fetch-site", "same-origin")
        headers.put("content-type", "application/json")
        headers.put("x-spf-previous", "https://www.youtube.com/")
        headers.put("x-spf-referer", "https://www.youtube.com/")
        headers.put("referer", "https://www.youtube.com/")
        headers.put("accept", "*/*")
        // Copied after the fixed values, so commonHeader and then videoDetailHeader override any
        // key set above, login ones included.
        for (it: String in HomePageHelper.commonHeader.keySet()) {
            headers.put(it, JsonUtils.getString(HomePageHelper.commonHeader, it))
        }
        for (it: String in HomePageHelper.videoDetailHeader.keySet()) {
            headers.put(it, JsonUtils.getString(HomePageHelper.videoDetailHeader, it))
        }
        return headers
    }

    @JvmStatic
    fun buildPostHeaders(requestParam: JsonObject, extraHeader: Map<String, String>): MutableMap<String, String> {
        val headers: MutableMap<String, String> = buildBaseHeaders(requestParam)
        headers.put("content-type", "application/json")
        headers.put("accept", "*/*")
        headers.put("origin", "https://www.youtube.com")
        headers.put("sec-fetch-site", "same-origin")
        headers.put("sec-fetch-mode", "same-origin")
        headers.put("sec-fetch-dest", "empty")
        headers.put("referer", "https://www.youtube.com/")
        // Caller headers override the fixed values above but are themselves overridden by
        // commonHeader and, for login requests, by the origin headers put last.
        headers.putAll(extraHeader)
        for (it: String in HomePageHelper.commonHeader.keySet()) {
            headers.put(it, JsonUtils.getString(HomePageHelper.commonHeader, it))
        }
        putOriginHeaders(headers, requestParam)
        return headers
    }

    private fun putLoginHeaders(headers: MutableMap<String, String>, requestParam: JsonObject) {
        if (RequestParams.isLogin(requestParam)) {
            val loginHeaders: JsonObject = HomePageHelper.loginVideoDetailHeader
            for (key: String in loginHeaders.keySet()) {
                headers.put(key, JsonUtils.getString(loginHeaders, key))
            }
        }
    }

    /**
     * For login requests only, adds x-origin, then the header object from variableContent, then
     * loginCommonHeader, each overriding the one before on a shared key.
     */
    private fun putOriginHeaders(headers: MutableMap<String, String>, requestParam: JsonObject) {
        if (RequestParams.isLogin(requestParam)) {
            headers.put("x-origin", "https://www.youtube.com")
            val variableHeader: JsonObject? = JsonUtils.getJsonObject(variableContent, "header")
            if (variableHeader != null) {
                for (key: String in variableHeader.keySet()) {
                    headers.put(key, JsonUtils.getString(variableHeader, key))
                }
            }
            val common: JsonObject = HomePageHelper.loginCommonHeader
            for (key: String in common.keySet()) {
                headers.put(key, JsonUtils.getString(common, key))
            }
        }
    }

    /**
     * Picks one base cookie string, parses it into name/value pairs, lets two more sources replace
     * single names and joins the pairs with "; ". The base is CookieManager's default, replaced by
     * the account's cookie when the request has an account id with a non-empty entry, and that in
     * turn by the login cookie when the request is a login one and the provider returns one.
     */
    private fun buildCookie(requestParam: JsonObject): String {
        var cookieString: String = CookieManager.getCookie()
        if (RequestParams.hasAccountId(requestParam)) {
            val accountInfo: Map<String, Any> = CookieManager.getAccountCookies()
            val cookieInfo: String? = accountInfo.get(RequestParams.getAccountId(requestParam)) as String?
            if (cookieInfo != null && cookieInfo.length != 0) {
                cookieString = cookieInfo
            }
        }
        val loginCookie: String? = AccountProvider.loginCookieProvider?.invoke()
        TimberLogger.setTag("RequestHeaderUtil")
                .info("cookiesJoin, isLogin: ${RequestParams.isLogin(requestParam)}, has login cookie: ${loginCookie != null}")
        if (RequestParams.isLogin(requestParam) && loginCookie != null) {
            cookieString = loginCookie
        }
        // Later sources override earlier ones: base cookie, variable content, then the request's own cookie
        val cookieMap: MutableMap<String, String> = LinkedHashMap()
        parseCookies(cookieString, cookieMap)
        val variableCookie: JsonObject? = JsonUtils.getJsonObject(variableContent, "cookie")
        if (variableCookie != null) {
            // These entries skip parseCookies, so names containing CONSENT are not dropped here.
            for (key: String in variableCookie.keySet()) {
                cookieMap.put(key, JsonUtils.getString(variableCookie, key))
            }
        }
        // Parsed last, so with base "a=1; b=2" and request cookie "b=3" the result is "a=1; b=3";
        // LinkedHashMap keeps a name's first position when its value is replaced.
        parseCookies(JsonUtils.getString(requestParam, "cookie"), cookieMap)
        // An empty map yields an empty string.
        val builder: StringBuilder = StringBuilder()
        for (entry: MutableMap.MutableEntry<String, String> in cookieMap.entries) {
            if (builder.length > 0) {
                builder.append("; ")
            }
            builder.append("${entry.key}=${entry.value}")
        }
        return builder.toString()
    }

    /**
     * Adds each ';'-separated "name=value" piece to map and returns that same map; null or empty
     * input adds nothing.
     */
    private fun parseCookies(cookieString: String?, map: MutableMap<String, String>): MutableMap<String, String> {
        if (cookieString != null) {
            if (cookieString.length != 0) {
                val cookies: List<String> = cookieString.split(";")
                for (cookie: String in cookies) {
                    val charArray: CharArray = cookie.toCharArray()
                    val length: Int = charArray.size
                    // Index of the first '=', or -1 if there is none
                    var i: Int = 0
                    while (true) {
                        if (i >= length) {
                            i = -1
                            break
                        } else if (charArray.get(i) == '=') {
                            break
                        } else {
                            i++
                        }
                    }
                    // A piece with no '=' or starting with '=' gives no split index and is
                    // skipped.
                    val splitIndex: Int? = if (i > 0) i else null
                    if (splitIndex != null) {
                        // Only the name is trimmed; the value keeps everything after the first
                        // '=', so " x=a=b" gives name "x" and value "a=b".
                        val key: String = cookie.substring(0, splitIndex).trim()
                        // Consent cookies are left out
                        if (!key.contains("CONSENT")) {
                            val value: String = cookie.substring(splitIndex + 1)
                            map.put(key, value)
                        }
                    }
                }
            }
        }
        return map
    }
}
