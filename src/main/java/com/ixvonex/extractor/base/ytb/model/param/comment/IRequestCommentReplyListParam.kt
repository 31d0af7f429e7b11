/*
 * Params naming the comment whose replies are listed. The notification variant repeats this field
 * separately.
 */
package com.ixvonex.extractor.base.ytb.model.param.comment

import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestCommentReplyListParam : IRequestParam {
    val commentItem: ICommentItem
}
