/*
 * Holds one comment with its author, counts, action endpoints and nested replies, and converts it
 * to and from a Gson JsonObject. convertToJson packs the like, dislike, reply, update and delete
 * endpoints into an "actions" array, one entry per type name. It also recurses into replyComments
 * and serializes each CommentMsg part. convertFromJson reverses this: it dispatches each action
 * entry on its "type" back into the matching fields, rebuilds replies recursively and derives desc
 * from the message texts. The REPLY_COMMENT_LIST action is not restored onto the object; its
 * endpoint and tracking params go into the shared YoutubeParamsMap singleton under keys suffixed
 * with the comment id.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.comment

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.dex.json.JsonArrayHelper
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap

/**
 * 评论
 *
 * 评论中常见的结构，一般都次序递进，如回复里面可以有回复
 */
class CommentItem : ICommentItem {
    override var videoUrl = ""

    override var isMyComment = false

    override var channelId: String = ""

    override var channelUrl = ""

    override var channelImage: String = ""

    override var channelName: String = ""

    override var publishAt: String = ""

    override var likeCount: String = ""

    override var replyCount: String = ""

    /**
     * Holds both states of the like button: the default fields become the LIKE action and the
     * toggled fields become REMOVE_LIKE when serialized.
     */
    override var likeAction: CommentAction = CommentAction()

    /**
     * Same split as likeAction for DISLIKE and REMOVE_DISLIKE; its isToggled is what gets written
     * out as "isDisliked".
     */
    override var dislikeAction: CommentAction = CommentAction()

    /**
     * Serialized on its own as "isLiked", separately from likeAction.isToggled, although
     * convertFromJson fills both from that same key.
     */
    override var isLiked = false

    /**
     * The reply triple maps to the url, clickTrackingParams and endpoint of the REPLY action; the
     * update and delete triples below map the same way to UPDATE and DELETE.
     */
    override var replyUrl = ""
    override var replyTrackingParams = ""
    override var replyReplyParams = ""

    override var updateUrl = ""
    override var updateTrackingParams = ""
    override var updateParams = ""

    override var deleteUrl = ""
    override var deleteTrackingParams = ""
    override var deleteParams = ""

    override var replyComments: List<CommentItem> = ArrayList()

    /**
     * Written only as a JSON string inside the REPLY_COMMENT_LIST action; convertFromJson never
     * assigns it, so after a round trip it is an empty JsonObject.
     */
    var replyCommentsParam = JsonObject()

    override var commentMsgList: List<CommentMsg> = ArrayList()

    override var id: String = ""

    override var url: String = ""

    override var image: String = ""

    override var title: String = ""

    override var desc: String = ""

    /**
     * convertFromJson resets this to "commentItem" whatever the input holds.
     */
    override var contentType: String = "commentItem"

