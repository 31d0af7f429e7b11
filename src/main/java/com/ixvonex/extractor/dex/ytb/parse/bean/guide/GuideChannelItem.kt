/*
 * Represents one channel entry of a guide list and converts it to and from a Gson JsonObject.
 * convertToJson writes the display fields flat and gathers the subscribe and unsubscribe url,
 * endpoint and tracking values into an actions array through JsonArrayHelper. The companion
 * convertFromJson reads an actions array by each action's type, routes the values into the
 * matching triplet, and then fills the flat fields from the same object.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.guide

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IGuideChannelItem
import com.ixvonex.extractor.dex.json.JsonArrayHelper
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils

class GuideChannelItem : IGuideChannelItem {

    override var id: String = ""
    override var url: String = ""
    override var image: String = ""
    override var title: String = ""
    override var desc: String = ""
    /**
     * This is a default only; convertFromJson overwrites it with whatever the content holds under
     * contentType.
     */
    override var contentType: String = "channelItem"
    override var isLive: Boolean = false
    override var hasNewContent: Boolean = false
    override var subscriberCount: String = ""
    override var videoCount: String = ""
    override var isSubscribed: Boolean = false

    override var subscribeUrl: String = ""
    override var subscribeParam: String = ""
    override var subscribeClickParams: String = ""

    override var unsubscribeUrl: String = ""
    override var unsubscribeParam: String = ""
    override var unsubscribeClickParams: String = ""

    /**
     * Both addAction calls run unconditionally, SUBSCRIBE first and then UNSUBSCRIBE, before the
     * flat fields are added.
     */
    fun convertToJson(): JsonObject {
        val actions = JsonArray()
        JsonArrayHelper.addAction(
            actions,
            "SUBSCRIBE",
            "url" to subscribeUrl,
            "endpoint" to subscribeParam,
            "clickTrackingParams" to subscribeClickParams,
        )
        JsonArrayHelper.addAction(
            actions,
            "UNSUBSCRIBE",
            "url" to unsubscribeUrl,
            "endpoint" to unsubscribeParam,
            "clickTrackingParams" to unsubscribeClickParams,
        )

        val root = JsonObject()
        root.addProperty("id", id)
        root.addProperty("url", url)
        root.addProperty("image", image)
        root.addProperty("title", title)
        root.addProperty("desc", desc)
        root.addProperty("contentType", contentType)
        root.addProperty("isLive", isLive)
        root.addProperty("hasNewContent", hasNewContent)
        root.addProperty("subscriberCount", subscriberCount)
        root.addProperty("videoCount", videoCount)
        root.addProperty("isSubscribed", isSubscribed)
        root.add("actions", actions)
        return root
    }

    companion object {
        fun convertFromJson(content: JsonObject): GuideChannelItem {
            val item = GuideChannelItem()
            // Null and non-object elements are dropped, so a stray primitive in actions is skipped
            // rather than throwing in asJsonObject-style access. When getJsonArray yields null,
            // the whole chain is skipped and all six action fields keep their empty defaults.
            JsonUtils.getJsonArray(content, "actions")?.filterNotNull()?.mapNotNull {
                if (it is JsonObject) {
                    it
                } else {
                    null
                }
            }?.forEach { action ->
                val params = JsonStringParser.parse(JsonUtils.getString(action, "params"))
                val url = JsonUtils.getString(params, "url")
                val clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
                val endpoint = JsonUtils.getString(params, "endpoint")
                // Types other than SUBSCRIBE and UNSUBSCRIBE are ignored. If the same type appears
                // twice, the later action's values replace the earlier ones.
                when (JsonUtils.getString(action, "type")) {
                    "SUBSCRIBE" -> {
                        item.subscribeUrl = url
                        item.subscribeParam = endpoint
                        item.subscribeClickParams = clickTrackingParams
                    }
                    "UNSUBSCRIBE" -> {
                        item.unsubscribeUrl = url
                        item.unsubscribeParam = endpoint
                        item.unsubscribeClickParams = clickTrackingParams
                    }
                }

            }
            // The flat fields are read independently of the actions, so their position after the
            // loop does not affect the result.
            item.id = JsonUtils.getString(content, "id")
            item.url = JsonUtils.getString(content, "url")
            item.image = JsonUtils.getString(content, "image")
            item.title = JsonUtils.getString(content, "title")
            item.desc = JsonUtils.getString(content, "desc")
            item.contentType = JsonUtils.getString(content, "contentType")
            item.isLive = JsonUtils.getBoolean(content, "isLive")
            item.hasNewContent = JsonUtils.getBoolean(content, "hasNewContent")
            item.subscriberCount = JsonUtils.getString(content, "subscriberCount")
            item.videoCount = JsonUtils.getString(content, "videoCount")
            item.isSubscribed = JsonUtils.getBoolean(content, "isSubscribed")
            return item
        }
    }
}
