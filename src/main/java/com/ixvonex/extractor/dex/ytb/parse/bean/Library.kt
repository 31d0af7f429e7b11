/*
 * Holds a library snapshot made of two total counts kept as strings and four item lists, and
 * converts it to and from a Gson JsonObject. convertToJson writes each list as an array built from
 * each item's own convertToJson, and convertFromJson reads back the same keys, so the key names
 * must stay identical in both methods for a round trip to work.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ILibrary
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class Library : ILibrary {
    /**
     * Counts are kept as text, so addProperty writes them as JSON strings, not numbers.
     */
    override var watchLaterTotalCount = ""
    override var likeTotalCount = ""
    override var historyList = listOf<HistoryVideoItem>()
    /**
     * Watch-later and liked entries share the VideoItem type, so both lists are rebuilt with
     * VideoItem.convertFromJson.
     */
    override var watchLaterList = listOf<VideoItem>()
    override var playlistList = listOf<PlaylistItem>()
    override var likeList = listOf<VideoItem>()

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("watchLaterTotalCount", watchLaterTotalCount)
            addProperty("likeTotalCount", likeTotalCount)
            // Each list becomes its own array even when it is empty, so the written key is always
            // present; an empty historyList is written as [].
            val historyNewList = JsonArray()
            historyList.forEach {
                historyNewList.add(it.convertToJson())
            }
            add("historyList", historyNewList)
            val watchLaterNewList = JsonArray()
            watchLaterList.forEach {
                watchLaterNewList.add(it.convertToJson())
            }
            add("watchLaterList", watchLaterNewList)
            val playNewList = JsonArray()
            playlistList.forEach {
                playNewList.add(it.convertToJson())
            }
            add("playlistList", playNewList)
            val likeNewList = JsonArray()
            likeList.forEach {
                likeNewList.add(it.convertToJson())
            }
            add("likeList", likeNewList)
        }
    }

    companion object {
        /**
         * A null content returns null, not an empty Library. For each list key, a missing array
         * gives an empty list and null entries are dropped. An entry that is not an object, or
         * whose item parser returns null, throws and fails the whole parse instead of skipping
         * that one item.
         */
        fun convertFromJson(content: JsonObject?): Library? {
            return content?.let {
                Library().apply {
                    watchLaterTotalCount = JsonUtils.getString(content, "watchLaterTotalCount")
                    likeTotalCount = JsonUtils.getString(content, "likeTotalCount")
                    historyList = JsonUtils.getArray(content, "historyList")?.filterNotNull()?.map {
                        HistoryVideoItem.convertFromJson(it.asJsonObject)!!
                    } ?: emptyList()
                    watchLaterList = JsonUtils.getArray(content, "watchLaterList")?.filterNotNull()?.map {
                        VideoItem.convertFromJson(it.asJsonObject)!!
                    } ?: emptyList()
                    playlistList = JsonUtils.getArray(content, "playlistList")?.filterNotNull()?.map {
                        PlaylistItem.convertFromJson(it.asJsonObject)!!
                    } ?: emptyList()
                    likeList = JsonUtils.getArray(content, "likeList")?.filterNotNull()?.map {
                        VideoItem.convertFromJson(it.asJsonObject)!!
                    } ?: emptyList()
                }
            }
        }
    }
}
