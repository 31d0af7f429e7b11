/*
 * A page of comments: count, has-more flag, items, sort options each with a continuation string,
 * reply endpoint data and a has-channel flag.
 */
package com.ixvonex.extractor.base.ytb.model

interface IComments {
    val commentCount: String
    val hasMoreComments: Boolean
    val commentList: List<ICommentItem>
    val sortTypeList: List<ISortType>
    val replyUrl: String
    val replyParams: String
    val replyTrackingParams: String
    val hasChannel: Boolean

    interface ISortType {
        val title: String
        val continuation: String
        val clickTrackingParams: String
    }
}
