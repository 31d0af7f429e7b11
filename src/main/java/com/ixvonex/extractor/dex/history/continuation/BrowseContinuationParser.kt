/*
 * Turns the JSON text of a browse response into a list of video items plus a next-page token, in
 * the shape built by ResponseBuilder. The two overrides differ only in where they find the items:
 * reloadContinuationItemsCommand for a first load and appendContinuationItemsAction for later
 * pages. Each scans the item array in order, sending richItemRenderer entries to addVideoItem and
 * continuationItemRenderer entries to addContinuationToken, which both fill shared accumulators.
 * The result has a "content" array of converted items and a "params.nextPage" string, and failures
 * go through errorResponse with a numeric code.
 */
package com.ixvonex.extractor.dex.history.continuation

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class BrowseContinuationParser : BaseRequest() {

    override suspend fun parseResponse(request: JsonObject, html: String): JsonObject? {
        return try {
            val obj = JSONObject(html)
            checkResponse(obj)
            val continuationItems = JsonPathUtils.getValue(
                "onResponseReceivedActions.reloadContinuationItemsCommand.continuationItems",
                obj
            )
            // Both an absent path and an empty array are rejected, so a successful result has at
            // least one scanned entry, though "content" can still end up empty if no entry parses
            // as a video.
            if (continuationItems.isEmpty()) {
                return errorResponse(-100000, "continuationItems is empty", obj.toString())
            }
            val contentArray = JSONArray(continuationItems)
            if (contentArray.length() <= 0) {
                return errorResponse(-100000, "contentArray is empty", obj.toString())
            }
            val continuation = com.google.gson.JsonObject()
            val videoItems = mutableListOf<VideoItem>()
            for (i in 0 until contentArray.length()) {
                val contentObject = contentArray.getJSONObject(i)
                // The branches are exclusive: an entry holding both keys is treated only as a
                // video, and entries with neither key are skipped.
                when {
                    contentObject.has("richItemRenderer") -> addVideoItem(contentObject, videoItems)
                    contentObject.has("continuationItemRenderer") -> addContinuationToken(contentObject, continuation)
                }
            }
            val jsonArray = com.google.gson.JsonArray().apply {
                videoItems.forEach {
                    add(it.convertToJson())
                }
            }
            val data = com.google.gson.JsonObject().apply {
                add("content", jsonArray)
                add("params", com.google.gson.JsonObject().apply {
                    // If no usable token was found, the continuation object is still empty here,
                    // and it is serialized as it stands rather than omitted.
                    addProperty("nextPage", JsonUtils.toJsonString(continuation))
                })
            }
            ResponseBuilder.buildResponse(data)
        } catch (e: Exception) {
            e.printStackTrace()
            errorResponse(
                -10010000,
                "feature parse exception, tag = ${RequestParams.getServiceName(request)}, ${e.javaClass.simpleName}",
                html
            )
        }
    }

    override suspend fun parseContinuation(request: JsonObject, html: String): JsonObject? {
        return try {
            val obj = JSONObject(html)
            checkResponse(obj)
            val continuationItems = JsonPathUtils.getValue(
                "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
                obj
            )
            // This check uses TextUtils rather than isEmpty, so it also treats a null path result
            // as empty.
            if (TextUtils.isEmpty(continuationItems)) {
                return errorResponse(-100100, "contents is empty", obj.toString())
            }
            val contentArray = JSONArray(continuationItems)
            if (contentArray.length() <= 0) {
                return errorResponse(-100100, "continuationItemArray is empty", obj.toString())
            }
            val continuation = com.google.gson.JsonObject()
            val videoItems = mutableListOf<VideoItem>()
            for (i in 0 until contentArray.length()) {
                val contentObject = contentArray.getJSONObject(i)
                when {
                    contentObject.has("richItemRenderer") -> addVideoItem(contentObject, videoItems)
                    contentObject.has("continuationItemRenderer") -> addContinuationToken(contentObject, continuation)
                }
            }
            val jsonArray = com.google.gson.JsonArray().apply {
                videoItems.forEach {
                    add(it.convertToJson())
                }
            }
            val data = com.google.gson.JsonObject().apply {
                add("content", jsonArray)
                add("params", com.google.gson.JsonObject().apply {
                    addProperty("nextPage", JsonUtils.toJsonString(continuation))
                })
            }
            ResponseBuilder.buildResponse(data)
        } catch (e: Exception) {
            e.printStackTrace()
            // The message differs from parseResponse's by dropping the "feature parse exception"
            // prefix, while the code stays the same.
            errorResponse(
                -10010000,
                "tag = ${RequestParams.getServiceName(request)}, ${e.javaClass.simpleName}",
                html
            )
        }
    }

    private fun addVideoItem(jsonObj: JSONObject, videoItems: MutableList<VideoItem>) {
        // Each missing level or a null parse result ends the method silently, so a malformed entry
        // is dropped rather than failing the page.
        val jsonObject = jsonObj.optJSONObject("richItemRenderer") ?: return
        val content = jsonObject.optJSONObject("content") ?: return
        val videoItem = VideoItemParser.parseVideoItem(content) ?: return
        // Menu items are attached to the already parsed item before it is appended, so every
        // listed item has had its menu processed.
        VideoItemParser.parseMenu(
            videoItem,
            JsonPathUtils.getValue("videoRenderer.menu.menuRenderer.items", content)
        )
        videoItems.add(videoItem)
    }

    // The next page is only recorded when both the token and the tracking params are present.
    private fun addContinuationToken(
        jsonObject: JSONObject,
        continuation: com.google.gson.JsonObject
    ) {
        // With several continuation renderers in one array, each complete pair overwrites the
        // earlier one, because Gson's addProperty replaces an existing key, so the last complete
        // pair wins.
        val continuationToken = JsonPathUtils.getValue(
            "continuationItemRenderer.continuationEndpoint.continuationCommand.token",
            jsonObject
        )
        val clickTrackingParams = JsonPathUtils.getValue(
            "continuationItemRenderer.continuationEndpoint.clickTrackingParams",
            jsonObject
        )
        if (continuationToken.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            continuation.addProperty("continuation", continuationToken)
            continuation.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    override suspend fun errorResponse(
        errorCode: Int,
        errorMsg: String,
        content: String
    ): JsonObject? {
        // Errors always carry an empty JsonArray as their fourth argument, so callers get the same
        // structure as a success with no items.
        return ResponseBuilder.error(errorCode, errorMsg, content, JsonArray())
    }
}
