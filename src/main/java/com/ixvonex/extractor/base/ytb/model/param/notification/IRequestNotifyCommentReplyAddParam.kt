package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestNotifyCommentReplyAddParam : IRequestParam {
    val commentItem: ICommentItem
    val commentText: String
}
