/*
 * Holds the subscription feed's channels and videos and moves them to and from JSON. convertToJson
 * writes each list as an array through the items' own convertToJson, and convertFromJson reads
 * them back from the same keys, so JSON written by one can be read by the other.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.subscription

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ISubscriptionList
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/**
 * The subscription feed: channels under "channelList", videos under "videoList".
 */
class SubscriptionList : ISubscriptionList {
    var channelList: List<ChannelItem> = ArrayList()
    var videoList: List<VideoItem> = ArrayList()

    fun convertToJson(): JsonObject {
        val channels = JsonArray()
        channelList.forEach {
            channels.add(it.convertToJson())
        }
        val videos = JsonArray()
        videoList.forEach {
            videos.add(it.convertToJson())
        }
        // Both keys are always written, as empty arrays when a list is empty.
        return JsonObject().apply {
            add("channelList", channels)
            add("videoList", videos)
        }
    }

    companion object {
        /**
         * Null content gives null; entries that are not objects are dropped.
         */
        fun convertFromJson(content: JsonObject?): SubscriptionList? {
            content ?: return null
            return SubscriptionList().apply {
                // When getArray gives null the list is empty. For example, {"channelList": [{...},
                // 3]} keeps only the object, and only if ChannelItem.convertFromJson gives
                // non-null for it.
                channelList = JsonUtils.getArray(content, "channelList")?.filterIsInstance<JsonObject>()
                    ?.mapNotNull { ChannelItem.convertFromJson(it) } ?: ArrayList()
                videoList = JsonUtils.getArray(content, "videoList")?.filterIsInstance<JsonObject>()
                    ?.mapNotNull { VideoItem.convertFromJson(it) } ?: ArrayList()
            }
        }
    }
}
