package com.ixvonex.extractor.dex.comment.reply2

import com.ixvonex.extractor.dex.hotfix.request.comment.rating.like.impl.CommentLikeRequest

/**
 * Toggles the like of a comment shown from a notification.
 */
class NotifyCommentLikeRequest : CommentLikeRequest() {

    override fun getServiceName(): String = "notification.likeComment"
}
