package com.ixvonex.extractor.dex.ytb.parse.bean.guide

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IGuideInfo
import com.ixvonex.extractor.dex.json.JsonUtils

/**
 * The guide's channel entries, written under "channelList" and read back from the same key.
 */
class GuideInfo : IGuideInfo {
    var channelList: List<GuideChannelItem> = ArrayList()

    fun convertToJson(): JsonObject {
        val channels = JsonArray()
        channelList.forEach {
            channels.add(it.convertToJson())
        }
        return JsonObject().apply {
            add("channelList", channels)
        }
    }

    companion object {
        /**
         * Null content gives null; entries that are not objects are dropped.
         */
        fun convertFromJson(content: JsonObject?): GuideInfo? {
            content ?: return null
            return GuideInfo().apply {
                channelList = JsonUtils.getArray(content, "channelList")?.filterIsInstance<JsonObject>()
                    ?.map { GuideChannelItem.convertFromJson(it) } ?: ArrayList()
            }
        }
    }
}
