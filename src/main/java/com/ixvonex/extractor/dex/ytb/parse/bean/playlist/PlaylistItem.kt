/*
 * Holds a playlist entry's summary, channel details and video count, and converts it to and from a
 * flat Gson JSON object whose keys match the field names. Both directions tie browserId to id:
 * convertToJson writes id under "browserId", and convertFromJson fills browserId from "id". After
 * a round trip the two fields therefore always match.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.playlist

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistItem
import com.ixvonex.extractor.dex.util.json.getString

class PlaylistItem : IPlaylistItem {
    var id: String = ""
    var url: String = ""
    var image: String = ""
    var title: String = ""
    var desc: String = ""
    /**
     * convertFromJson replaces this with the parsed "contentType" value, so the default holds only
     * for instances built directly.
     */
    var contentType: String = "playlistItem"
    var channelId: String = ""
    var channelUrl: String = ""
    var channelImage: String = ""
    var channelName: String = ""
    var videoCount: String = ""
    var browserId: String = ""

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("desc", desc)
            addProperty("contentType", contentType)
            addProperty("channelId", channelId)
            addProperty("channelUrl", channelUrl)
            addProperty("channelImage", channelImage)
            addProperty("channelName", channelName)
            addProperty("videoCount", videoCount)
            addProperty("browserId", id)
        }
    }

    companion object {
        /**
         * Returns null only for a null object; every other input yields an item whose fields come
         * from the keys of the same name.
         */
        fun convertFromJson(content: JsonObject?): PlaylistItem? {
            if (content == null) {
                return null
            }
            return PlaylistItem().apply {
                id = content.getString("id")
                url = content.getString("url")
                image = content.getString("image")
                title = content.getString("title")
                desc = content.getString("desc")
                contentType = content.getString("contentType")
                channelId = content.getString("channelId")
                channelUrl = content.getString("channelUrl")
                channelImage = content.getString("channelImage")
                channelName = content.getString("channelName")
                videoCount = content.getString("videoCount")
                browserId = content.getString("id")
            }
        }
    }
}
