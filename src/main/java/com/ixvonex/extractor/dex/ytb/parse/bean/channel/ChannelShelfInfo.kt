/*
 * Holds one shelf of a channel page: a title, a subtitle, a type and a mixed list of video,
 * playlist and channel items, with conversion to and from a Gson JsonObject. Both directions
 * dispatch on each item's contentType string and delegate to the item classes' own convertToJson
 * and convertFromJson.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.channel.IChannelShelfInfo
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class ChannelShelfInfo : IChannelShelfInfo {

    var title = ""
    var subTitle = ""
    var infoType = ""
    var actionType = ""
    var clickTrackingParams = ""
    var url = ""
    var apiUrl = ""
    var browseId = ""
    var itemList: List<IBaseItem> = arrayListOf()


    fun convertToJson(): JsonObject {
        val withItemList = JsonArray()

        itemList.forEach {
            // The as? chain reads contentType from whichever of the three classes the item is. Any
            // other IBaseItem yields null, matches no branch and is left out. The cast in each
            // branch relies on the item's contentType naming its own class.
            when ((it as? VideoItem)?.contentType ?: (it as? PlaylistItem)?.contentType ?: (it as? ChannelItem)?.contentType) {
                "channelItem" -> {
                    withItemList.add((it as ChannelItem).convertToJson())
                }
                "playlistItem" -> {
                    withItemList.add((it as PlaylistItem).convertToJson())
                }
                "videoItem" -> {
                    withItemList.add((it as VideoItem).convertToJson())
                }
            }
        }

        // Only title, subTitle, infoType and itemList are written, and convertFromJson reads back
        // exactly these four.
        return JsonObject().also {
            it.addProperty("title", title)
            it.addProperty("subTitle", subTitle)
            it.addProperty("infoType", infoType)
            it.add("itemList", withItemList)
        }
    }


    companion object {

        fun convertFromJson(content: JsonObject?): ChannelShelfInfo? {
            if (content == null) {
                return null
            }

            val list = mutableListOf<IBaseItem>()

            // Entries that are not objects, or whose contentType is none of the three known
            // values, are skipped, so the rebuilt list can be shorter than the stored array.
            content.getArray("itemList")?.filterIsInstance<JsonObject>()
                ?.forEach {
                    when (it.getString("contentType")) {
                        "videoItem" -> {
                            list.add(VideoItem.convertFromJson(it)!!)
                        }
                        "playlistItem" -> {
                            list.add(PlaylistItem.convertFromJson(it)!!)
                        }
                        "channelItem" -> {
                            list.add(ChannelItem.convertFromJson(it)!!)
                        }
                    }
                }

            return ChannelShelfInfo().also {
                it.title = content.getString("title")
                it.subTitle = content.getString("subTitle")
                it.infoType = content.getString("infoType")
                it.itemList = list
            }
        }

    }

}
