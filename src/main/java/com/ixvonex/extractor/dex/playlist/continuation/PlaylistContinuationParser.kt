/*
 * Turns a playlist browse response, and each later page fetched with a continuation token, into
 * one success payload holding the playlist's video items and paging data for the next request.
 * parseResponse handles the first page, where entries sit three arrays deep. parseContinuation
 * handles appended pages, where entries sit in one flat array. Both send each entry through
 * VideoItemParser and build the same output shape. Missing or empty top-level data gives an error
 * payload from errorResponse instead.
 */
package com.ixvonex.extractor.dex.playlist.continuation

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class PlaylistContinuationParser : BaseRequest() {

    /**
     * Each nesting level is looked up as a JSON string and parsed again with JSONArray. A level
     * whose path finds nothing is skipped, so a response whose sections hold no playlist entries
     * still succeeds with an empty content array. Only an empty top-level contents path, or an
     * array with no elements, gives the -170_000 error.
     */
    override suspend fun parseResponse(params: JsonObject, response: String): JsonObject? {
        // JSONObject throws JSONException if the body is not a JSON object, and it is not caught
        // here.
        val responseJson = JSONObject(response)
        checkResponse(responseJson)
        val contents = JsonPathUtils.findString(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
            responseJson
        )
        return if (TextUtils.isEmpty(contents)) {
            errorResponse(-170_000, "contents is empty", responseJson.toString())
        } else {
            val tabRendererArray = JSONArray(contents)
            if (tabRendererArray.length() <= 0) {
                errorResponse(-170_000, "contentArray is empty", responseJson.toString())
            } else {
                val videoItemList = mutableListOf<VideoItem>()
                // One object collects continuation data from every continuationItemRenderer entry
                // in all sections. It is serialized once at the end, even when no such entry was
                // seen.
                val continuation = JsonObject()
                for (i in 0 until tabRendererArray.length()) {
                    val sectionListRenderer =
                        tabRendererArray.getJSONObject(i)
                    val itemSectionRendererArrayString =
                        JsonPathUtils.findString(
                            "itemSectionRenderer.contents",
                            sectionListRenderer
                        )
                    if (!TextUtils.isEmpty(itemSectionRendererArrayString)) {
                        val itemSectionRendererArray =
                            JSONArray(itemSectionRendererArrayString)
                        if (itemSectionRendererArray.length() > 0) {
                            for (j in 0 until itemSectionRendererArray.length()) {
                                val playlistVideoListRenderer =
                                    itemSectionRendererArray.getJSONObject(j)
                                val playlistVideoListRendererArrayString =
                                    JsonPathUtils.findString(
                                        "playlistVideoListRenderer.contents",
                                        playlistVideoListRenderer
                                    )
                                if (!TextUtils.isEmpty(playlistVideoListRendererArrayString)) {
                                    val playlistVideoListRendererArray =
                                        JSONArray(playlistVideoListRendererArrayString)
                                    if (playlistVideoListRendererArray.length() > 0) {
                                        for (k in 0 until playlistVideoListRendererArray.length()) {
                                            // getJSONObject throws JSONException if an element is
                                            // not an object, which aborts the whole parse rather
                                            // than skipping that entry.
                                            val videoObj =
                                                playlistVideoListRendererArray.getJSONObject(
                                                    k
                                                )
                                            // Branch order matters: an entry carrying both keys is
                                            // treated only as a video. Entries with neither key
                                            // are dropped without trace.
                                            when {
                                                videoObj.has("playlistVideoRenderer") -> {
                                                    val videoItem =
                                                        VideoItemParser.parseVideoItem(
                                                            videoObj
                                                        )
                                                    // parseVideoItem may return null, and such an entry
                                                    // is skipped, so content can be shorter than the
                                                    // number of video entries. The menu items are
                                                    // attached before the item is stored.
                                                    videoItem?.also {
                                                        VideoItemParser.parseMenu(
                                                            it,
                                                            JsonPathUtils.findString(
                                                                "playlistVideoRenderer.menu.menuRenderer.items",
                                                                videoObj
                                                            )
                                                        )
                                                        videoItemList.add(
                                                            it
                                                        )
                                                    }
                                                }
                                                videoObj.has("continuationItemRenderer") -> {
                                                    VideoItemParser.parseContinuation(
                                                        videoObj,
                                                        RequestParams.getServiceName(
                                                            params
                                                        ),
                                                        continuation
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Items are converted only after every section is walked, so content keeps
                // response order: section by section, then entry by entry.
                val data = JsonArray()
                for (videoItem in videoItemList) {
                    data.add(videoItem.convertToJson())
                }
                // The success payload has the shape {params: {nextPage: continuation as a JSON
                // string}, content: [items]}. nextPage is a string, not a nested object.
                JsonObject().run {
                    val paging = JsonObject()
                    paging.addProperty(
                        "nextPage",
                        JsonUtils.toJsonString(continuation)
                    )
                    add("params", paging)
                    add("content", data)
                    ResponseBuilder.build(this)
                }
            }
        }
    }

    /**
     * Parses a later page. Entries come from one flat array instead of nested sections, but each
     * entry is handled as in parseResponse and the output has the same shape. Errors here use
     * -170_100, so a failed continuation page can be told apart from a failed first page
     * (-170_000).
     */
    override suspend fun parseContinuation(params: JsonObject, response: String): JsonObject? {
        val responseJson = JSONObject(response)
        checkResponse(responseJson)
        val continuationItems = JsonPathUtils.findString(
            "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
            responseJson
        )
        return if (TextUtils.isEmpty(continuationItems)) {
            errorResponse(-170_100, "continuationItems is empty", responseJson.toString())
        } else {
            val continuationItemArray = JSONArray(continuationItems)
            if (continuationItemArray.length() <= 0) {
                errorResponse(
                    -170_100,
                    "continuationItemArray is empty",
                    responseJson.toString()
                )
            } else {
                val videoItemList = mutableListOf<VideoItem>()
                val continuation = JsonObject()
                // Example: items [video A, video B, continuationItemRenderer] give content [A, B]
                // and a nextPage built from the third entry. An array holding only a continuation
                // entry gives empty content but still succeeds.
                for (i in 0 until continuationItemArray.length()) {
                    val itemObj = continuationItemArray.getJSONObject(i)
                    when {
                        itemObj.has("playlistVideoRenderer") -> {
                            val videoItem =
                                VideoItemParser.parseVideoItem(
                                    itemObj
                                )
                            videoItem?.also {
                                VideoItemParser.parseMenu(
                                    it,
                                    JsonPathUtils.findString(
                                        "playlistVideoRenderer.menu.menuRenderer.items",
                                        itemObj
                                    )
                                )
                                videoItemList.add(it)
                            }
                        }
                        itemObj.has("continuationItemRenderer") -> {
                            VideoItemParser.parseContinuation(
                                itemObj,
                                RequestParams.getServiceName(params),
                                continuation
                            )
                        }
                    }
                }
                val data = JsonArray()
                for (videoItem in videoItemList) {
                    data.add(videoItem.convertToJson())
                }
                JsonObject().run {
                    val paging = JsonObject()
                    paging.addProperty(
                        "nextPage",
                        JsonUtils.toJsonString(continuation)
                    )
                    add("params", paging)
                    add("content", data)
                    ResponseBuilder.build(this)
                }
            }
        }
    }

    /**
     * Every error payload carries the numeric code, a message, the full response text and an empty
     * JsonArray.
     */
    override suspend fun errorResponse(code: Int, message: String, content: String) =
        ResponseBuilder.buildError(code, message, content, JsonArray())
}
