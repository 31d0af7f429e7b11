/*
 * Holds a channel's sort options as a default title plus a list of ChannelTabInfo entries. They
 * are stored in JSON under defaultSortTitle and sortList and converted element by element through
 * ChannelTabInfo.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.IChannelSortInfo
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.util.json.getString

class ChannelSortInfo : IChannelSortInfo {

    var title = ""
    var item: List<ChannelTabInfo> = arrayListOf()


    fun convertToJson(): JsonObject {

        return JsonObject().also {
            it.addProperty("defaultSortTitle", title)
            it.add("sortList", JsonArray().also { array ->
                item.forEach { cti ->
                    array.add(cti.convertToJson())
                }
            })
        }
    }


    companion object {

        fun convertFromJson(content: JsonObject?): ChannelSortInfo? {
            if (content == null) {
                return null
            }

            return ChannelSortInfo().also {
                it.title = content.getString("defaultSortTitle")
                // Every sortList element must be a JSON object, since asJsonObject throws
                // otherwise. A missing sortList gives an empty list.
                it.item = content.getArray("sortList")?.mapNotNull {
                    ChannelTabInfo.convertFromJson(it.asJsonObject)
                } ?: emptyList()
            }
        }


    }

}
