/*
 * Holds one notification's comment thread: a header text, a header thumbnail, a video id and a
 * list of comment items, and turns it into a flat Gson object and back. Each comment is serialized
 * and parsed by CommentItem itself. On the way out the comments become a JSON array under
 * "commentList"; on the way in that array is mapped back element by element.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationComments
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

class NotificationComments : INotificationComments {

    var headerText: String = ""

    var headerThumbnail: String = ""

    var videoId: String = ""

    var commentList: List<CommentItem> = mutableListOf()

    fun convertToJson(): JsonObject {
        val root = JsonObject()
        root.addProperty("headerText", headerText)
        root.addProperty("headerThumbnail", headerThumbnail)
        root.addProperty("videoId", videoId)
        val array = JsonArray()
        commentList.forEach {
            array.add(it.convertToJson())
        }
        root.add("commentList", array)
        return root
    }

    companion object {

        fun convertFromJson(content: JsonObject?): NotificationComments? {
            if (content == null) return null
            return NotificationComments().apply {
                headerText = JsonUtils.getString(content, "headerText")
                headerThumbnail = JsonUtils.getString(content, "headerThumbnail")
                videoId = JsonUtils.getString(content, "videoId")
                // A missing array gives an empty list. A null result from
                // CommentItem.convertFromJson is dropped. Gson's asJsonObject throws if an array
                // element is not a JSON object.
                commentList = JsonUtils.getArray(content, "commentList")?.map {
                    CommentItem.convertFromJson(it.asJsonObject)
                }?.filterNotNull()?.toMutableList() ?: mutableListOf()
            }
        }

    }

}
