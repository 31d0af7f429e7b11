/*
 * Holds a channel's channels-tab data (a sort setting, filter tabs, shelves and channel items) and
 * converts it to and from a JsonObject. convertToJson hands each nested object to that object's
 * own convertToJson. convertFromJson rebuilds each one with that type's convertFromJson. The key
 * names in the two methods must match for a round trip.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_channel.IChannelChannelInfo
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelSortInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo

class ChannelChannelInfo : IChannelChannelInfo {

    override var sort: ChannelSortInfo = ChannelSortInfo()

    override var filter: List<ChannelTabInfo> = ArrayList()

    override var shelfList: List<ChannelShelfInfo> = ArrayList()

    override var itemList: List<ChannelItem> = ArrayList()

    fun convertToJson(): JsonObject {
        return JsonObject().also {
            it.add("sort", sort.convertToJson())
            // The filter property is stored under filterList, not filter, and convertFromJson
            // reads that same key.
            it.add(
                "filterList",
                JsonArray().also { array ->
                    filter.forEach { filterInfo ->
                        array.add(filterInfo.convertToJson())
                    }
                }
            )
            it.add(
                "shelfList",
                JsonArray().also { array ->
                    shelfList.forEach { shelfInfo ->
                        array.add(shelfInfo.convertToJson())
                    }
                }
            )
            // itemList is written under channelList; renaming the key on only one side would leave
            // itemList empty when read back.
            it.add(
                "channelList",
                JsonArray().also { array ->
                    itemList.forEach { itemInfo ->
                        array.add(itemInfo.convertToJson())
                    }
                }
            )
        }
    }

    companion object {
        fun convertFromJson(content: JsonObject?) : ChannelChannelInfo? {
            return content?.let {
                ChannelChannelInfo().apply {
                    // If ChannelSortInfo.convertFromJson returns null, the !! throws a
                    // NullPointerException, so the whole conversion fails instead of keeping the
                    // default ChannelSortInfo.
                    sort = ChannelSortInfo.convertFromJson(
                        JsonUtils.getObject(content, "sort")
                    )!!
                    filter = JsonUtils.getArray(
                        content, "filterList"
                    )?.mapNotNull {
                        // asJsonObject throws if an array element is not a JSON object; mapNotNull
                        // drops conversions that return null, and a null array becomes an empty
                        // list.
                        ChannelTabInfo.convertFromJson(it.asJsonObject)
                    } ?: listOf()
                    shelfList = JsonUtils.getArray(
                        content, "shelfList"
                    )?.mapNotNull {
                        ChannelShelfInfo.convertFromJson(it.asJsonObject)
                    } ?: listOf()
                    itemList = JsonUtils.getArray(
                        content, "channelList"
                    )?.mapNotNull {
                        ChannelItem.convertFromJson(it.asJsonObject)
                    } ?: listOf()
                }
            }
        }
    }

}
