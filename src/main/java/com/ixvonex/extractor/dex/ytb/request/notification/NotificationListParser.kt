/*
 * Converts notification-menu responses into lists of NotificationItem JSON, together with a
 * continuation object for the next request. Both entry points pass their item arrays to
 * parseItems. parseItems fills a caller-owned Gson continuationJson as it walks the items. It also
 * writes click-tracking params and a ctoken into the YoutubeParamsMap singleton, under keys
 * suffixed with the service name. parseOptions builds each item's contextual-menu entries, and
 * errors carry an empty JsonArray as data.
 */
package com.ixvonex.extractor.dex.ytb.request.notification

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.report.ErrorReporter
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItemOption
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * The first page comes through parseResponse as an openPopupAction popup. Later pages come through
 * parseContinuation as appendContinuationItemsAction. Both return "content" plus a "nextPage"
 * string for the following request.
 */
class NotificationListParser : BaseRequest() {
    /**
     * Error -270000 covers only a missing or empty sections array. A section without items is
     * skipped, and sections that have items are appended in order. For example, sections A with
     * two items, B with none and C with three give up to five entries, since parseItems may still
     * drop some elements.
     */
    override suspend fun parseResponse(requestParam: JsonObject, body: String): JsonObject {
        val root = JSONObject(body)
        checkResponse(root)
        val sectionsString = JsonPathUtils.getString("actions.openPopupAction.popup.multiPageMenuRenderer.sections", root)
        if (TextUtils.isEmpty(sectionsString)) {
            return errorResponse(-270000, "sections is empty", root.toString())
        }
        val sectionsArray = JSONArray(sectionsString)
        if (sectionsArray.length() <= 0) {
            return errorResponse(-270000, "sectionArray is empty", root.toString())
        }
        val itemList = ArrayList<NotificationItem>()
        // One continuation object is shared by all sections. Gson's addProperty replaces an
        // existing key, so a token found in a later section overrides one from an earlier section.
        val continuationJson = JsonObject()
        val sectionCount = sectionsArray.length()
        for (i in 0 until sectionCount) {
            val sectionRoot = sectionsArray.optJSONObject(i)
            val itemsString = JsonPathUtils.getString("multiPageMenuNotificationSectionRenderer.items", sectionRoot)
            if (TextUtils.isEmpty(itemsString)) {
                continue
            }
            val itemsArray = JSONArray(itemsString)
            if (itemsArray.length() > 0) {
                itemList.addAll(parseItems(
                    RequestParams.getServiceName(requestParam),
                    itemsArray,
                    continuationJson
                ))
            }
        }
        // Only an empty first page with reportFlag() "1" is logged and reported. The response is still
        // a success with an empty content array.
        if (itemList.isEmpty() && "1" == reportFlag() && RequestParams.isReportEnabled(
                requestParam
            )
        ) {
            //首刷解析为空
            TimberLogger
                .setTag(RequestParams.getServiceName(requestParam))
                .info("parse error: notificationList is empty")
            // The report carries the full response root along with the service name.
            ErrorReporter().report(
                RequestParams.getServiceName(requestParam), root.toString(),
                "parse error: notificationList is empty"
            )
        }
        val rootJson = JsonObject()
        val paramsJson = JsonObject()
        // nextPage is the continuation object serialized into a string, not a nested object. It is
        // the empty object serialized when no element had both a ctoken and click-tracking params.
        paramsJson.addProperty("nextPage", JsonUtils.toJsonString(continuationJson))
        rootJson.add("params", paramsJson)
        val contentJson = JsonArray()
        for (notificationItem in itemList) {
            contentJson.add(notificationItem.convertToJson())
        }
        rootJson.add("content", contentJson)
        return ResponseBuilder.success(rootJson)
    }

