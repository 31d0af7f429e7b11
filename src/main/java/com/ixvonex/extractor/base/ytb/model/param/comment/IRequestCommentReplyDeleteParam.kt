/*
 * Params carrying the comment to delete; the notification delete variant extends this type.
 */
package com.ixvonex.extractor.base.ytb.model.param.comment

import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestCommentReplyDeleteParam : IRequestParam {
    val commentItem: ICommentItem
}
