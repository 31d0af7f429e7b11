/*
 * Routes one JSON request to the handler for its service name and returns that handler's JSON
 * result. The service name is read from the stored requestData. The matching branch then builds a
 * new VariableContentLoader and fetches variable content from the same requestData. It passes that
 * content to the chosen request or parser class and awaits execute(). Several names share a
 * handler: "video.download" and "video.detailInfo", "channel.subscribe" and "channel.unsubscribe",
 * "no_interested" and "undo_no_interested", and the video and notification comment actions. The
 * dispatcher passes those handlers nothing but the fetched content, so it does not itself tell
 * such names apart.
 */
package com.ixvonex.extractor.dex.request2

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.service.call.VariableContentLoader
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.service.request.account.AccountInfoRequest
import com.ixvonex.extractor.dex.service.request.channel.about.ChannelAboutRequest
import com.ixvonex.extractor.dex.service.request.channel.home.ChannelRedirectRequest
import com.ixvonex.extractor.dex.service.request.channel.list.ChannelListRequest
import com.ixvonex.extractor.dex.service.request.channel.playlist.ChannelPlaylistRequest
import com.ixvonex.extractor.dex.service.request.channel.videos.ChannelVideoListRequest
import com.ixvonex.extractor.dex.service.request.comment.add.VideoAddCommentRequest
import com.ixvonex.extractor.dex.service.request.comment.delete.DeleteCommentRequest
import com.ixvonex.extractor.dex.comments.parsers.page.PageCommentParsers
import com.ixvonex.extractor.dex.service.request.comment.rate.dislike.DislikeCommentRequest
import com.ixvonex.extractor.dex.service.request.comment.rate.like.LikeCommentRequest
import com.ixvonex.extractor.dex.service.request.comment.reply.add.VideoAddCommentReplyRequest
import com.ixvonex.extractor.dex.ytb.comment.client.CommentReplyListRequest
import com.ixvonex.extractor.dex.service.request.comment.reply.update.UpdateCommentReplyRequest
import com.ixvonex.extractor.dex.service.request.comment.update.UpdateCommentRequest
import com.ixvonex.extractor.dex.service.request.coulan.CouLanRequest
import com.ixvonex.extractor.dex.service.request.featured.feed.FeaturedRequest
import com.ixvonex.extractor.dex.service.request.featured.tabs.FeaturedTabRequest
import com.ixvonex.extractor.dex.service.request.guide.GuideRequest
import com.ixvonex.extractor.dex.service.request.history.add.AddToHistoryRequest
import com.ixvonex.extractor.dex.service.request.history.clear.ClearHistoryRequest
import com.ixvonex.extractor.dex.service.request.history.list.HistoryListRequest
import com.ixvonex.extractor.dex.service.request.history.remove.RemoveHistoryRequest
import com.ixvonex.extractor.dex.service.request.history.toggle.SwitchHistoryRequest
import com.ixvonex.extractor.dex.service.request.history.watchtime.UpdateWatchTimeRequest
import com.ixvonex.extractor.dex.service.request.library.LibraryRequest
import com.ixvonex.extractor.dex.service.request.notification.comment.add.AddCommentRequest
import com.ixvonex.extractor.dex.service.request.notification.comment.list.page.NotificationCommentListRequest
import com.ixvonex.extractor.dex.service.request.notification.comment.reply.add.AddCommentReplyRequest
import com.ixvonex.extractor.dex.service.request.notification.comment.reply.list.page.NotificationCommentReplyListRequest
import com.ixvonex.extractor.dex.service.request.notification.count.NotificationCountRequest
import com.ixvonex.extractor.dex.service.request.notification.hide.NotificationHideRequest
import com.ixvonex.extractor.dex.service.request.notification.list.NotificationListRequest
import com.ixvonex.extractor.dex.service.request.notification.record.NotificationRecordRequest
import com.ixvonex.extractor.dex.service.request.notification.stop.NotificationStopRequest
import com.ixvonex.extractor.dex.service.request.playlist.create.AddToNewPlaylistRequest
import com.ixvonex.extractor.dex.service.request.playlist.detail.PlaylistRequest
import com.ixvonex.extractor.dex.service.request.playlist.liked.PlaylistLikedListRequest
import com.ixvonex.extractor.dex.service.request.playlist.list.PlaylistOptionRequest
import com.ixvonex.extractor.dex.service.request.playlist.queue.create.CreateQueueRequest
import com.ixvonex.extractor.dex.service.request.playlist.update.UpdatePlaylistRequest
import com.ixvonex.extractor.dex.service.request.playlist.videos.UpdatePlaylistVideoRequest
import com.ixvonex.extractor.dex.service.request.playlist.watchlater.WatchLaterListRequest
import com.ixvonex.extractor.dex.service.request.search.associate.SearchAssociateRequest
import com.ixvonex.extractor.dex.service.request.search.list.SearchListRequest
import com.ixvonex.extractor.dex.service.request.subscription.channels.SubscriptionChannelListRequest
import com.ixvonex.extractor.dex.service.request.subscription.subscribe.ChannelSubscriptionRequest
import com.ixvonex.extractor.dex.service.request.subscription.videos.SubscriptionVideoListRequest
import com.ixvonex.extractor.dex.service.request.trending.TrendingRequest
import com.ixvonex.extractor.dex.service.request.trending.TrendingTabRequest
import com.ixvonex.extractor.dex.service.request.video.addwatchlater.AddToWatchLaterRequest
import com.ixvonex.extractor.dex.service.request.video.detail.VideoDetailInfoRequest
import com.ixvonex.extractor.dex.service.request.video.interest.NoInterestedRequest
import com.ixvonex.extractor.dex.service.request.video.rating.dislike.DislikeVideoRequest
import com.ixvonex.extractor.dex.service.request.video.rating.like.LikeVideoRequest
import com.ixvonex.extractor.dex.service.request.video.removewatchlater.RemoveFromWatchLaterRequest

