/*
 * Parses a playlist option list from a Gson object whose "content" array holds the items and whose
 * "params" object supplies the create tracking params. It serializes back to a bare array of item
 * JSON and leaves out createTrackingParams.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistOption
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.util.json.getJsonObject
import com.ixvonex.extractor.dex.util.json.getString

class PlaylistOption : IPlaylistOption {
    var createTrackingParams: String = ""
    var optionItemList: List<PlaylistOptionItem> = listOf()

    fun convertToJson(): JsonArray {
        val arr = JsonArray()
        optionItemList.forEach { arr.add(it.convertToJson()) }
        return arr
    }

    companion object {
        fun convertFromJson(data: JsonObject?): PlaylistOption? {
            val content = data?.getArray("content") ?: return null
            val playlistOption = PlaylistOption()

            val params = data.getJsonObject("params")
            playlistOption.createTrackingParams = params.getString("addToNew")

            // Non-object entries are skipped, but a null from PlaylistOptionItem.convertFromJson
            // throws NullPointerException and aborts the whole parse.
            playlistOption.optionItemList = content.filterIsInstance<JsonObject>().map {
                PlaylistOptionItem.convertFromJson(it)!!
            }

            return playlistOption
        }
    }
}
