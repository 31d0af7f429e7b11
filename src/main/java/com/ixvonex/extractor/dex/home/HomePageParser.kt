/*
 * Parses the text of a fetched home page into session state on YoutubeSession.HomePageHelper and
 * answers with the logged-in state, or with an error when no payload is held. The
 * INNERTUBE_CONTEXT object is extracted first, and only when that succeeds do the other extractors
 * run. Each of those extractors wraps its own work in try/catch, so a failure is logged and the
 * rest still run. Results land in the helper's header objects and fields, in ConfigStore,
 * PreferenceStore and YoutubeParamsMap, and in the parser's own logged-in value.
 */
package com.ixvonex.extractor.dex.home

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.ContextUtils
import com.ixvonex.extractor.dex.hotfix.util.HotFixStringUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.json.UnicodeUtil
import com.ixvonex.extractor.dex.service.auth.LoginChecker
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.config.ConfigStore
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.core.request.web.YoutubeSession
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest

class HomePageParser : BaseRequest() {

    /**
     * Success carries the logged-in string and the unauthorized flag; when the context could not
     * be parsed the pair is ("", false).
     */
    override suspend fun parseResponse(request: JsonObject, response: String): JsonObject {
        val state = parseLoginState(request, response)
        // The payload check below runs after this reset, so it sees the payload as reset leaves
        // it.
        YoutubeSession.HomePageHelper.reset()
        return when {
            JsonUtils.isNullOrEmpty(YoutubeSession.HomePageHelper.payload) -> ResponseBuilder.buildError(123, "payload isNullOrEmpty", response, JsonObject())
            else -> ResponseBuilder.buildSuccess(
                JsonObject().apply {
                    addProperty("loggedIn", state.first)
                    addProperty("unauthorized", state.second)
                }
            )
        }
    }

    override suspend fun errorResponse(code: Int, message: String, response: String): JsonObject {
        return ResponseBuilder.buildError(code, message, response)
    }

    /**
     * The home page has no continuation, so this always answers with error -450100 and an empty
     * response.
     */
    override suspend fun parseContinuation(request: JsonObject, response: String): JsonObject {
        return errorResponse(-450100, "no more", "")
    }

    /**
     * setLoggedIn must run before LoginChecker.check, because check reads the value through
     * getLoggedIn. parseVariantsChecksum and extractPlayerJsUrl return the two values handed to
     * ConfigStore.update, and either may be null.
     */
    private fun parseLoginState(request: JsonObject, response: String): Pair<String, Boolean> {

        return when (parseInnertubeContext(response)) {
            false -> Pair("", false)
            true -> {
                parseApiKey(response)
                parseIdentityTokens(response)
                setLoggedIn(extractLoggedInParam(response))
                val unauthorized = LoginChecker.check(getLoggedIn(), RequestParams.isLogin(request))
                TimberLogger.setTag("PHomePageParser").info("loggedIn: ${getLoggedIn()}, login: ${RequestParams.isLogin(request)}, unauthorized: $unauthorized")
                val sts = parseVariantsChecksum(response)
                parseXsrfAndSearchIds(response)
                val jsUrl = extractPlayerJsUrl(response)
                ConfigStore.update(sts, jsUrl)
                Pair(getLoggedIn(), unauthorized)
            }
        }
    }

    private fun parseApiKey(response: String) {
        try {
            with(YoutubeSession.HomePageHelper) {
                // An empty extraction falls back to the fixed key text.
                apiKey = HotFixStringUtils.extractString(response, "\"innertubeApiKey\":\"", "\"").ifEmpty { "YOUR_INNERTUBE_API_KEY" }
            }
        } catch (e: Exception) {
            TimberLogger.error("parse innertubeApiKey error", Log.getStackTraceString(e))
        }
    }

