/*
 * Parses the liked-videos playlist for both the first page and continuation pages. Each entry
 * point finds the item array at its own path and has its own error code. Both then return the
 * items as JSON under "content", plus a "params" object whose "nextPage" holds the serialized
 * continuation data. parseLikedItems lets VideoItemParser fill one shared params object while it
 * walks the items, and it keeps only playable playlist entries. parseLikedItem then pulls the
 * remove-like action out of each entry's menu.
 */
package com.ixvonex.extractor.dex.liked.parser

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.ytb.parse.bean.liked.LikedVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class LikedVideoParser : BaseRequest() {
    override suspend fun errorResponse(
        code: Int,
        message: String,
        json: String
    ): JsonObject? {
        // Unlike the library error, this one also passes an empty JsonArray to
        // ResponseBuilder.error.
        return ResponseBuilder.error(code, message, json, JsonArray())
    }

    override suspend fun parseResponse(requestInfo: JsonObject, json: String): JsonObject? {
        val objRoot = JSONObject(json)
        checkResponse(objRoot)
        val contentPath =
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.playlistVideoListRenderer.contents"
        //原始数据
        val contentJson = JsonPathUtils.getString(contentPath, objRoot)
        // A missing or empty item array returns -260000 with the full response as payload.
        if (TextUtils.isEmpty(contentJson)) {
            return errorResponse(-260000, "contents is empty", objRoot.toString())
        }
        val contentArray = JSONArray(contentJson)
        if (contentArray.length() <= 0 && TextUtils.isEmpty(contentJson)) {
            return errorResponse(-260000, "contentArray is empty", objRoot.toString())
        }
        // params starts empty and is filled only by VideoItemParser.parseContinuation inside
        // parseLikedItems. When no entry carries continuation data, nextPage is the serialization
        // of an empty object.
        val params = JsonObject()
        val data = JsonArray()
        //调用函数，保存在list列表里
        val list = parseLikedItems(contentArray, RequestParams.getServiceName(requestInfo), params)
        list.forEach {
            data.add(it.convertToJson())
        }
        //合并所有的数据
        val result = JsonObject()
        val pageInfo = JsonObject()
        // nextPage is stored as a JSON string rather than a nested object, so a caller must parse
        // it a second time.
        pageInfo.addProperty("nextPage", JsonUtils.toJsonString(params))
        result.add("params", pageInfo)
        result.add("content", data)
        return ResponseBuilder.success(result)
    }

    override suspend fun parseContinuation(
        requestInfo: JsonObject,
        json: String
    ): JsonObject? {
        val objRoot = JSONObject(json)
        checkResponse(objRoot)
        // Continuation pages keep their items under an append action instead of the playlist
        // renderer, and a missing array here returns -260100.
        val contentPath =
            "onResponseReceivedActions.appendContinuationItemsAction.continuationItems"
        //原始数据
        val contentJson = JsonPathUtils.getString(contentPath, objRoot)
        if (TextUtils.isEmpty(contentJson)) {
            return errorResponse(-260100, "continuationItems is empty", objRoot.toString())
        }
        val contentArray = JSONArray(contentJson)
        if (contentArray.length() <= 0 && TextUtils.isEmpty(contentJson)) {
            return errorResponse(-260100, "contentArray is empty", objRoot.toString())
        }
        val params = JsonObject()
        val result = JsonObject()
        val data = JsonArray()
        //调用函数，保存在list列表里
        val list = parseLikedItems(contentArray, RequestParams.getServiceName(requestInfo), params)
        list.forEach {
            data.add(it.convertToJson())
        }
        // The keys are added in the opposite order to parseResponse, but the result has the same
        // shape: "content" and "params" with "nextPage".
        result.add("content", data)

        val pageInfo = JsonObject()
        pageInfo.addProperty("nextPage", JsonUtils.toJsonString(params))
        result.add("params", pageInfo)
        //合并所有的数据
        return ResponseBuilder.success(result)
    }

    private fun parseLikedItems(
        contentArray: JSONArray,
        req: String,
        params: JsonObject
    ): MutableList<LikedVideoItem> {
        val list = mutableListOf<LikedVideoItem>()
        for (index in 0 until contentArray.length()) {
            val item = contentArray.optJSONObject(index)
            // Continuation data is collected for every entry before the video check. An entry that
            // is not a video can still update params.
            VideoItemParser.parseContinuation(item, req, params)
            val videoInfo = VideoItemParser.parseVideoItem(item)
            videoInfo?.let {
                val playlistVideoRenderer = item.optJSONObject("playlistVideoRenderer")
                if (playlistVideoRenderer != null) {
                    // optBoolean returns false when the key is absent, so entries without
                    // isPlayable are dropped along with those marked false.
                    val isPlayable = playlistVideoRenderer.optBoolean("isPlayable")
                    // only playable entries are kept
                    if (isPlayable) {
                        val menu =
                            JsonPathUtils.getString("playlistVideoRenderer.menu.menuRenderer.items", item)
                        val likedVideoItem = parseLikedItem(videoInfo, menu)
                        if (likedVideoItem != null) {
                            list.add(likedVideoItem)
                        }
                    }
                }
            }
        }
        return list
    }

    private fun parseLikedItem(videoInfo: VideoItem, json: String?): LikedVideoItem? {
        // With no menu text, the item is returned without remove-like fields and parseMenu is not
        // run.
        if (TextUtils.isEmpty(json)) {
            return LikedVideoItem(videoInfo)
        }
        // parseMenu runs outside the try block, so only failures in the loop below are caught and
        // logged.
        VideoItemParser.parseMenu(videoInfo, json)
        try {
            val jsonArray = JSONArray(json)
            if (jsonArray.length() <= 0) {
                return LikedVideoItem(videoInfo)
            }

            var removeLikeUrl: String?
            var removeLikeTrackingParams: String?
            var removeLikeEndPoint: String?
            val size = jsonArray.length()
            // look for the menu entry that removes the like
            for (index in 0 until size) {
                // getJSONObject throws on a non-object entry. The catch below then returns the
                // item without remove-like data.
                val menuServiceItemRenderer = jsonArray.getJSONObject(index)
                val iconType = JsonPathUtils.getString("menuServiceItemRenderer.icon.iconType", menuServiceItemRenderer)
                val url = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", menuServiceItemRenderer)
                val trackingParams = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.clickTrackingParams", menuServiceItemRenderer)

                // A match needs iconType equal to DELETE ignoring case and an apiUrl ending in
                // "removelike", which is case-sensitive. For example, "delete" with
                // ".../removelike" matches, while "DELETE" with ".../remove" is skipped. The first
                // match returns at once, so later menu entries are not examined.
                if ("DELETE".equals(iconType, true)) {
                    if (url.endsWith("removelike")) {
                        removeLikeUrl = url
                        removeLikeTrackingParams = trackingParams
                        val likeEndpoint = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.likeEndpoint", menuServiceItemRenderer)
                        removeLikeEndPoint = likeEndpoint
                        val likedVideoItem = LikedVideoItem(videoInfo)
                        likedVideoItem.removeLikeUrl = removeLikeUrl
                        likedVideoItem.removeLikeTrackingParams = removeLikeTrackingParams
                        likedVideoItem.removeLikeEndPoint = removeLikeEndPoint
                        return likedVideoItem
                    }
                }
            }
        } catch (e: Throwable) {
            TimberLogger
                .setTag("PLikedListParser")
                .errorThrowable(e)
        }
        // Reached when no menu entry matches or after an exception, giving the item with no
        // remove-like fields.
        return LikedVideoItem(videoInfo)
    }
}
