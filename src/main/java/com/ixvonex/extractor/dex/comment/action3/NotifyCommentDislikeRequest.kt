package com.ixvonex.extractor.dex.comment.action3

import com.ixvonex.extractor.dex.hotfix.request.comment.rating.dislike.impl.CommentDislikeRequest

/**
 * Toggles the dislike of a comment shown from a notification.
 */
class NotifyCommentDislikeRequest : CommentDislikeRequest() {

    override fun getServiceName(): String = "notification.dislikeComment"
}