/**
 * Loads the variable content of [requestData] and hands it to the request
 * that handles the request's service name.
 */
internal class ServiceRequestLambda(
    private val requestData: JsonObject
) {

    /**
     * The service name is looked up before anything is loaded. Content is fetched only inside the
     * matched branch, so a name with no branch throws IllegalArgumentException without any
     * loading. That holds both for a missing name and for a present but unlisted one. Matching is
     * exact string equality, so "History.clear" falls to else. For example,
     * "playlist.removeLikeVideo" builds LikeVideoRequest, the same class as "video.likeVideo",
     * from freshly fetched content. Each call creates its own loader and handler, so nothing is
     * kept between calls apart from requestData.
     */
    suspend operator fun invoke(): JsonObject = when (RequestParams.getServiceName(requestData)) {
        "history.clear" -> ClearHistoryRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.commentReplyList" -> CommentReplyListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "history.updateWatchTime" -> UpdateWatchTimeRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "history.list" -> HistoryListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "explore.trendingTab" -> TrendingTabRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.createQueue" -> CreateQueueRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "explore.trending" -> TrendingRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "history.addToHistory" -> AddToHistoryRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.download" -> VideoDetailInfoRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "watchlater.videoList" -> WatchLaterListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.hide" -> NotificationHideRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.list" -> NotificationListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.stop" -> NotificationStopRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.addToNewPlaylist" -> AddToNewPlaylistRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.deleteComment" -> DeleteCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.addComment" -> AddCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.updateCommentReply" -> UpdateCommentReplyRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "channel.channelList" -> ChannelListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.likeVideo" -> LikeVideoRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "couLan" -> CouLanRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "no_interested" -> NoInterestedRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "undo_no_interested" -> NoInterestedRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "subscription.videoList" -> SubscriptionVideoListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "channel.unsubscribe" -> ChannelSubscriptionRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.dislikeComment" -> DislikeCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.detailInfo" -> PlaylistRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.dislikeVideo" -> DislikeVideoRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "history.switch" -> SwitchHistoryRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "search.list" -> SearchListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.likedList" -> PlaylistLikedListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.addCommentReply" -> VideoAddCommentReplyRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.addToWatchLater" -> AddToWatchLaterRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "featuredTab" -> FeaturedTabRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.addComment" -> VideoAddCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "channel.playlistList" -> ChannelPlaylistRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "featured" -> FeaturedRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "channel.home" -> ChannelRedirectRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.detailInfo" -> VideoDetailInfoRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.dislikeComment" -> DislikeCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "guide" -> GuideRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.updateComment" -> UpdateCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "library" -> LibraryRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "channel.about" -> ChannelAboutRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.updatePlaylist" -> UpdatePlaylistRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.record" -> NotificationRecordRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.commentList" -> NotificationCommentListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.watchLaterList" -> WatchLaterListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.list" -> PlaylistOptionRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.commentList" -> PageCommentParsers(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "accountInfo" -> AccountInfoRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.likeComment" -> LikeCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "subscription.channelList" -> SubscriptionChannelListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "channel.subscribe" -> ChannelSubscriptionRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.likeComment" -> LikeCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "search.associate" -> SearchAssociateRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.count" -> NotificationCountRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "history.removeHistoryVideo" -> RemoveHistoryRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.deleteComment" -> DeleteCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.updateComment" -> UpdateCommentRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.removeLikeVideo" -> LikeVideoRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.updatePlaylistVideo" -> UpdatePlaylistVideoRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.addCommentReply" -> AddCommentReplyRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "notification.commentReplyList" -> NotificationCommentReplyListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "video.updateCommentReply" -> UpdateCommentReplyRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "playlist.removeFromWatchLater" -> RemoveFromWatchLaterRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        "channel.videoList" -> ChannelVideoListRequest(VariableContentLoader().fetchVariableContent(requestData)).execute()
        else -> throw IllegalArgumentException("requestData must have serviceName")
    }
}
