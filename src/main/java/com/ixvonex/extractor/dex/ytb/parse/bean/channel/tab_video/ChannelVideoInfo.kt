/*
 * Holds a channel's parsed video tab and converts it to and from Gson JsonObject trees: a sort
 * choice, filter tabs, video items and a flag for whether more videos follow. It has the same
 * layout as the playlist tab, minus shelves. Writing puts the fields at top level, while reading
 * expects them inside a nested "content" object.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_video

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_video.IChannelVideoInfo
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelSortInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class ChannelVideoInfo : IChannelVideoInfo {

    override var sort: ChannelSortInfo = ChannelSortInfo()
    var filter: List<ChannelTabInfo> = ArrayList()
    var itemList: List<VideoItem> = ArrayList()
    var hasMoreVideos: Boolean = false


    /**
     * filter is written under "filterList" and itemList under "videoList", each as a JsonArray in
     * list order.
     */
    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("hasMoreVideos", hasMoreVideos)
        add("sort", sort.convertToJson())
        add("filterList", JsonArray().apply { filter.forEach { add(it.convertToJson()) } })
        add("videoList", JsonArray().apply { itemList.forEach { add(it.convertToJson()) } })
    }


    companion object {

        fun convertFromJson(data: JsonObject?): ChannelVideoInfo? = data?.let {
            val content = JsonUtils.getJsonObject(data, "content")
            ChannelVideoInfo().apply {
                hasMoreVideos = JsonUtils.getBoolean(content, "hasMoreVideos")
                // A null result from ChannelSortInfo.convertFromJson makes the !! throw
                // NullPointerException, so the parse fails instead of returning null.
                sort = ChannelSortInfo.convertFromJson(JsonUtils.getJsonObject(content, "sort"))!!
                filter = JsonUtils.getJsonArray(content, "filterList")
                    ?.mapNotNull { ChannelTabInfo.convertFromJson(it.asJsonObject) }
                    ?: emptyList()
                // A null array gives an empty list, and videos that convert to null are skipped,
                // so itemList may hold fewer entries than the source array.
                itemList = JsonUtils.getJsonArray(content, "videoList")
                    ?.mapNotNull { VideoItem.convertFromJson(it.asJsonObject) }
                    ?: emptyList()
            }
        }

    }


}
