package com.ixvonex.extractor.dex.hotfix.request.comment.list.impl

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.dex.comments.parsers.page.PageCommentParsers
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments

/**
 * Loads the comments of the video at param.url. The first page starts from the comment token the
 * video detail stored for that url; later pages page on by tabTag.
 */
class CommentListRequest : ServiceRequest<IRequestCommentListParam, IComments> {

    override fun getServiceName(): String = "video.commentList"

    override fun buildParams(param: IRequestCommentListParam): JsonObject = super.buildParams(param).apply {
        addProperty("url", param.url)
        if (!param.isRequestMore) {
            addProperty("initPage", YoutubeParamsMap.getInstance()[YoutubeParamsMap.COMMENT_LIST + param.url] as? String ?: "")
        }
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = PageCommentParsers(params)

    override fun createResponse(): ResultHolder<IComments> = ResultHolder()

    override fun parseCustomContent(param: IRequestCommentListParam, response: JsonObject?): IComments? =
        Comments.convertFromJson(response)
}
