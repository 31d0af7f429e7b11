/*
 * Turns a watch-history browse response, and its continuation pages, into a JSON result of history
 * videos plus paging and action parameters. parseResponse reads the header action buttons into a
 * delete option and a pause/resume option, then hands the section list to parseVideoItems.
 * parseContinuation hands the appended continuation items to the same helper. parseVideoItems
 * builds one HistoryVideoItem per video it can parse. Through addContinuationParams it also fills
 * a caller-owned nextPageParams object and writes the continuation token and tracking params into
 * the process-wide YoutubeParamsMap under the service name. Both parse paths run checkResponse on
 * the parsed root before reading any field.
 */
package com.ixvonex.extractor.dex.core.request2.user.history.parser

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.json.JsonArrayHelper.addActionParams
import com.ixvonex.extractor.dex.util.json.toJsonString
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItemOption
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class HistoryParser : BaseRequest() {
    override suspend fun parseResponse(params: JsonObject, response: String): JsonObject? {
        // org.json parses the raw string here, so malformed text throws before any path lookup
        // runs.
        val rootObject = JSONObject(response).apply {
            checkResponse(this)
        }

        // The lookup yields the buttons array as text, which is parsed again below; an empty
        // result leaves both options null.
        val optionsArray = JsonPathUtils.getValueByPath(
            "contents.twoColumnBrowseResultsRenderer.secondaryContents" +
                    ".browseFeedActionsRenderer.contents",
            rootObject
        )

        var deleteOption: HistoryOption? = null
        var stopRecordOption: HistoryOption? = null
        if (!TextUtils.isEmpty(optionsArray)) {
            val array = JSONArray(optionsArray)

            if (array.length() > 0) {
                // Entries without a buttonRenderer are skipped, and a later button of the same
                // kind replaces an earlier one.
                for (i in 0 until array.length()) {
                    val btn = array.getJSONObject(i)
                    if (!btn.has("buttonRenderer")) {
                        continue
                    }

                    val type =
                        JsonPathUtils.getValueByPath("buttonRenderer.icon.iconType", btn)
                    // All three values come from the confirm endpoint nested inside the button's
                    // confirm dialog.
                    val clickTrackingParams = JsonPathUtils.getValueByPath("buttonRenderer.navigationEndpoint" +
                            ".confirmDialogEndpoint.content" +
                            ".confirmDialogRenderer.confirmEndpoint" +
                            ".clickTrackingParams", btn)
                    val url = JsonPathUtils.getValueByPath("buttonRenderer.navigationEndpoint" +
                            ".confirmDialogEndpoint.content" +
                            ".confirmDialogRenderer.confirmEndpoint" +
                            ".commandMetadata.webCommandMetadata" +
                            ".apiUrl", btn)
                    val feedbackToken = JsonPathUtils.getValueByPath("buttonRenderer.navigationEndpoint" +
                            ".confirmDialogEndpoint.content" +
                            ".confirmDialogRenderer.confirmEndpoint" +
                            ".feedbackEndpoint", btn)
                    // The icon type picks the slot. PLAY_OUTLINED and PAUSE_OUTLINED both fill the
                    // recording slot but keep their own name as type. Any other icon type is
                    // ignored.
                    when (type) {
                        "DELETE" -> {
                            deleteOption = HistoryOption()
                            deleteOption.type = type
                            deleteOption.url = url
                            deleteOption.trackingParams = clickTrackingParams
                            deleteOption.feedbackToken = feedbackToken
                        }

                        "PLAY_OUTLINED", "PAUSE_OUTLINED" -> {
                            stopRecordOption = HistoryOption()
                            stopRecordOption.type = type
                            stopRecordOption.url = url
                            stopRecordOption.trackingParams = clickTrackingParams
                            stopRecordOption.feedbackToken = feedbackToken
                        }
                    }
                }
            }
        }

        val items = JsonPathUtils.getValueByPath(
            "contents.twoColumnBrowseResultsRenderer.tabs" +
                    ".tabRenderer.content.sectionListRenderer.contents",
            rootObject
        )
        // A missing section list gives error -180000 carrying the full raw response, and the
        // options read above are dropped.
        return if (TextUtils.isEmpty(items)) {
            errorResponse(-180000, "contents is empty", response)
        } else {
            val jsonArray = JSONArray(items)
            // Filled in place by addContinuationParams; stays empty when no section has both a
            // token and tracking params.
            val nextPageParams = JsonObject()

            val videoItems = parseVideoItems(jsonArray, RequestParams.getServiceName(params), nextPageParams)

            // Reporting needs reportFlag() to be "1" and reporting enabled in params; the whole
            // root object is sent, and the normal response is still built.
            if (videoItems.isEmpty() && reportFlag() == "1" && RequestParams.isReportEnabled(params)) {
                TimberLogger.setTag(RequestParams.getServiceName(params)).info("parse error: history list is empty")
                ErrorReporter().report(RequestParams.getServiceName(params), rootObject.toString(), "parse error: history list is empty")
            }

            val history = JsonObject()
            val historyOptions = JsonObject().apply {
                // The paging object is stored as a JSON string, not a nested object, so consumers
                // must parse it again.
                addProperty("nextPage", nextPageParams.toJsonString())
            }

            // Both slots are always added, delete first. For a button that was not found, the type
            // is empty and the params text is "null", because toString on a null result gives that
            // text.
            val options = JsonArray().apply {
                addActionParams(this, deleteOption?.type ?: "", deleteOption?.convertToJson().toString())
                addActionParams(this, stopRecordOption?.type ?: "", stopRecordOption?.convertToJson().toString())
            }

            historyOptions.add("actions", options)
            history.add("params", historyOptions)

            val jsonElements = JsonArray()
            videoItems.forEach {
                jsonElements.add(it.convertToJson())
            }

            history.add("content", jsonElements)

            ResponseBuilder.buildResponse(history)
        }
    }

    /**
     * Continuation pages return only nextPage and content, with no actions. An empty item list
     * gives error -180100 with an empty response body.
     */
    override suspend fun parseContinuation(params: JsonObject, response: String): JsonObject? {
        val rootObject = JSONObject(response)
        checkResponse(rootObject)

        val items = JsonPathUtils.getValueByPath(
            "onResponseReceivedActions" +
                    ".appendContinuationItemsAction.continuationItems",
            rootObject
        )
        return if (TextUtils.isEmpty(items)) {
            errorResponse(-180100, "continuationItems is empty", "")
        } else {
            val nextPageParams = JsonObject()
            val jsonElements = JSONArray(items)
            val videoItems = parseVideoItems(jsonElements, RequestParams.getServiceName(params), nextPageParams)

            val more = JsonObject()
            val moreParams = JsonObject().apply {
                addProperty("nextPage", nextPageParams.toJsonString())
            }

            more.add("params", moreParams)

            val content = JsonArray()
            videoItems.forEach {
                content.add(it.convertToJson())
            }
            more.add("content", content)

            ResponseBuilder.buildResponse(more)
        }
    }

    /**
     * Each section first contributes continuation params, then every video in
     * itemSectionRenderer.contents. Items that VideoItemParser returns null for are skipped.
     * nextPageParams is this method's second output.
     */
    private fun parseVideoItems(jsonArray: JSONArray, tag: String, nextPageParams: JsonObject): MutableList<HistoryVideoItem> {
        val videoItems = mutableListOf<HistoryVideoItem>()
        for (k in 0 until jsonArray.length()) {
            val sectionObject = jsonArray.getJSONObject(k)

            addContinuationParams(sectionObject, tag, nextPageParams)
            JsonPathUtils.getValueByPath("itemSectionRenderer.contents", sectionObject).let { itemContents ->
                if (!TextUtils.isEmpty(itemContents)) {
                    val jsonContentArray = JSONArray(itemContents)
                    if (jsonContentArray.length() > 0) {
                        for (j in 0 until jsonContentArray.length()) {
                            val itemContentObject = jsonContentArray.getJSONObject(j)
                            VideoItemParser.parseVideoItem(itemContentObject)?.let { videoItem ->
                                if (videoItem.percentWatched <= 0) {
                                    videoItem.percentWatched = 10
                                }
                                VideoItemParser.parseMenu(
                                    videoItem,
                                    JsonPathUtils.getValueByPath("videoRenderer.menu.menuRenderer.items", itemContentObject)
                                )
                                // Each video that is kept gets exactly one REMOVE option, built
                                // from the feedback endpoint of its top-level menu button (empty
                                // when it has none).
                                JsonPathUtils.getValueByPath("videoRenderer.menu.menuRenderer.topLevelButtons.buttonRenderer", itemContentObject).let {
                                    // When the lookup is empty, "{}" is parsed instead, so the
                                    // reads below run on an empty object rather than failing on
                                    // empty text.
                                    val buttonObject = JSONObject(it.ifEmpty { "{}" })
                                    val url = JsonPathUtils.getValueByPath("serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", buttonObject)
                                    val clickTrackingParams = JsonPathUtils.getValueByPath("serviceEndpoint.clickTrackingParams", buttonObject)
                                    val feedbackEndpoint = JsonPathUtils.getValueByPath("serviceEndpoint.feedbackEndpoint", buttonObject)
                                    val videoItemOption = VideoItemOption().apply {
                                        this.url = url
                                        type = "REMOVE"
                                        trackingParams = clickTrackingParams
                                        endPoint = feedbackEndpoint
                                    }
                                    val historyVideoItem = HistoryVideoItem(videoItem).apply {
                                        this.optionList += videoItemOption
                                    }
                                    videoItems.add(historyVideoItem)
                                }

                            }
                        }
                    }
                }
            }
        }
        return videoItems
    }

    /**
     * This runs for every section, so the YoutubeParamsMap entries for this tag are overwritten
     * each time, possibly with empty values, and end up holding the last section's values.
     * moreParam changes only when both values are non-empty: a token without tracking params
     * leaves it as it was.
     */
    fun addContinuationParams(jsonObject: JSONObject?, tag: String, moreParam: JsonObject) {
        val continuation =
            JsonPathUtils.getValueByPath("continuationItemRenderer.continuationEndpoint.continuationCommand.token", jsonObject)
        val clickTrackingParams =
            JsonPathUtils.getValueByPath("continuationItemRenderer.continuationEndpoint.clickTrackingParams", jsonObject)
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + tag] = continuation
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CLICK_TRACKING_PREFIX + tag] = clickTrackingParams
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", continuation)
            moreParam.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Both parse paths route failures here, passing code, message and raw text to ResponseBuilder.
     */
    override suspend fun errorResponse(code: Int, message: String, response: String): JsonObject? {
        return ResponseBuilder.buildError(code, message, response)
    }

}
