/*
 * Holds the data of a channel's home tab and moves it to and from a Gson JsonObject.
 * convertFromJson first reads the "actions" array into the subscribe and unsubscribe fields, then
 * copies the flat string and boolean fields, then builds the tab and shelf lists through their own
 * converters. convertToJson writes the same keys back, so an object read from JSON and written
 * again keeps these fields under the same names.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_home.IChannelHomeInfo
import com.ixvonex.extractor.dex.json.JsonArrayHelper
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo

class ChannelHomeInfo : IChannelHomeInfo {

    /**
     * All fields start as empty strings, false or empty lists, so a field absent from the input
     * keeps its default.
     */
    var isSubscribed: Boolean = false
    var id = ""
    var url = ""
    var image = ""
    var title = ""
    var desc = ""
    var contentType = ""
    var banner = ""
    var subscriberCount = ""
    var videoCount = ""
    var subscribeUrl = ""
    var subscribeParam = ""
    var subscribeClickParams = ""
    var unsubscribeUrl = ""
    var unsubscribeParam = ""
    var unsubscribeClickParams = ""
    var tabList: List<ChannelTabInfo> = ArrayList()
    var shelfList: List<ChannelShelfInfo> = ArrayList()

    companion object {

        // A null input gives null rather than an empty instance.
        fun convertFromJson(json: JsonObject?): ChannelHomeInfo? {
            if (json == null) return null
            return ChannelHomeInfo().apply {

                // Entries that are not JSON objects are skipped. Each action's "params" is a
                // string that is parsed before url, endpoint and clickTrackingParams are read from
                // it. Types other than SUBSCRIBE and UNSUBSCRIBE are ignored. If a type appears
                // twice, the later entry overwrites the earlier one.
                JsonUtils.getArray(json, "actions")?.filterIsInstance<JsonObject>()?.forEach {
                    val params = JsonStringParser.parse(JsonUtils.getString(it, "params"))
                    when (JsonUtils.getString(it, "type")) {
                        "SUBSCRIBE" -> {
                            subscribeUrl = JsonUtils.getString(params, "url")
                            subscribeParam = JsonUtils.getString(params, "endpoint")
                            subscribeClickParams = JsonUtils.getString(params, "clickTrackingParams")
                        }
                        "UNSUBSCRIBE" -> {
                            unsubscribeUrl = JsonUtils.getString(params, "url")
                            unsubscribeParam = JsonUtils.getString(params, "endpoint")
                            unsubscribeClickParams = JsonUtils.getString(params, "clickTrackingParams")
                        }
                    }
                }

                id = JsonUtils.getString(json, "id")
                url = JsonUtils.getString(json, "url")
                image = JsonUtils.getString(json, "image")
                title = JsonUtils.getString(json, "title")
                desc = JsonUtils.getString(json, "desc")
                contentType = JsonUtils.getString(json, "contentType")
                banner = JsonUtils.getString(json, "banner")
                subscriberCount = JsonUtils.getString(json, "subscriberCount")
                videoCount = JsonUtils.getString(json, "videoCount")
                isSubscribed = JsonUtils.getBoolean(json, "isSubscribed")

                // A missing "tabList" gives an empty list. Entries whose converter returns null
                // are dropped, and the rest keep their order. The same holds for "shelfList"
                // below.
                tabList = JsonUtils.getArray(json, "tabList")?.map {
                    ChannelTabInfo.convertFromJson(it.asJsonObject)
                }?.filterNotNull() ?: emptyList()

                shelfList = JsonUtils.getArray(json, "shelfList")?.map {
                    ChannelShelfInfo.convertFromJson(it.asJsonObject)
                }?.filterNotNull() ?: emptyList()
            }
        }
    }

    fun convertToJson(): JsonObject {

        // Both actions are always written, even when their values are empty, using the same keys
        // that convertFromJson reads back.
        val actions = JsonArray()
        JsonArrayHelper.addAction(actions, "SUBSCRIBE", "url" to subscribeUrl,
            "clickTrackingParams" to subscribeClickParams, "endpoint" to subscribeParam)
        JsonArrayHelper.addAction(actions, "UNSUBSCRIBE", "url" to unsubscribeUrl,
            "clickTrackingParams" to unsubscribeClickParams, "endpoint" to unsubscribeParam)

        val json = JsonObject()
        json.addProperty("id", id)
        json.addProperty("url", url)
        json.addProperty("image", image)
        json.addProperty("title", title)
        json.addProperty("desc", desc)
        json.addProperty("contentType", contentType)
        json.addProperty("banner", banner)
        json.addProperty("subscriberCount", subscriberCount)
        json.addProperty("videoCount", videoCount)
        json.addProperty("isSubscribed", isSubscribed)
        json.add("actions", actions)

        // Tabs and shelves are written in list order, so a later convertFromJson rebuilds them in
        // the same sequence.
        val tabs = JsonArray()
        tabList.forEach {
            tabs.add(it.convertToJson())
        }
        json.add("tabList", tabs)

        val shelves = JsonArray()
        shelfList.forEach {
            shelves.add(it.convertToJson())
        }
        json.add("shelfList", shelves)

        return json
    }
}