    fun convertToJson(): JsonObject {
        val actionArray = JsonArray()
        // Entry order does not matter when reading back, because convertFromJson dispatches on
        // each entry's type and every type writes its own fields.
        JsonArrayHelper.addAction(actionArray, "LIKE",
            "url" to likeAction.defaultUrl,
            "clickTrackingParams" to likeAction.defaultTrackingParams,
            "endpoint" to likeAction.defaultAction
        )
        JsonArrayHelper.addAction(actionArray, "REMOVE_LIKE",
            "url" to likeAction.toggledUrl,
            "clickTrackingParams" to likeAction.toggledTrackingParams,
            "endpoint" to likeAction.toggledAction
        )
        JsonArrayHelper.addAction(actionArray, "DISLIKE",
            "url" to dislikeAction.defaultUrl,
            "clickTrackingParams" to dislikeAction.defaultTrackingParams,
            "endpoint" to dislikeAction.defaultAction
        )
        JsonArrayHelper.addAction(actionArray, "REMOVE_DISLIKE",
            "url" to dislikeAction.toggledUrl,
            "clickTrackingParams" to dislikeAction.toggledTrackingParams,
            "endpoint" to dislikeAction.toggledAction
        )
        JsonArrayHelper.addAction(actionArray, "REPLY",
            "url" to replyUrl,
            "clickTrackingParams" to replyTrackingParams,
            "endpoint" to replyReplyParams
        )
        JsonArrayHelper.addAction(actionArray, "UPDATE",
            "url" to updateUrl,
            "clickTrackingParams" to updateTrackingParams,
            "endpoint" to updateParams
        )
        JsonArrayHelper.addAction(actionArray, "DELETE",
            "url" to deleteUrl,
            "clickTrackingParams" to deleteTrackingParams,
            "endpoint" to deleteParams
        )
        // Unlike the other actions, this one carries the whole replyCommentsParam object as a
        // string rather than a url, tracking and endpoint triple.
        JsonArrayHelper.addActionParams(
            actionArray,
            "REPLY_COMMENT_LIST",
            JsonUtils.toJsonString(replyCommentsParam)
        )

        val json = JsonObject()
        json.addProperty("videoUrl", videoUrl)
        json.addProperty("isMyComment", isMyComment)
        json.addProperty("channelId", channelId)
        json.addProperty("channelUrl", channelUrl)
        json.addProperty("channelImage", channelImage)
        json.addProperty("channelName", channelName)
        json.addProperty("publishAt", publishAt)
        json.addProperty("isLiked", isLiked)
        // The item has no dislike flag of its own, so dislike state comes from dislikeAction,
        // while like state comes from the isLiked field rather than likeAction.
        json.addProperty("isDisliked", dislikeAction.isToggled)
        json.addProperty("likeCount", likeCount)
        json.addProperty("replyCount", replyCount)
        json.add("actions", actionArray)
        val replyCommentArray = JsonArray()
        // Recursion keeps replies of replies nested to whatever depth the list holds.
        replyComments.forEach {
            replyCommentArray.add(it.convertToJson())
        }
        json.add("replyComments", replyCommentArray)
        json.addProperty("id", id)
        json.addProperty("url", url)
        json.addProperty("image", image)
        json.addProperty("title", title)
        json.addProperty("desc", desc)
        json.addProperty("contentType", contentType)

        val commentMsgArray = JsonArray()
        // Parts are written in list order, which convertFromJson relies on when it concatenates
        // their text into desc.
        commentMsgList.forEach {
            commentMsgArray.add(it.convertToJson())
        }
        json.add("commentMsgList", commentMsgArray)

        return json
    }

