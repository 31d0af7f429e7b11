/*
 * Turns a reply-list param into request params. buildParams adds the video url and, as a JSON
 * string, either an initPage object for the first page or an updated nextPage for later ones.
 * createExecutor passes those params to the client-side CommentReplyListRequest, and
 * parseCustomContent turns its answer into Comments. The tokens are read from the shared
 * YoutubeParamsMap, so the comment list must have stored them under the comment id and the video
 * url before this runs.
 */
package com.ixvonex.extractor.dex.comment.replies.page

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyListParam
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments

/**
 * Loads the replies of a comment. The first page starts from the reply token the comment list
 * stored under the comment's id; later pages page on by tabTag. Every page carries the watch
 * page's xsrf token, which the comment ajax service wants.
 */
class CommentReplyListRequest : ServiceRequest<IRequestCommentReplyListParam, IComments> {

    override fun getServiceName(): String = "video.commentReplyList"

    override fun buildParams(param: IRequestCommentReplyListParam): JsonObject = super.buildParams(param).apply {
        val map = YoutubeParamsMap.getInstance()
        val id = param.commentItem.id
        val videoUrl = param.commentItem.videoUrl
        // A missing or non-string entry gives an empty token. The key is the prefix followed by
        // the full video url.
        val xsrfToken = map[YoutubeParamsMap.xsrfTokenKey + videoUrl] as? String ?: ""
        addProperty("videoUrl", videoUrl)
        if (param.isRequestMore) {
            // nextPage comes from the params that super.buildParams filled; if parsing gives null,
            // no nextPage is written back.
            JsonStringParser.parse(JsonUtils.getString(this, "nextPage"))?.let {
                it.addProperty("xsrfToken", xsrfToken)
                addProperty("nextPage", it.toString())
            }
        } else {
            addProperty("initPage", JsonObject().apply {
                addProperty("endpoint", map[YoutubeParamsMap.REPLY_CONTINUATION + id] as? String ?: "")
                addProperty("clickTrackingParams", map[YoutubeParamsMap.REPLY_CLICK_TRACKING_PARAMS + id] as? String ?: "")
                addProperty("xsrfToken", xsrfToken)
            }.toString())
        }
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase =
        com.ixvonex.extractor.dex.ytb.comment.client.CommentReplyListRequest(params)

    override fun createResponse(): ResultHolder<IComments> = ResultHolder()

    override fun parseCustomContent(param: IRequestCommentReplyListParam, response: JsonObject?): IComments? =
        Comments.convertFromJson(response)
}
