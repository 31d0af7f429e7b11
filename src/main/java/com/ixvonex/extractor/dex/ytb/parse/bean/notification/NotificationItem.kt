/*
 * Models one notification entry and converts it to and from a Gson object. Two single-valued
 * links, "RECORD" and "LINKED_COMMENT", and any number of menu options all share one "actions"
 * array. Each action stores its url, tracking params and endpoint as a JSON string under "params".
 * convertFromJson takes that array apart: the two link types go into dedicated fields, and every
 * other action type becomes a NotificationItemOption. It then copies the plain top-level keys.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.dex.json.JsonArrayHelper
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils

class NotificationItem : INotificationItem {

    /**
     * Written and read under the key "haveRead", not "isRead".
     */
    var isRead: Boolean = false

    /**
     * The default applies only to directly constructed items; convertFromJson always overwrites it
     * with whatever JsonUtils.getString returns for "type".
     */
    var type: String = "video"

    var avatar: String = ""

    var sentTime: String = ""

    var videoId: String = ""

    var videoUrl: String = ""

    var recordUrl: String = ""

    var clickTrackingParams: String = ""

    var recordEndpoint: String = ""

    var linkedCommentUrl: String = ""

    var linkedCommentTrackingParams: String = ""

    /**
     * Carried in the "endpoint" slot of the LINKED_COMMENT action.
     */
    var linkedCommentId: String = ""

    var optionList: List<NotificationItemOption> = mutableListOf()

    var id: String = ""

    var url: String = ""

    var image: String = ""

    var title: String = ""

    var desc: String = ""

    var contentType: String = ""

    /**
     * The actions array is built in a fixed order: RECORD first, then LINKED_COMMENT, then one
     * entry per option in list order.
     */
    fun convertToJson(): JsonObject {
        val array = JsonArray()
        JsonArrayHelper.addAction(
            array,
            "RECORD",
            "url" to recordUrl,
            "clickTrackingParams" to clickTrackingParams,
            "endpoint" to recordEndpoint
        )
        JsonArrayHelper.addAction(
            array,
            "LINKED_COMMENT",
            "url" to linkedCommentUrl,
            "clickTrackingParams" to linkedCommentTrackingParams,
            "endpoint" to linkedCommentId
        )
        optionList.forEach {
            val optionParams = JsonObject()
            optionParams.addProperty("url", it.optionUrl)
            optionParams.addProperty("clickTrackingParams", it.clickTrackingParams)
            optionParams.addProperty("endpoint", it.endpoint)
            array.add(
                JsonObject().apply {
                    addProperty("type", it.iconType)
                    addProperty("title", it.title)
                    // params is stored as a serialized string, not a nested object, which matches
                    // the form convertFromJson parses with JsonStringParser.
                    addProperty("params", optionParams.toString())
                }
            )
        }
        val root = JsonObject()
        root.addProperty("type", type)
        root.addProperty("avatar", avatar)
        root.addProperty("sentTime", sentTime)
        root.addProperty("haveRead", isRead)
        root.addProperty("videoId", videoId)
        root.addProperty("videoUrl", videoUrl)
        root.add("actions", array)
        root.addProperty("id", id)
        root.addProperty("url", url)
        root.addProperty("image", image)
        root.addProperty("title", title)
        root.addProperty("desc", desc)
        root.addProperty("contentType", contentType)
        return root
    }

    companion object {

        /**
         * Inside run, this is the new item. The locals url, title, clickTrackingParams and
         * optionList shadow the item's fields, so field writes use this explicitly.
         */
        fun convertFromJson(content: JsonObject?): NotificationItem? {
            if (content == null) return null
            return NotificationItem().run {
                val optionList = mutableListOf<NotificationItemOption>()
                // Entries that are not JSON objects are skipped by the safe cast instead of
                // failing.
                JsonUtils.getArray(content, "actions")
                    ?.mapNotNull { it as? JsonObject }
                    ?.forEach {
                        val actionType = JsonUtils.getString(it, "type")
                        val title = JsonUtils.getString(it, "title")
                        // The "params" value is a string holding JSON, so it is parsed a second
                        // time before url, endpoint and tracking params can be read from it.
                        val params = JsonStringParser.parse(JsonUtils.getString(it, "params"))
                        val url = JsonUtils.getString(params, "url")
                        val endpoint = JsonUtils.getString(params, "endpoint")
                        val clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
                        when (actionType) {
                            "RECORD" -> {
                                this.recordUrl = url
                                this.clickTrackingParams = clickTrackingParams
                                this.recordEndpoint = endpoint
                                // Ends only this action's lambda, so the loop moves to the next
                                // action. A later RECORD or LINKED_COMMENT action overwrites
                                // values from an earlier one.
                                return@forEach
                            }
                            "LINKED_COMMENT" -> {
                                this.linkedCommentUrl = url
                                this.linkedCommentTrackingParams = clickTrackingParams
                                this.linkedCommentId = endpoint
                                return@forEach
                            }
                            else -> {
                                // For options the endpoint is itself a third layer of JSON text.
                                // For example, an action with type "VISIBILITY_OFF" whose endpoint
                                // string holds {"serializedInteractionsRequest":"X"} yields an
                                // option whose endpoint is "X".
                                val backendOptionParams = JsonStringParser.parse(endpoint)
                                val optOut = JsonUtils.getString(backendOptionParams, "serializedOptOut")
                                // Only "VISIBILITY_OFF" reads serializedInteractionsRequest; every
                                // other option type reads serializedRecordInteractionsRequest.
                                val interactionsRequest = when (actionType) {
                                    "VISIBILITY_OFF" -> {
                                        JsonUtils.getString(
                                            backendOptionParams,
                                            "serializedInteractionsRequest"
                                        )
                                    }
                                    else -> {
                                        JsonUtils.getString(
                                            backendOptionParams,
                                            "serializedRecordInteractionsRequest"
                                        )
                                    }
                                }
                                optionList.add(
                                    NotificationItemOption().apply {
                                        // Here this is the new option, while title, url and
                                        // clickTrackingParams are the locals read from the current
                                        // action.
                                        this.iconType = actionType
                                        this.title = title
                                        this.optionUrl = url
                                        this.clickTrackingParams = clickTrackingParams
                                        this.endpoint = interactionsRequest
                                        this.serializedOptOut = optOut
                                    }
                                )
                            }
                        }
                    }
                this.type = JsonUtils.getString(content, "type")
                this.avatar = JsonUtils.getString(content, "avatar")
                this.sentTime = JsonUtils.getString(content, "sentTime")
                this.isRead = JsonUtils.getBoolean(content, "haveRead")
                this.videoId = JsonUtils.getString(content, "videoId")
                this.videoUrl = JsonUtils.getString(content, "videoUrl")
                // Replaces the field with the list gathered above, in the same order as the
                // actions array, with the two link types left out.
                this.optionList = optionList
                this.id = JsonUtils.getString(content, "id")
                this.url = JsonUtils.getString(content, "url")
                this.image = JsonUtils.getString(content, "image")
                this.title = JsonUtils.getString(content, "title")
                this.desc = JsonUtils.getString(content, "desc")
                this.contentType = JsonUtils.getString(content, "contentType")
                this
            }
        }

    }

}
