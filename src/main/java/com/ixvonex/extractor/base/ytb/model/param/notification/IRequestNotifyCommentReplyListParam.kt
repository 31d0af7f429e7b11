/*
 * Notification-side reply list params; a separate IRequestParam subtype, not an
 * IRequestCommentReplyListParam.
 */
package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestNotifyCommentReplyListParam : IRequestParam {
    val commentItem: ICommentItem
}
