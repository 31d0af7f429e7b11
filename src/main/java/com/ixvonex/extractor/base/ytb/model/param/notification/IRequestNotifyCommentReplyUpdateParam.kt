/*
 * Notification-side reply update params with the same members as the plain variant.
 */
package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyUpdateParam

interface IRequestNotifyCommentReplyUpdateParam : IRequestCommentReplyUpdateParam