    /**
     * Continuation pages have no sections: the items sit directly under continuationItems and go
     * through parseItems once. Once the array is non-empty, a result with no parsed items is still
     * a success and is not reported.
     */
    override suspend fun parseContinuation(requestParam: JsonObject, body: String): JsonObject {
        val root = JSONObject(body)
        checkResponse(root)
        val itemString = JsonPathUtils.getString("actions.appendContinuationItemsAction.continuationItems", root)
        if (TextUtils.isEmpty(itemString)) {
            return errorResponse(-270100, "items is empty", root.toString())
        }
        val itemArray = JSONArray(itemString)
        if (itemArray.length() <= 0) {
            return errorResponse(-270100, "itemArray is empty", root.toString())
        }
        // This continuation object starts fresh for each page, so nextPage reflects only tokens
        // found in this response.
        val continuationJson = JsonObject()
        val dataJson = JsonObject()
        val contentArray = JsonArray()
        for (notificationItem in parseItems(
            RequestParams.getServiceName(requestParam),
            itemArray,
            continuationJson
        )) {
            contentArray.add(notificationItem.convertToJson())
        }
        dataJson.add("content", contentArray)
        val nextParams = JsonObject()
        nextParams.addProperty("nextPage", JsonUtils.toJsonString(continuationJson))
        dataJson.add("params", nextParams)
        return ResponseBuilder.success(dataJson)
    }

    /**
     * Returns an empty list for an empty string or an empty array; otherwise it builds one option
     * per array element, in order.
     */
    private fun parseOptions(optionString: String): List<NotificationItemOption> {
        val options = ArrayList<NotificationItemOption>()
        if (TextUtils.isEmpty(optionString)) {
            return options
        }
        val optionArray = JSONArray(optionString)
        if (optionArray.length() <= 0) {
            return options
        }
        val optionCount = optionArray.length()
        for (i in 0 until optionCount) {
            val optionRoot = optionArray.optJSONObject(i)
            val optionTitle = VideoItemParser.parseRunsText(
                JsonPathUtils.getString(
                    "menuServiceItemRenderer.text.runs",
                    optionRoot
                )
            )
            val iconType = JsonPathUtils.getString("menuServiceItemRenderer.icon.iconType", optionRoot)
            val optionTrackingParams = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.clickTrackingParams", optionRoot)
            val optionUrl = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", optionRoot)
            // The opt-out endpoint takes priority. recordNotificationInteractionsEndpoint is read
            // only when the opt-out endpoint is empty, so endpoint holds whichever of the two was
            // found first.
            var optionEndpoint = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.notificationOptOutEndpoint", optionRoot)
            if (TextUtils.isEmpty(optionEndpoint)) {
                optionEndpoint = JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.recordNotificationInteractionsEndpoint", optionRoot)
            }
            val itemOption = NotificationItemOption()
            itemOption.title = optionTitle
            itemOption.iconType = iconType
            itemOption.clickTrackingParams = optionTrackingParams
            itemOption.optionUrl = optionUrl
            // serializedOptOut is always set to empty here, while the endpoint string goes into
            // endpoint.
            itemOption.serializedOptOut = ""
            itemOption.endpoint = optionEndpoint
            options.add(itemOption)
        }
        return options
    }