    companion object {
        /**
         * Null input yields null; otherwise a CommentItem is returned, with each field read from
         * the key convertToJson writes.
         */
        fun convertFromJson(content: JsonObject?): CommentItem? {
            content ?: return null

            val commentItem = CommentItem()

            // Read before the action loop because the REPLY_COMMENT_LIST keys need the id before
            // commentItem.id is assigned further down.
            val id = JsonUtils.getString(content, "id")
            val isLiked = JsonUtils.getBoolean(content, "isLiked")
            val isDisliked = JsonUtils.getBoolean(content, "isDisliked")
            val actionArray = JsonUtils.getJsonArray(content, "actions")
            // Each entry's "params" string is parsed as JSON. Entries whose params come out empty
            // are skipped, which leaves that action's fields at their defaults.
            actionArray?.forEach {
                val params =
                    JsonStringParser.parse(
                        JsonUtils.getString(
                            it.asJsonObject,
                            "params"
                        )
                    )
                if (JsonUtils.isEmpty(params)) {
                    return@forEach
                }
                val action = JsonUtils.getString(it.asJsonObject, "type")
                val url = JsonUtils.getString(params, "url")
                val trackingParams = JsonUtils.getString(params, "clickTrackingParams")
                val endpoint = JsonUtils.getString(params, "endpoint")
                // Types not listed here are ignored. For example, a REPLY entry whose params hold
                // url "u", clickTrackingParams "t" and endpoint "e" sets replyUrl to "u",
                // replyTrackingParams to "t" and replyReplyParams to "e".
                when (action) {
                    "LIKE" -> {
                        // isToggled is set only in this branch, so without a usable LIKE entry
                        // likeAction keeps its default toggle state even when isLiked is true.
                        commentItem.likeAction.isToggled = isLiked
                        commentItem.likeAction.defaultUrl = url
                        commentItem.likeAction.defaultTrackingParams = trackingParams
                        commentItem.likeAction.defaultAction = endpoint
                    }
                    "REMOVE_LIKE" -> {
                        commentItem.likeAction.toggledUrl = url
                        commentItem.likeAction.toggledTrackingParams = trackingParams
                        commentItem.likeAction.toggledAction = endpoint
                    }
                    "DISLIKE" -> {
                        commentItem.dislikeAction.isToggled = isDisliked
                        commentItem.dislikeAction.defaultUrl = url
                        commentItem.dislikeAction.defaultTrackingParams = trackingParams
                        commentItem.dislikeAction.defaultAction = endpoint
                    }
                    "REMOVE_DISLIKE" -> {
                        commentItem.dislikeAction.toggledUrl = url
                        commentItem.dislikeAction.toggledTrackingParams = trackingParams
                        commentItem.dislikeAction.toggledAction = endpoint
                    }
                    "REPLY" -> {
                        commentItem.replyUrl = url
                        commentItem.replyTrackingParams = trackingParams
                        commentItem.replyReplyParams = endpoint
                    }
                    "UPDATE" -> {
                        commentItem.updateUrl = url
                        commentItem.updateTrackingParams = trackingParams
                        commentItem.updateParams = endpoint
                    }
                    "DELETE" -> {
                        commentItem.deleteUrl = url
                        commentItem.deleteTrackingParams = trackingParams
                        commentItem.deleteParams = endpoint
                    }
                    "REPLY_COMMENT_LIST" -> {
                        // The map is process-wide and keyed by prefix plus comment id, so a later
                        // comment with the same id overwrites these entries, and an empty id
                        // leaves just the bare prefixes as keys.
                        YoutubeParamsMap.getInstance()
                            .put("${YoutubeParamsMap.REPLY_CONTINUATION}$id", endpoint)
                        YoutubeParamsMap.getInstance()
                            .put("${YoutubeParamsMap.REPLY_CLICK_TRACKING_PARAMS}$id", trackingParams)
                    }
                }
            }

            // mapNotNull drops parts that CommentMsg.convertFromJson returns as null, while
            // asJsonObject throws if an element is not a JSON object.
            val commentMsgList = JsonUtils.getJsonArray(content, "commentMsgList")
                ?.mapNotNull { CommentMsg.convertFromJson(it.asJsonObject) }?.toMutableList() ?: ArrayList()

            // Texts are joined with no separator, so the parts "Hi " and "@x" give "Hi @x"; any
            // "desc" key in the input is ignored.
            var desc = StringBuilder()
            commentMsgList.forEach {
                desc.append(it.text)
            }

            commentItem.videoUrl = JsonUtils.getString(content, "videoUrl")
            commentItem.isMyComment = JsonUtils.getBoolean(content, "isMyComment")
            commentItem.channelId = JsonUtils.getString(content, "channelId")
            commentItem.channelUrl = JsonUtils.getString(content, "channelUrl")
            commentItem.channelImage = JsonUtils.getString(content, "channelImage")
            commentItem.channelName = JsonUtils.getString(content, "channelName")
            commentItem.publishAt = JsonUtils.getString(content, "publishAt")
            commentItem.isLiked = JsonUtils.getBoolean(content, "isLiked")
            commentItem.likeCount = JsonUtils.getString(content, "likeCount")
            commentItem.replyCount = JsonUtils.getString(content, "replyCount")
            // Replies are parsed by this same method, so nesting is rebuilt to the depth present
            // in the input.
            commentItem.replyComments =
                JsonUtils.getJsonArray(content, "replyComments")
                    ?.mapNotNull { convertFromJson(it.asJsonObject) }?.toMutableList() ?: ArrayList()
            commentItem.id = id
            // url and image are cleared rather than read, so values written by convertToJson are
            // lost on reading.
            commentItem.url = ""
            commentItem.image = ""
            commentItem.title = JsonUtils.getString(content, "title")
            commentItem.desc = desc.toString()
            commentItem.contentType = "commentItem"
            commentItem.commentMsgList = commentMsgList

            return commentItem
        }
    }
}
