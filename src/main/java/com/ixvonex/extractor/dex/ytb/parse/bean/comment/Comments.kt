/*
 * Holds one page of parsed comment data and moves it to and from Gson JSON trees. The companion
 * convertFromJson builds a Comments from a wrapper that has a params object and a content object.
 * It hands each comment entry to CommentItem and each sort option to the nested SortType.
 * convertToJson writes the comment count, flags, comments and sort types back as one flat object.
 * SortType keeps its url, endpoint and tracking params in a JSON string under params, which its
 * own convertFromJson parses back, so a SortType survives a round trip.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.comment

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils

class Comments : IComments {

    override var commentCount = "0"
    override var hasMoreComments = false
    override var commentList = mutableListOf<CommentItem>()
    override var sortTypeList = mutableListOf<SortType>()
    override var replyUrl:String = ""
    override var replyParams:String = ""
    override var replyTrackingParams:String = ""
    override var hasChannel = false

    /**
     * Reply fields are not written here, and hasMoreComments goes out as a plain boolean.
     * convertFromJson takes that flag from params.nextPage and the reply fields from
     * params.addComment, so output of this method does not carry those values when read back.
     */
    fun convertToJson(): JsonObject {
        val root = JsonObject()
        root.addProperty("hasMoreComments", hasMoreComments)
        root.addProperty("commentCount", commentCount)

        val commentArray = JsonArray()
        commentList.forEach {
            commentArray.add(it.convertToJson())
        }
        root.add("commentList", commentArray)

        val sortTypeArray = JsonArray()
        sortTypeList.forEach {
            sortTypeArray.add(it.convertToJson())
        }
        root.add("sortTypeList", sortTypeArray)

        root.addProperty("hasChannel", hasChannel)

        return root
    }

    class SortType : IComments.ISortType {
        override var title: String = ""
        override var continuation: String = ""
        override var clickTrackingParams: String = ""
        var url: String = ""

        fun convertToJson(): JsonObject {
            val root = JsonObject()
            root.addProperty("title", title)
            val params = JsonObject()
            params.addProperty("url", url)
            params.addProperty("endpoint", continuation)
            params.addProperty("clickTrackingParams", clickTrackingParams)
            // params is stored as a serialized string, not as a nested object;
            // SortType.convertFromJson re-parses it with JsonStringParser, so the keys written
            // here and read there must stay in step.
            root.addProperty("params", params.toString())
            return root
        }

        companion object {
            fun convertFromJson(content: JsonObject?): SortType? {
                var sortType: SortType? = null
                if (content != null) {
                    val params = JsonStringParser.parse(JsonUtils.getString(content, "params"))
                    sortType = SortType().apply {
                        title = JsonUtils.getString(content, "title")
                        continuation = JsonUtils.getString(params, "endpoint")
                        clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
                        url = JsonUtils.getString(params, "url")
                    }
                }
                return sortType
            }
        }
    }

    companion object {

        /**
         * Returns null only when data is null. addComment arrives as a JSON string inside params
         * and is parsed before its url, endpoint and clickTrackingParams become the reply fields.
         */
        fun convertFromJson(data: JsonObject?): Comments? {
            var comments: Comments? = null
            if (data != null) {
                val addComment = JsonStringParser.parse(
                    JsonUtils.getString(
                        JsonUtils.getJsonObject(data, "params"),
                        "addComment"
                    )
                )
                val nextPage = JsonUtils.getJsonObject(data, "params")?.let {
                    JsonUtils.getString(
                        it,
                        "nextPage"
                    )
                }
                val content = JsonUtils.getJsonObject(data, "content")
                comments = Comments().apply {
                    commentCount = JsonUtils.getString(content, "commentCount")
                    // Example: a nextPage of null or "" gives false, and any non-empty token gives
                    // true.
                    hasMoreComments = !TextUtils.isEmpty(nextPage)

                    // asJsonObject throws IllegalStateException for an element that is not a JSON
                    // object; mapNotNull only drops entries for which the item parser returns
                    // null.
                    this.commentList = JsonUtils.getJsonArray(content, "commentList")?.mapNotNull {
                        CommentItem.convertFromJson(it.asJsonObject)
                    }?.toMutableList() ?: mutableListOf()

                    this.sortTypeList =
                        JsonUtils.getJsonArray(content, "sortTypeList")?.mapNotNull {
                            SortType.convertFromJson(it.asJsonObject)
                        }?.toMutableList() ?: mutableListOf()

                    this.replyUrl = JsonUtils.getString(addComment, "url")
                    this.replyParams = JsonUtils.getString(addComment, "endpoint")
                    this.replyTrackingParams = JsonUtils.getString(addComment, "clickTrackingParams")
                    this.hasChannel = JsonUtils.getBoolean(content, "hasChannel")
                }
            }
            return comments
        }
    }
}
