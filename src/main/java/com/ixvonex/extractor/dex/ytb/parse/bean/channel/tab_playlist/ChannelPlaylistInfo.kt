/*
 * Holds a channel's parsed playlist tab and moves it to and from Gson JsonObject trees: a sort
 * choice, filter tabs, shelves, playlist items and a flag for whether more playlists follow.
 * convertToJson writes every field flat on one object. convertFromJson reads the same keys from a
 * nested "content" object, so writer output must be wrapped under that key before it can be read
 * back.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_playlist.IChannelPlaylistInfo
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelSortInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem

class ChannelPlaylistInfo : IChannelPlaylistInfo {

    override var sort: ChannelSortInfo = ChannelSortInfo()
    var filter: List<ChannelTabInfo> = ArrayList()
    var shelfList: List<ChannelShelfInfo> = ArrayList()
    var itemList: List<PlaylistItem> = ArrayList()
    var hasMorePlaylists: Boolean = false


    /**
     * Each list becomes a JsonArray in list order, with filter stored under "filterList" and
     * itemList under "playlistList".
     */
    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("hasMorePlaylists", hasMorePlaylists)
        add("sort", sort.convertToJson())
        add("filterList", JsonArray().apply { filter.forEach { add(it.convertToJson()) } })
        add("shelfList", JsonArray().apply { shelfList.forEach { add(it.convertToJson()) } })
        add("playlistList", JsonArray().apply { itemList.forEach { add(it.convertToJson()) } })
    }


    companion object {

        /**
         * A null input gives null, and any non-null input yields an object whose three lists are
         * never null.
         */
        fun convertFromJson(data: JsonObject?): ChannelPlaylistInfo? = data?.let {
            val content = JsonUtils.getJsonObject(data, "content")
            ChannelPlaylistInfo().apply {
                hasMorePlaylists = JsonUtils.getBoolean(content, "hasMorePlaylists")
                // If ChannelSortInfo.convertFromJson returns null, the !! throws
                // NullPointerException, and the whole parse fails rather than returning null.
                sort = ChannelSortInfo.convertFromJson(JsonUtils.getJsonObject(content, "sort"))!!
                // A null array gives an empty list, and entries that convert to null are dropped,
                // so the list can be shorter than the source array.
                filter = JsonUtils.getJsonArray(content, "filterList")
                    ?.mapNotNull { ChannelTabInfo.convertFromJson(it.asJsonObject) }
                    ?: emptyList()
                shelfList = JsonUtils.getJsonArray(content, "shelfList")
                    ?.mapNotNull { ChannelShelfInfo.convertFromJson(it.asJsonObject) }
                    ?: emptyList()
                itemList = JsonUtils.getJsonArray(content, "playlistList")
                    ?.mapNotNull { PlaylistItem.convertFromJson(it.asJsonObject) }
                    ?: emptyList()
            }
        }

    }


}