    /**
     * Each element is tested for both shapes independently. A notificationRenderer produces an
     * item, and the continuationItemRenderer paths are then read from the same element.
     */
    private fun parseItems(
        requestKey: String,
        itemArray: JSONArray,
        continuationJson: JsonObject
    ): List<NotificationItem> {
        val notificationItems = ArrayList<NotificationItem>()
        val itemCount = itemArray.length()
        for (i in 0 until itemCount) {
            val itemRoot = itemArray.optJSONObject(i)
            if (itemRoot.has("notificationRenderer")) {
                val avatarThumbnails = JsonPathUtils.getString("notificationRenderer.thumbnail.thumbnails", itemRoot)
                val avatar = VideoItemParser.parseThumbnail(avatarThumbnails)
                val imageThumbnails = JsonPathUtils.getString("notificationRenderer.videoThumbnail.thumbnails", itemRoot)
                val image = VideoItemParser.parseThumbnail(imageThumbnails)
                val desc = JsonPathUtils.getString("notificationRenderer.shortMessage.simpleText", itemRoot)
                val sentTime = JsonPathUtils.getString("notificationRenderer.sentTimeText.simpleText", itemRoot)
                // type follows which videoId path is filled: watchEndpoint gives video, and
                // otherwise getCommentsFromInboxCommand gives comment. With neither, continue
                // skips the element entirely, including the continuation reads below.
                var type = "video"
                var videoId = JsonPathUtils.getString("notificationRenderer.navigationEndpoint.watchEndpoint.videoId", itemRoot)
                if (TextUtils.isEmpty(videoId)) {
                    type = "comment"
                    videoId = JsonPathUtils.getString("notificationRenderer.navigationEndpoint.getCommentsFromInboxCommand.videoId", itemRoot)
                    if (TextUtils.isEmpty(videoId)) {
                        continue
                    }
                }
                val isRead = JsonPathUtils.getString("notificationRenderer.read", itemRoot)
                val recordUrl = JsonPathUtils.getString("notificationRenderer.recordClickEndpoint.commandMetadata.webCommandMetadata.apiUrl", itemRoot)
                val clickTrackingParams = JsonPathUtils.getString("notificationRenderer.recordClickEndpoint.clickTrackingParams", itemRoot)
                val recordEndpoint = JsonPathUtils.getString("notificationRenderer.recordClickEndpoint.recordNotificationInteractionsEndpoint", itemRoot)
                val linkedCommentUrl = JsonPathUtils.getString("notificationRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.apiUrl", itemRoot)
                val linkedCommentTrackingParams =
                    JsonPathUtils.getString("notificationRenderer.navigationEndpoint.clickTrackingParams", itemRoot)
                // linkedCommentId receives the whole getCommentsFromInboxCommand object as a JSON
                // string, not a single field.
                val commentDetailId = JsonPathUtils.getString("notificationRenderer.navigationEndpoint.getCommentsFromInboxCommand", itemRoot)
                val notificationId = JsonPathUtils.getString("notificationRenderer.notificationId", itemRoot)
                val optionsString = JsonPathUtils.getString("notificationRenderer.contextualMenu.menuRenderer.items", itemRoot)
                val optionList = parseOptions(optionsString)
                val notificationItemInfo = NotificationItem()
                notificationItemInfo.type = type
                notificationItemInfo.id = notificationId
                notificationItemInfo.avatar = avatar
                notificationItemInfo.image = image
                notificationItemInfo.sentTime = sentTime
                notificationItemInfo.desc = desc
                notificationItemInfo.videoId = videoId
                // The URL is built by appending videoId to a fixed watch prefix, so it is set for
                // both video and comment types.
                notificationItemInfo.videoUrl = "https://www.youtube.com/watch?v=" + videoId
                // read arrives as a string and becomes a Boolean, with false as the fallback.
                notificationItemInfo.isRead = BooleanParser.parse(isRead, false)
                notificationItemInfo.recordUrl = recordUrl
                notificationItemInfo.clickTrackingParams = clickTrackingParams
                notificationItemInfo.recordEndpoint = recordEndpoint
                notificationItemInfo.linkedCommentUrl = linkedCommentUrl
                notificationItemInfo.linkedCommentTrackingParams = linkedCommentTrackingParams
                notificationItemInfo.linkedCommentId = commentDetailId
                notificationItemInfo.optionList = optionList
                notificationItems.add(notificationItemInfo)
            }
            val nextPageClickTrackingParams =
                JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", itemRoot)
            val ctoken = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.getNotificationMenuEndpoint.ctoken", itemRoot)
            // These puts run for every element that reaches this point, notification entries
            // included, so after the loop the map holds the values read from the last such
            // element, which may be empty strings.
            YoutubeParamsMap.getInstance().put(YoutubeParamsMap.CLICK_TRACKING_PREFIX + requestKey, nextPageClickTrackingParams)
            YoutubeParamsMap.getInstance().put(YoutubeParamsMap.CONTINUATION_PREFIX + requestKey, ctoken)
            // Keys are written only when both values are non-empty, so elements without a
            // continuationItemRenderer leave an earlier token in continuationJson untouched.
            if (ctoken.isNotEmpty() && nextPageClickTrackingParams.isNotEmpty()) {
                continuationJson.addProperty("continuation", ctoken)
                continuationJson.addProperty("clickTrackingParams", nextPageClickTrackingParams)
            }
        }
        return notificationItems
    }

    override suspend fun errorResponse(errorCode: Int, errorMessage: String, dataString: String): JsonObject {
        // Errors from this parser pass an empty JsonArray as the extra data argument to
        // ResponseBuilder.error.
        return ResponseBuilder.error(errorCode, errorMessage, dataString, JsonArray())
    }
}
