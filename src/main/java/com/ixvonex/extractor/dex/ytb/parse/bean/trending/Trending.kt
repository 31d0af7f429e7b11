/*
 * Groups trending tabs and trending items and converts them to and from a Gson JsonObject, handing
 * each element to TrendingTab or VideoItem for its own conversion. The items are stored under the
 * key "videoList", not "itemList".
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.trending

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.ITrending
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class Trending : ITrending {
    var tabList: List<TrendingTab> = mutableListOf()
    /**
     * The declared type is IBaseItem, but convertToJson casts every element to VideoItem, so any
     * other implementation placed here makes that cast throw ClassCastException.
     */
    var itemList: List<IBaseItem> = mutableListOf()

    fun convertToJson(): JsonObject {
        val tabs = JsonArray().apply {
            tabList.forEach {
                add(it.convertToJson())
            }
        }

        val videos = JsonArray().apply {
            itemList.forEach {
                add((it as VideoItem).convertToJson())
            }
        }

        return JsonObject().apply {
            add("tabList", tabs)
            add("videoList", videos)
        }
    }

    companion object {
        fun convertFromJson(content: JsonObject?): Trending? {
            content ?: return null
            // Elements that are not objects are skipped, and a missing array gives an empty list.
            // TrendingTab.convertFromJson returns null only for null input, so every object
            // element yields a tab.
            val tabList: List<TrendingTab> =
                content.getArray("tabList")?.mapNotNull { it as? JsonObject }?.mapNotNull {
                    TrendingTab.convertFromJson(it)
                }?.toMutableList() ?: mutableListOf()
            val videoList: List<IBaseItem> =
                content.getArray("videoList")?.mapNotNull { it as? JsonObject }?.mapNotNull {
                    VideoItem.convertFromJson(it)
                }?.toMutableList() ?: mutableListOf()
            return Trending().apply {
                this.tabList = tabList
                this.itemList = videoList.toMutableList()
            }
        }
    }
}
