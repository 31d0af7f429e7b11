/*
 * Stores one text fragment of a comment with the channel it refers to, converted to and from a
 * JsonObject with the keys text, channelId and channelUrl. CommentItem serializes a list of these
 * and joins their text into its desc.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.comment

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentMsg
import com.ixvonex.extractor.dex.json.JsonUtils

class CommentMsg : ICommentMsg {
    override var text: String = ""

    override var channelId: String = ""

    override var channelUrl: String = ""

    fun convertToJson(): JsonObject {
        val json = JsonObject()
        json.addProperty("text", text)
        json.addProperty("channelId", channelId)
        json.addProperty("channelUrl", channelUrl)
        return json
    }

    companion object {
        /**
         * Null input returns null; otherwise each field is read from the key convertToJson writes.
         */
        fun convertFromJson(content: JsonObject?): CommentMsg? {
            content ?: return null

            val commentMsg = CommentMsg()
            commentMsg.text = JsonUtils.getString(content, "text")
            commentMsg.channelId = JsonUtils.getString(content, "channelId")
            commentMsg.channelUrl = JsonUtils.getString(content, "channelUrl")
            return commentMsg
        }
    }
}
