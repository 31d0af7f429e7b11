/*
 * Holds one menu option of a notification: an icon type and a title, plus a url, tracking params,
 * an opt-out token and an endpoint. It maps one-to-one to a flat Gson object whose keys match the
 * property names. Four properties implement INotificationItemOption, while iconType and title
 * belong to this class only.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.notification

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.dex.json.JsonUtils

class NotificationItemOption : INotificationItemOption {

    var iconType: String = ""

    var title: String = ""

    override var optionUrl: String = ""

    override var clickTrackingParams: String = ""

    override var serializedOptOut: String = ""

    override var endpoint: String = ""

    fun convertToJson(): JsonObject {
        val root = JsonObject()
        root.addProperty("iconType", iconType)
        root.addProperty("title", title)
        root.addProperty("optionUrl", optionUrl)
        root.addProperty("clickTrackingParams", clickTrackingParams)
        root.addProperty("serializedOptOut", serializedOptOut)
        root.addProperty("endpoint", endpoint)
        return root
    }

    companion object {

        /**
         * Reads the same six keys convertToJson writes, so an option round-trips through this pair
         * unchanged.
         */
        fun convertFromJson(content: JsonObject?): NotificationItemOption? {
            if (content == null) return null
            return NotificationItemOption().apply {
                this.iconType = JsonUtils.getString(content, "iconType")
                this.title = JsonUtils.getString(content, "title")
                this.optionUrl = JsonUtils.getString(content, "optionUrl")
                this.clickTrackingParams = JsonUtils.getString(content, "clickTrackingParams")
                this.serializedOptOut = JsonUtils.getString(content, "serializedOptOut")
                this.endpoint = JsonUtils.getString(content, "endpoint")
            }
        }

    }

}
