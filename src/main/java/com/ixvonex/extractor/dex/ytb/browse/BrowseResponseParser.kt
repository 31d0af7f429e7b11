/*
 * Turns browse responses into the extractor's JSON result. parseResponse handles a first page,
 * which arrives either as raw JSON or as an HTML page with the initial data embedded in a script.
 * parseContinuation handles later pages, which are always JSON. Both walk an item array:
 * richItemRenderer entries become VideoItems through appendVideoItem, and continuationItemRenderer
 * entries fill a continuation object. The results are wrapped as content plus params.nextPage by
 * ResponseBuilder. A first page also stores logo, csn and visitor values in YoutubeParamsMap and
 * HomePageHelper.commonHeader, where later requests can read them. Failures become errors with
 * code -100000 for a first page or -100100 for a continuation, and the raw body is attached.
 */
package com.ixvonex.extractor.dex.ytb.browse

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.hotfix.util.HotFixStringUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.core.request.web.YoutubeSession
import com.ixvonex.extractor.dex.core.request.web.YoutubeSession.HomePageHelper
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class BrowseResponseParser : BaseRequest() {

    override suspend fun parseResponse(params: JsonObject, body: String): JsonObject? {
        return try {
            // A non-JSON body is the page itself, with the initial data assigned in a script.
            val jsonStr = if (!body.startsWith("{")) {
                // The two assignment forms are tried in order, and the first one found wins.
                val target = HotFixStringUtils.extractJsonObject(body, "window[\"ytInitialData\"] = ")
                    ?: HotFixStringUtils.extractJsonObject(body, "var ytInitialData = ")
                if (target == null) {
                    // This return leaves parseResponse itself, skipping the rest of the parse.
                    return errorResponse(
                        -100000, "feature response is empty, accountResponse is empty", body
                    )
                }
                target.toString()
            } else {
                body
            }
            val jsonObject = JSONObject(jsonStr)
            checkResponse(jsonObject)

            val logoEndpoint = JsonPathUtils.findString(
                "topbar.desktopTopbarRenderer.logo.topbarLogoRenderer.endpoint",
                jsonObject
            )
            val logoTrackingParams = JsonPathUtils.findString(
                "topbar.desktopTopbarRenderer.logo.topbarLogoRenderer.trackingParams",
                jsonObject
            )

            // Both logo values are written even when empty. CSN, by contrast, is written below
            // only when it is non-empty, so an older CSN survives a response without one.
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.LOGO_ENDPOINT] = logoEndpoint
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.LOGO_TRACKING_PARAMS] = logoTrackingParams

            val targetJson = JsonPathUtils.findString(
                "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.richGridRenderer.contents",
                jsonObject
            )
            // An empty path result and an empty array both end parsing, each with its own message.
            if (TextUtils.isEmpty(targetJson)) {
                return errorResponse(-100000, "contents is empty", jsonObject.toString())
            }
            val targetArray = JSONArray(targetJson)
            if (targetArray.length() <= 0) {
                return errorResponse(-100000, "contentArray is empty", jsonObject.toString())
            }

            val contextJsonStr = JsonPathUtils.findString(
                "responseContext.webResponseContextExtensionData",
                jsonObject
            )
            if (!TextUtils.isEmpty(contextJsonStr)) {
                val contextJson = JSONObject(contextJsonStr)
                val csnValue = JsonPathUtils.findString("ytConfigData.csn", contextJson)
                if (!TextUtils.isEmpty(csnValue)) {
                    YoutubeParamsMap.getInstance()[YoutubeParamsMap.CSN] = csnValue
                }
                val visitorData = JsonPathUtils.findString("ytConfigData.visitorData", contextJson)
                if (!TextUtils.isEmpty(visitorData)) {
                    // The visitor id goes into the home-page session's common header group.
                    HomePageHelper.commonHeader.addProperty("x-goog-visitor-id", visitorData)
                }
            }

            // VideoItemParser.parseContinuation fills this object in place. If no
            // continuationItemRenderer is found, it stays empty.
            val continuationItem = JsonObject()
            val videoList: MutableList<IBaseItem> = ArrayList()
            // Items that have neither key are skipped silently.
            for (i in 0 until targetArray.length()) {
                val item = targetArray.getJSONObject(i)
                if (item.has("richItemRenderer")) {
                    appendVideoItem(item, videoList)
                } else if (item.has("continuationItemRenderer")) {
                    VideoItemParser.parseContinuation(item, RequestParams.getUrl(params), continuationItem)
                }
            }

            val contentArray = JsonArray()
            for (baseItem in videoList) {
                // The cast expects every parsed item to be a VideoItem. Any other type throws, and
                // the catch below turns that into an error response.
                contentArray.add((baseItem as VideoItem).convertToJson())
            }
            val data = JsonObject()
            data.add("content", contentArray)
            val extendedInfo = JsonObject()
            // nextPage is stored as a JSON string, not as a nested object.
            extendedInfo.addProperty("nextPage", JsonUtils.toJsonString(continuationItem))
            data.add("params", extendedInfo)
            ResponseBuilder.build(data)
        } catch (e: Exception) {
            // Any exception from parsing or the JSON classes is reported by its class name, such
            // as JSONException, together with the raw body.
            e.printStackTrace()
            errorResponse(
                -100000, e::class.java.simpleName, body
            )
        }
    }

    override suspend fun parseContinuation(params: JsonObject, body: String): JsonObject? {
        return try {
            // Continuation bodies get no HTML fallback, so a non-JSON body goes straight to the
            // catch.
            val jsonObject = JSONObject(body)
            checkResponse(jsonObject)

            val trackingParams =
                JsonPathUtils.findString("trackingParams", jsonObject)

            val targetJson = JsonPathUtils.findString(
                "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
                jsonObject
            )
            // A missing item list still counts as a valid empty page when trackingParams is
            // present. The result is empty content with an empty nextPage. Only when both are
            // empty is an error returned.
            val targetArray = if (targetJson.isEmpty()) {
                if (trackingParams.isEmpty()) {
                    return errorResponse(-100100, "contents is empty", jsonObject.toString())
                }
                JSONArray()
            } else {
                JSONArray(targetJson)
            }
            val continuationItem = JsonObject()
            val videoList: MutableList<IBaseItem> = ArrayList()
            for (i in 0 until targetArray.length()) {
                val item = targetArray.getJSONObject(i)
                if (item.has("richItemRenderer")) {
                    appendVideoItem(item, videoList)
                } else if (item.has("continuationItemRenderer")) {
                    VideoItemParser.parseContinuation(item, RequestParams.getUrl(params), continuationItem)
                }
            }
            val contentArray = JsonArray()
            for (baseItem in videoList) {
                contentArray.add((baseItem as VideoItem).convertToJson())
            }
            val data = JsonObject()
            data.add("content", contentArray)
            val extendedInfo = JsonObject()
            extendedInfo.addProperty("nextPage", JsonUtils.toJsonString(continuationItem))
            data.add("params", extendedInfo)
            ResponseBuilder.build(data)
        } catch (e: Exception) {
            e.printStackTrace()
            errorResponse(
                -100100, e::class.java.simpleName, body
            )
        }
    }

    /**
     * An item is added only if richItemRenderer.content is non-empty and parseVideoItem returns
     * non-null. The menu path is read from the outer item rather than from richVideoObj.
     */
    private fun appendVideoItem(item: JSONObject, videoList: MutableList<IBaseItem>) {
        val richVideoJson = JsonPathUtils.findString("richItemRenderer.content", item)
        if (!TextUtils.isEmpty(richVideoJson)) {
            val richVideoObj = JSONObject(richVideoJson)
            VideoItemParser.parseVideoItem(richVideoObj)?.let {
                VideoItemParser.parseMenu(
                    it,
                    JsonPathUtils.findString(
                        "richItemRenderer.content.videoRenderer.menu.menuRenderer.items",
                        item
                    )
                )
                videoList.add(it)
            }
        }
    }

    override suspend fun errorResponse(
        code: Int,
        errorMessage: String,
        source: String
    ): JsonObject? {
        // Every error carries an empty JsonArray as its fourth argument.
        return ResponseBuilder.buildError(code, errorMessage, source, JsonArray())
    }
}