    /**
     * Takes the JSON object after the "INNERTUBE_CONTEXT": key, patches its client and request
     * sub-objects in place, and stores it as the payload. It returns false after reporting when
     * the object is empty, and false when anything throws.
     */
    private fun parseInnertubeContext(response: String): Boolean {
        return try {
            val innertubeContext = HotFixStringUtils.extractJsonObject(response, "\"INNERTUBE_CONTEXT\":")

            when {
                JsonUtils.isNullOrEmpty(innertubeContext) -> {
                    ErrorReporter().report("homePage", response, "parse error: payload is null")
                    false
                }
                else -> {

                    JsonUtils.getObject(innertubeContext, "client")?.also { client ->
                        client.add("mainAppWebInfo", JsonObject().apply {
                            addProperty("graftUrl", "/")
                            addProperty("webDisplayMode", "WEB_DISPLAY_MODE_BROWSER")
                            addProperty("isWebNativeShareAvailable", false)
                        })

                        // If the window service is unavailable, the metrics keep their zero
                        // defaults and zero sizes are sent.
                        val displayMetrics = DisplayMetrics()
                        (ContextUtils.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.run {
                            defaultDisplay?.getMetrics(displayMetrics)
                        }
                        client.addProperty("screenHeightPoints", BooleanParser.convert(displayMetrics.heightPixels) { it })
                        client.addProperty("screenWidthPoints", BooleanParser.convert(displayMetrics.widthPixels) { it })

                        client.addProperty("utcOffsetMinutes", 480) // UTC+8

                        val timeZone = JsonUtils.getString(client, "timeZone")
                        // Slashes become dots before storing, for example "Asia/Shanghai" is
                        // stored as "Asia.Shanghai".
                        if (timeZone.isNotEmpty()) PreferenceStore.put("time_zone", timeZone.replace("/", "."))

                        // A WEB_PARENT_TOOLS client is rewritten to WEB with a fixed version, so
                        // later requests present the plain web client.
                        if ("WEB_PARENT_TOOLS" == JsonUtils.getString(client, "clientName")) {
                            client.run {
                                addProperty("clientName", "WEB")
                                addProperty("clientVersion", "2.20210903.05.01")
                            }
                        }
                    }
                    // Both lists are replaced with empty arrays in the stored payload.
                    JsonUtils.getObject(innertubeContext, "request")?.apply {
                        add("internalExperimentFlags", JsonArray())
                        add("consistencyTokenJars", JsonArray())
                    }

                    with(YoutubeSession.HomePageHelper) {
                        // These headers are read after the client was patched, so a rewritten
                        // clientVersion is what goes into x-youtube-client-version; the defaults
                        // apply only when a key is absent.
                        visitorHeaders.addProperty("x-goog-visitor-id", JsonUtils.getString(JsonUtils.getObject(innertubeContext, "client"), "visitorData", "VISITOR_DATA_PLACEHOLDER"))
                        visitorHeaders.addProperty("x-youtube-client-version", JsonUtils.getString(JsonUtils.getObject(innertubeContext, "client"), "clientVersion", "2.20210903.05.01"))

                        TimberLogger.setTag("PHomePageParser").info("payload: $innertubeContext")
                        payload = innertubeContext!!
                    }
                    true
                }
            }
        } catch (e: Exception) {
            TimberLogger.error("parse innertubeContext error", Log.getStackTraceString(e))
            false
        }
    }

    /**
     * The two try blocks are independent, so a failure on the identity token still lets authuser
     * and pageid be parsed.
     */
    private fun parseIdentityTokens(response: String) {
        try {
            // ID_TOKEN is tried first; an empty result is turned into null so that the
            // X-YouTube-Identity-Token form is tried next, and "" is used if both are absent. The
            // value is unescaped before it becomes a header.
            with(HotFixStringUtils.extractString(response, "\"ID_TOKEN\":\"", "\"")
                ?.ifEmpty { null }
                ?: HotFixStringUtils.extractString(response, "X-YouTube-Identity-Token': \"", "\"")
                ?: "") {
                YoutubeSession.HomePageHelper.identityHeaders.addProperty("x-youtube-identity-token", UnicodeUtil.unicodeStr2String(this))
            }
        } catch (e: Exception) {
            TimberLogger.error("parse id_token error", Log.getStackTraceString(e))
        }
        try {
            // authuser comes from the sign-in URL itself, and pageid from the nested URL in its
            // continue parameter. For example,
            // "...?continue=https%3A%2F%2Fa%2Fb%3Fpageid%3D42&authuser=1" gives authuser "1" and
            // pageid "42"; any missing part becomes "".
            with(Uri.parse(UnicodeUtil.unicodeStr2String(HotFixStringUtils.extractString(response, "\"SIGNIN_URL\":\"", "\"")))) {
                val authUser = getQueryParameter("authuser") ?: ""
                YoutubeSession.HomePageHelper.apply {
                    pageId = getQueryParameter("continue")?.let { Uri.parse(it).getQueryParameter("pageid") } ?: ""
                    authHeaders.addProperty("x-goog-authuser", authUser)
                    authHeaders.addProperty("x-goog-pageid", pageId)
                }
            }
        } catch (e: Exception) {
            TimberLogger.error("parse authuser&pageid error", Log.getStackTraceString(e))
        }
    }


    /**
     * variantHeaders is replaced with a new object each call rather than merged. The return value
     * is STS as text, or null when STS is missing, is not an integer, or anything threw first.
     */
    private fun parseVariantsChecksum(response: String): String? {
        var stsValue: String? = null
        try {
            val variantsChecksum = HotFixStringUtils.extractString(response, "\"VARIANTS_CHECKSUM\":\"", "\"")
                .ifEmpty { "7773b9e899aef54e148c4ee24794c146" }
            // The number runs up to the next comma, for example "\"STS\":18844," gives 18844.
            val sts: Int? = HotFixStringUtils.extractString(response, "\"STS\":", ",").toIntOrNull()
            val pageLabel = HotFixStringUtils.extractString(response, "\"PAGE_BUILD_LABEL\":\"", "\"").ifEmpty { "youtube.desktop.web_20210802_09_RC00" }
            val pageCL = HotFixStringUtils.extractString(response, "\"PAGE_CL\":", ",").toIntOrNull() ?: 388338998
            val device = HotFixStringUtils.extractString(response, "\"DEVICE\":\"", "\"")
                .ifEmpty { "cbr=Chrome&cbrand=apple&cbrver=91.0.4472.77&ceng=WebKit&cengver=537.36&cos=Macintosh&cosver=10_13_6&cplatform=DESKTOP&cyear=2013" }
            val clientName = HotFixStringUtils.extractString(response, "\"INNERTUBE_CONTEXT_CLIENT_NAME\":", ",").toIntOrNull() ?: 1
            stsValue = sts?.toString()

            YoutubeSession.HomePageHelper.run {
                variantHeaders = JsonObject().apply {
                    addProperty("x-youtube-variants-checksum", variantsChecksum)
                    addProperty("x-youtube-page-label", pageLabel)
                    addProperty("x-youtube-page-cl", pageCL)
                    addProperty("x-youtube-device", device)
                }
                visitorHeaders.addProperty("x-youtube-client-name", clientName)
            }
        } catch (e: Exception) {
            TimberLogger.error("parse video detail header error", Log.getStackTraceString(e))
        }
        return stsValue
    }

    /**
     * The XSRF token and the search ids are parsed in separate try blocks, so either can fail
     * alone.
     */
    private fun parseXsrfAndSearchIds(response: String) {
        try {
            val xsrfToken = HotFixStringUtils.extractString(response, "\"XSRF_TOKEN\":\"", "\"")
            YoutubeSession.HomePageHelper.xsrfToken = UnicodeUtil.unicodeStr2String(xsrfToken)
        } catch (e: Exception) {
            TimberLogger.error("parse xsrf_token error", Log.getStackTraceString(e))
        }

        try {
            val suggestExpId = HotFixStringUtils.extractString(response, "\"SUGG_EXP_ID\":\"", "\"")
            val pSuggestToken = HotFixStringUtils.extractString(response, "\"SEARCHBOX_HOST_OVERRIDE\":\"", "\"")
            // Gson's add replaces an existing "search" member, so a repeated parse overwrites
            // rather than duplicates it.
            YoutubeSession.HomePageHelper.searchParams.add("search", JsonObject().apply {
                addProperty("suggestExpId", suggestExpId)
                addProperty("pSuggestToken", pSuggestToken)
            })
        } catch (e: Exception) {
            TimberLogger.error("parse suggestExpId error", Log.getStackTraceString(e))
        }
    }

    /**
     * FEATURED_RESPONSE is cleared first, so a value from an earlier page never survives. The
     * whole initial data is stored there only when the first tab's richGridRenderer has non-empty
     * contents. The logged_in value is taken from the first params entry whose key matches; the
     * result is "" when there is none or on any exception, and the catch also clears the featured
     * entry.
     */
    private fun extractLoggedInParam(response: String): String {
        try {
            YoutubeParamsMap.getInstance().put(YoutubeParamsMap.FEATURED_RESPONSE, "")

            // Two assignment forms of ytInitialData are tried in turn; if both fail, ytCfg stays
            // null and every lookup below yields nothing.
            var ytCfg: JsonObject? = HotFixStringUtils.extractJsonObject(response, "var ytInitialData = ")
            if (ytCfg == null) {
                ytCfg = HotFixStringUtils.extractJsonObject(response, "window[\"ytInitialData\"] = ")
            }
            val items = JsonUtils.getArray(
                JsonUtils.getObject(JsonUtils.getObject(ytCfg, "contents"), "twoColumnBrowseResultsRenderer"),
                "tabs"
            )
            // With Gson, an empty tabs array makes get(0) throw, and the catch then returns "".
            if (items?.get(0)?.asJsonObject?.let { tab ->
                    JsonUtils.getObject(tab, "tabRenderer")?.let { renderer ->
                        JsonUtils.getObject(renderer, "content")?.let { content ->
                            JsonUtils.getObject(content, "richGridRenderer")?.let { grid ->
                                JsonUtils.getArray(grid, "contents")
                            }
                        }
                    }
                }?.let { !JsonUtils.isNullOrEmpty(it) } == true) {
                // has featured
                YoutubeParamsMap.getInstance().put(YoutubeParamsMap.FEATURED_RESPONSE, ytCfg.toString())
            }
            var param = ""

            val logParams = JsonUtils.getArray(JsonUtils.getObject(ytCfg, "responseContext"), "serviceTrackingParams")

            logParams?.get(0)?.asJsonObject?.let {
                JsonUtils.getArray(it, "params")?.run {
                    for (item in this) {
                        if ("logged_in" == JsonUtils.getString(item.asJsonObject, "key")) {
                            param = JsonUtils.getString(item.asJsonObject, "value")
                            break
                        }
                    }
                }
            }
            return param
        } catch (e: Exception) {
            TimberLogger.error("parse featured response error", Log.getStackTraceString(e))
            YoutubeParamsMap.getInstance().put(YoutubeParamsMap.FEATURED_RESPONSE, "")
        }
        return ""
    }

    private fun extractPlayerJsUrl(response: String) : String? {
        try {
            var jsUrl = HotFixStringUtils.extractString(response, "\"jsUrl\":\"", "\"")
            if (jsUrl.isNullOrEmpty()) {
                jsUrl =  HotFixStringUtils.extractString(response, "\"PLAYER_JS_URL\":\"", "\"")
            }
            // When both keys are empty, the result is the bare host URL.
            if (!jsUrl.startsWith("http")) {
                jsUrl = "https://www.youtube.com$jsUrl"
            }
            return jsUrl
        } catch (e: Exception) {
            TimberLogger.error("parse PLAYER_JS_URL error", Log.getStackTraceString(e))
        }
        return null
    }

}
