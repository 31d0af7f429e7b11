/*
 * Routes each operation of the HotFixRequestBase contract to a handler. Most methods build a fresh
 * request object and return what its request(param) yields, untouched. Write actions on comments,
 * in both the regular and the notification form, first check ChannelInfo.hasChannel(); without a
 * channel they send nothing and return a ResultHolder with code -405, a create-a-channel message
 * and a neutral payload. Two methods rewrite a URL field on the caller's param object in place
 * before delegating. The account, featured list, library, notification count, subscription list,
 * trending and video detail methods hand runRequest a typed task plus a lambda that runs an
 * ActionRequest with the same param and calls the inherited successCallback when it succeeds.
 */
package com.ixvonex.extractor.dex.request2

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.base.ytb.model.IAccountInfo
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.IChannelInfo
import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.IGuideInfo
import com.ixvonex.extractor.base.ytb.model.IHistory
import com.ixvonex.extractor.base.ytb.model.IHistoryOption
import com.ixvonex.extractor.base.ytb.model.ILibrary
import com.ixvonex.extractor.base.ytb.model.ILikedVideoItem
import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.IPlaylistOption
import com.ixvonex.extractor.base.ytb.model.ISubscriptionList
import com.ixvonex.extractor.base.ytb.model.ITrending
import com.ixvonex.extractor.base.ytb.model.IVideoDetail
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.channel.tab_about.IChannelAboutInfo
import com.ixvonex.extractor.base.ytb.model.channel.tab_channel.IChannelChannelInfo
import com.ixvonex.extractor.base.ytb.model.channel.tab_home.IChannelHomeInfo
import com.ixvonex.extractor.base.ytb.model.channel.tab_playlist.IChannelPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.channel.tab_video.IChannelVideoInfo
import com.ixvonex.extractor.base.ytb.model.notification.INotificationComments
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestAddToHistoryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestChannelParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestCreatePlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHandleHistoryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHistoryListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikedListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestNotInterestedParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeChangeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistOptionParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscribeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestVideoPlaylistParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelHomeParam
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentLikeParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyAddParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyDeleteParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyListParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyUpdateParam
import com.ixvonex.extractor.base.ytb.model.param.history.IRequestWatchTimeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestHideNotificationParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationCountParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentLikeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyAddParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyDeleteParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyUpdateParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestRecordNotificationParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestStopNotificationParam
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.json.UrlBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.channel.request.ChannelInfoRequest
import com.ixvonex.extractor.dex.browse.tab.ChannelAboutRequest
import com.ixvonex.extractor.dex.browse.tab.params.ChannelChannelRequest
import com.ixvonex.extractor.dex.channel.ChannelHomeRequest
import com.ixvonex.extractor.dex.browse.continuation.ChannelPlaylistRequestHandler
import com.ixvonex.extractor.dex.browse.continuation.alt.ChannelVideoTabHandler
import com.ixvonex.extractor.dex.comment.create.CommentReplyAddRequest
import com.ixvonex.extractor.dex.comment.action.CommentReplyDeleteRequest
import com.ixvonex.extractor.dex.hotfix.request.comment.list.impl.CommentListRequest
import com.ixvonex.extractor.dex.hotfix.request.comment.rating.dislike.impl.CommentDislikeRequest
import com.ixvonex.extractor.dex.hotfix.request.comment.rating.like.impl.CommentLikeRequest
import com.ixvonex.extractor.dex.comment.replies.page.CommentReplyListRequest
import com.ixvonex.extractor.dex.comment.update.CommentReplyUpdateRequest
import com.ixvonex.extractor.dex.guide.parser.GuideRequest
import com.ixvonex.extractor.dex.core.request2.user.stats.request.AddToHistoryRequest
import com.ixvonex.extractor.dex.core.request2.user.history.parser.HistoryListRequest
import com.ixvonex.extractor.dex.history.feedback2.HistoryHandler
import com.ixvonex.extractor.dex.watchtime.request.WatchTimeRequest
import com.ixvonex.extractor.dex.home.ActionRequest
import com.ixvonex.extractor.dex.liked.parser.LikedListRequest
import com.ixvonex.extractor.dex.comment.action2.NotifyCommentReplyAddRequest
import com.ixvonex.extractor.dex.comment.thread.NotifyCommentListRequest
import com.ixvonex.extractor.dex.comment.action3.NotifyCommentDislikeRequest
import com.ixvonex.extractor.dex.comment.reply2.NotifyCommentLikeRequest
import com.ixvonex.extractor.dex.comment.action4.NotifyCommentReplyDeleteRequest
import com.ixvonex.extractor.dex.comment.replies.spf.NotifyCommentReplyListRequest
import com.ixvonex.extractor.dex.comment.update2.NotifyCommentReplyUpdateRequest
import com.ixvonex.extractor.dex.ytb.request.success.HideNotificationRequest
import com.ixvonex.extractor.dex.ytb.request.notification.NotificationListRequest
import com.ixvonex.extractor.dex.notification.option.StopNotificationRequest
import com.ixvonex.extractor.dex.request.success.RecordNotificationRequest
import com.ixvonex.extractor.dex.playlist.CreatePlaylistRequest
import com.ixvonex.extractor.dex.playlist.detail.PlaylistDetailRequest
import com.ixvonex.extractor.dex.ytb.request.like.PlaylistLikeRequest
import com.ixvonex.extractor.dex.ytb.request.popup.PlaylistLikeChangeRequest
import com.ixvonex.extractor.dex.ytb.playlist.option.PlaylistOptionService
import com.ixvonex.extractor.dex.status.check.VideoPlaylistRequest
import com.ixvonex.extractor.dex.search.associate.SearchAssociateParser
import com.ixvonex.extractor.dex.search.parse.YoutubeSearchRequest
import com.ixvonex.extractor.dex.service.youtube.browse.channel.list.SubscriptionChannelListRequest
import com.ixvonex.extractor.dex.ytb.parse.subscribe.SubscribeRequest2
import com.ixvonex.extractor.dex.ytb.parse.trending.TrendingTabRequest
import com.ixvonex.extractor.dex.feedback.NotInterestedRequest
import com.ixvonex.extractor.dex.toastpopup.VideoDislikeRequest
import com.ixvonex.extractor.dex.toastpopupalt.VideoLikeRequest
import com.ixvonex.extractor.dex.playlist.watchlater.WatchLaterRequest
import com.ixvonex.extractor.dex.playlist.continuation.WatchLaterListRequest

/**
 * Passes the host's log, getter and HTTP request hooks straight to HotFixRequestBase. The class
 * declares no fields of its own, so anything it reads besides its parameters, such as
 * successCallback, comes from the base class.
 */
class YtbRequestFacade(log: IHotFixLog, getter: IHotFixGetter, request: IHotFixHttpRequest) : HotFixRequestBase(log, getter, request) {


    /**
     * Each call uses a new AddToHistoryRequest, and the Boolean result is whatever that request
     * reports. There is no channel check here, unlike the comment write actions further down.
     */
    override fun addToHistory(param: IRequestAddToHistoryParam): IBaseResponse<Boolean> = AddToHistoryRequest().request(param)

    /**
     * Does not call a parser directly. runRequest receives an AccountInfoRequestTask built from
     * the param, and the trailing lambda supplies the follow-up step that sendRequestAndNotify
     * performs.
     */
    override fun requestAccountInfo(requestParam: IRequestHomeParam): IBaseResponse<IAccountInfo> {
        return runRequest(
            AccountInfoRequestTask(requestParam)
        ) {
            // The lambda captures the same requestParam object passed to the task, so any field
            // the task sets on it is visible to the follow-up ActionRequestTask.
            sendRequestAndNotify(requestParam)
        }
    }

    /**
     * Returns suggestion strings for a partial query. It takes the same IRequestSearchParam type
     * as requestSearch but goes through SearchAssociateParser instead of YoutubeSearchRequest.
     */
    override fun requestAssociateSearch(requestParam: IRequestSearchParam): IBaseResponse<List<String>> = SearchAssociateParser().request(requestParam)

    /**
     * The about and channel tabs share IRequestChannelTabParam and pass it on unchanged, unlike
     * requestChannelHomeInfo, which rewrites its URL first.
     */
    override fun requestChannelAboutInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelAboutInfo> = ChannelAboutRequest().request(requestParam)

    override fun requestChannelChannelInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelChannelInfo> = ChannelChannelRequest().request(requestParam)

    override fun requestChannelHomeInfo(requestParam: IRequestChannelHomeParam): IBaseResponse<IChannelHomeInfo> {
        // Overwrites channelUrl on the caller's object with a URL built from its current value and
        // tabTag. If the same param object is sent twice, the second call feeds the already built
        // URL back into buildChannelUrl.
        requestParam.channelUrl = UrlBuilder.buildChannelUrl(requestParam.channelUrl, requestParam.tabTag)
        return ChannelHomeRequest().request(requestParam)
    }

    /**
     * The whole-channel header request uses IRequestChannelParam rather than the tab param type
     * used by the per-tab methods around it.
     */
    override fun requestChannelInfo(requestParam: IRequestChannelParam): IBaseResponse<IChannelInfo> = ChannelInfoRequest().request(requestParam)

    /**
     * The playlist tab handler receives the tab param as given, including whatever tab fields the
     * caller filled in.
     */
    override fun requestChannelPlaylistInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelPlaylistInfo> = ChannelPlaylistRequestHandler().request(requestParam)

    /**
     * The video tab goes through ChannelVideoTabHandler with the param untouched; no URL rewriting
     * happens here.
     */
    override fun requestChannelVideoInfo(param: IRequestChannelTabParam): IBaseResponse<IChannelVideoInfo> {
        return ChannelVideoTabHandler().request(param)
    }

    /**
     * Comment ratings need a channel. When ChannelInfo.hasChannel() is false, no request object is
     * created, and the result is code -405, the create-a-channel message and false.
     */
    override fun requestCommentDislike(requestParam: IRequestCommentDislikeParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            CommentDislikeRequest().request(requestParam)
        } else ResultHolder(-405, "Please create a channel on YouTube before this action.", false)
    }

    /**
     * Uses the same channel gate as requestCommentDislike. Callers get -405 with false when the
     * account has no channel, instead of a server-side failure.
     */
    override fun requestCommentLike(requestParam: IRequestCommentLikeParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            CommentLikeRequest().request(requestParam)
        } else ResultHolder(-405, "Please create a channel on YouTube before this action.", false)
    }

    override fun requestCommentList(requestParam: IRequestCommentListParam): IBaseResponse<IComments> {
        // Rewrites url in place from its current value and tabTag before CommentListRequest reads
        // it. As with the channel home URL, the param object holds the built URL afterwards.
        requestParam.url = UrlBuilder.buildCommentUrl(requestParam.url, requestParam.tabTag)
        return CommentListRequest().request(requestParam)
    }

    /**
     * Without a channel, returns -405 with a fresh CommentItem() as the payload rather than null,
     * keeping the non-null ICommentItem result type.
     */
    override fun requestCommentReplyAdd(requestParam: IRequestCommentReplyAddParam): IBaseResponse<ICommentItem> {
        return if (ChannelInfo.hasChannel()) {
            CommentReplyAddRequest().request(requestParam)
        } else ResultHolder(-405, "Please create a channel on YouTube before this action.", CommentItem())
    }

    /**
     * Deleting a reply is gated like the other comment writes. The fallback payload is false,
     * since the result type is Boolean.
     */
    override fun requestCommentReplyDelete(param: IRequestCommentReplyDeleteParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            CommentReplyDeleteRequest().request(param)
        } else {
            ResultHolder(-405, "Please create a channel on YouTube before this action.", false)
        }
    }

    /**
     * Listing replies is a read and has no channel check, so it works for accounts without a
     * channel.
     */
    override fun requestCommentReplyList(requestParam: IRequestCommentReplyListParam): IBaseResponse<IComments> =
        CommentReplyListRequest().request(requestParam)

    /**
     * An update returns the edited ICommentItem. The no-channel branch mirrors
     * requestCommentReplyAdd, with -405 and an empty CommentItem().
     */
    override fun requestCommentReplyUpdate(requestParam: IRequestCommentReplyUpdateParam): IBaseResponse<ICommentItem> = if (ChannelInfo.hasChannel()) {
        CommentReplyUpdateRequest().request(requestParam)
    } else {
        ResultHolder(-405, "Please create a channel on YouTube before this action.", CommentItem())
    }

    /**
     * Creating a playlist is not channel-gated here, and the Boolean comes straight from
     * CreatePlaylistRequest.
     */
    override fun requestCreatePlaylist(requestParam: IRequestCreatePlaylistParam): IBaseResponse<Boolean> = CreatePlaylistRequest().request(requestParam)

    /**
     * This is the suspending, JSON-level entry point. It logs the params under the
     * HotFixYtbInfoParser tag, then gives runRequest a ServiceRequestLambda and a
     * ServiceRequestCallback built from the same JsonObject, and returns that call's result, which
     * may be null.
     */
    override suspend fun requestData(params: JsonObject): JsonObject? {
        // The full params object is put into the log line by string templating, so its size sets
        // the size of the log entry.
        TimberLogger.setTag("HotFixYtbInfoParser").info("requestData, params: $params")
        return runRequest(
            ServiceRequestLambda(params),
            ServiceRequestCallback(params)
        )
    }

    /**
     * The follow-up takes requestParam as it is.
     */
    override fun requestFeaturedList(requestParam: IRequestParam): IBaseResponse<List<IBaseItem>> =
        runRequest(
            FeaturedListRequestTask(
                requestParam
            )
        ) { sendRequestAndNotify(requestParam) }

    /**
     * Guide data uses the plain IRequestParam, like requestFeaturedList, but is delegated directly
     * to GuideRequest.
     */
    override fun requestGuide(requestParam: IRequestParam): IBaseResponse<IGuideInfo> = GuideRequest().request(requestParam)

    /**
     * History handling returns an IHistoryOption describing the outcome rather than a Boolean, as
     * produced by HistoryHandler.
     */
    override fun requestHandleHistory(requestParam: IRequestHandleHistoryParam): IBaseResponse<IHistoryOption> = HistoryHandler().request(requestParam)

    /**
     * Hiding a notification has no channel gate, unlike the notification comment writes below.
     */
    override fun requestHideNotification(requestParam: IRequestHideNotificationParam): IBaseResponse<Boolean> {
        return HideNotificationRequest().request(requestParam)
    }

    /**
     * The history page comes from HistoryListRequest with the param unchanged; URL building, if
     * any, happens inside that request.
     */
    override fun requestHistoryList(requestParam: IRequestHistoryListParam): IBaseResponse<IHistory> =
        HistoryListRequest().request(requestParam)

    /**
     * Library loading follows the runRequest pattern: a LibraryRequestTask from the param plus the
     * shared follow-up lambda.
     */
    override fun requestLibrary(requestParam: IRequestLibraryParam): IBaseResponse<ILibrary> = runRequest(
        LibraryRequestTask(requestParam)
    ) { sendRequestAndNotify(requestParam) }

    /**
     * This method is still overridden and working; it delegates to LikedListRequest despite the
     * deprecation mark.
     */
    @Deprecated("")
    override fun requestLikedList(requestParam: IRequestLikedListParam): IBaseResponse<List<ILikedVideoItem>> = LikedListRequest().request(requestParam)

    /**
     * Not-interested feedback returns the Boolean from NotInterestedRequest without any local
     * check.
     */
    override fun requestNotInterested(requestParam: IRequestNotInterestedParam): IBaseResponse<Boolean> = NotInterestedRequest().request(requestParam)

    /**
     * The notification count goes through runRequest with a NotificationCountRequestTask. The Int
     * result comes from the runRequest call, not from the follow-up, whose response is only
     * checked for success.
     */
    override fun requestNotificationCount(requestParam: IRequestNotificationCountParam): IBaseResponse<Int> = runRequest(
        NotificationCountRequestTask(requestParam)
    ) { sendRequestAndNotify(requestParam) }

    /**
     * The notification list is fetched directly, while the count above uses the task and follow-up
     * pattern.
     */
    override fun requestNotificationList(requestParam: IRequestNotificationListParam): IBaseResponse<List<INotificationItem>> {
        return NotificationListRequest().request(requestParam)
    }

    /**
     * This is the notification-context version of requestCommentDislike, with the same -405 and
     * false result when there is no channel.
     */
    override fun requestNotifyCommentDislike(requestParam: IRequestNotifyCommentDislikeParam): IBaseResponse<Boolean> {
        return if (ChannelInfo.hasChannel()) {
            NotifyCommentDislikeRequest().request(requestParam)
        } else ResultHolder(-405, "Please create a channel on YouTube before this action.", false)
    }

    /**
     * Uses the same gate and fallback as requestNotifyCommentDislike; only the request class
     * differs.
     */
    override fun requestNotifyCommentLike(requestParam: IRequestNotifyCommentLikeParam): IBaseResponse<Boolean> = if (ChannelInfo.hasChannel()) {
        NotifyCommentLikeRequest().request(requestParam)
    } else ResultHolder(-405, "Please create a channel on YouTube before this action.", false)

    /**
     * Reading the comments linked to a notification is not gated and returns
     * INotificationComments.
     */
    override fun requestNotifyCommentList(requestParam: IRequestNotifyCommentListParam): IBaseResponse<INotificationComments> = NotifyCommentListRequest().request(requestParam)

    /**
     * Adding a reply from a notification needs a channel; the fallback carries an empty
     * CommentItem() so the payload is non-null.
     */
    override fun requestNotifyCommentReplyAdd(requestParam: IRequestNotifyCommentReplyAddParam): IBaseResponse<ICommentItem> =
        if (ChannelInfo.hasChannel()) {
            NotifyCommentReplyAddRequest().request(requestParam)
        } else {
            ResultHolder(-405, "Please create a channel on YouTube before this action.", CommentItem())
        }

    /**
     * Deleting a notification reply falls back to false with -405 when ChannelInfo.hasChannel() is
     * false.
     */
    override fun requestNotifyCommentReplyDelete(requestParam: IRequestNotifyCommentReplyDeleteParam): IBaseResponse<Boolean> =
        if (ChannelInfo.hasChannel()) {
            NotifyCommentReplyDeleteRequest().request(requestParam)
        } else {
            ResultHolder(-405, "Please create a channel on YouTube before this action.", false)
        }

    /**
     * Reply listing in the notification context is a read, so it is passed through without the
     * channel check.
     */
    override fun requestNotifyCommentReplyList(requestParam: IRequestNotifyCommentReplyListParam): IBaseResponse<IComments> =
        NotifyCommentReplyListRequest().request(requestParam)

    /**
     * Updating a notification reply mirrors requestCommentReplyUpdate, with -405 and an empty
     * CommentItem() on the no-channel path.
     */
    override fun requestNotifyCommentReplyUpdate(requestParam: IRequestNotifyCommentReplyUpdateParam): IBaseResponse<ICommentItem> =
        if (ChannelInfo.hasChannel()) {
            NotifyCommentReplyUpdateRequest().request(requestParam)
        } else {
            ResultHolder(-405, "Please create a channel on YouTube before this action.", CommentItem())
        }

    /**
     * Playlist details come from PlaylistDetailRequest, which returns IPlaylistInfo with the param
     * as given.
     */
    override fun requestPlaylistInfo(requestParam: IRequestPlaylistParam): IBaseResponse<IPlaylistInfo> =
        PlaylistDetailRequest().request(requestParam)

    /**
     * Liking a playlist and changing that like use separate request classes and separate param
     * types.
     */
    override fun requestPlaylistLike(requestParam: IRequestPlaylistLikeParam): IBaseResponse<Boolean> = PlaylistLikeRequest().request(requestParam)

    /**
     * Changing a playlist like goes to PlaylistLikeChangeRequest; no channel check is applied to
     * playlist actions.
     */
    override fun requestPlaylistLikeChange(requestParam: IRequestPlaylistLikeChangeParam): IBaseResponse<Boolean> =
        PlaylistLikeChangeRequest().request(requestParam)

    /**
     * Playlist options are served by PlaylistOptionService rather than a Request-named class, but
     * it uses the same request(param) call shape.
     */
    override fun requestPlaylistOption(requestParam: IRequestPlaylistOptionParam): IBaseResponse<IPlaylistOption> = PlaylistOptionService().request(requestParam)

    /**
     * Recording a notification returns the Boolean from RecordNotificationRequest unchanged.
     */
    override fun requestRecordNotification(requestParam: IRequestRecordNotificationParam): IBaseResponse<Boolean> = RecordNotificationRequest().request(requestParam)

    /**
     * Full search returns mixed IBaseItem results, compared with the plain strings from
     * requestAssociateSearch.
     */
    override fun requestSearch(param: IRequestSearchParam): IBaseResponse<List<IBaseItem>> = YoutubeSearchRequest().request(param)

    /**
     * Stopping notifications yields an INotificationItemOption rather than a Boolean.
     */
    override fun requestStopNotification(requestParam: IRequestStopNotificationParam): IBaseResponse<INotificationItemOption> = StopNotificationRequest().request(requestParam)

    /**
     * Subscribing returns the resulting IChannelItem from SubscribeRequest2, with no local gate.
     */
    override fun requestSubscribe(requestParam: IRequestSubscribeParam): IBaseResponse<IChannelItem> = SubscribeRequest2().request(requestParam)

    /**
     * This method and requestSubscriptionList take the same IRequestSubscriptionParam. This one
     * delegates directly and returns only the channel items.
     */
    override fun requestSubscriptionChannelList(requestParam: IRequestSubscriptionParam): IBaseResponse<List<IChannelItem>> {
        return SubscriptionChannelListRequest().request(requestParam)
    }

    /**
     * The subscription feed uses runRequest with a SubscriptionListRequestTask and the shared
     * follow-up, returning ISubscriptionList.
     */
    override fun requestSubscriptionList(requestParam: IRequestSubscriptionParam): IBaseResponse<ISubscriptionList> = runRequest(
        SubscriptionListRequestTask(requestParam)
    ) { sendRequestAndNotify(requestParam) }

    /**
     * The trending page goes through runRequest with the follow-up, while requestTrendingTab below
     * takes the same param type and delegates directly.
     */
    override fun requestTrending(requestParam: IRequestTrendingParam): IBaseResponse<ITrending> = runRequest(
        TrendingRequestTask(requestParam)
    ) { sendRequestAndNotify(requestParam) }

    /**
     * A trending tab yields a flat IBaseItem list from TrendingTabRequest.
     */
    override fun requestTrendingTab(requestParam: IRequestTrendingParam): IBaseResponse<List<IBaseItem>> {
        return TrendingTabRequest().request(requestParam)
    }

    /**
     * Video details use VideoDetailRequestTask with the shared follow-up, so a successful
     * ActionRequest afterwards triggers successCallback.
     */
    override fun requestVideoDetailInfo(requestParam: IRequestDetailParam): IBaseResponse<IVideoDetail> = runRequest(
        VideoDetailRequestTask(requestParam)
    ) { sendRequestAndNotify(requestParam) }

    /**
     * Video dislike and like are not channel-gated, unlike comment ratings.
     */
    override fun requestVideoDislike(param: IRequestDislikeParam): IBaseResponse<Boolean> {
        return VideoDislikeRequest().request(param)
    }

    /**
     * The video like Boolean comes straight from VideoLikeRequest.
     */
    override fun requestVideoLike(param: IRequestLikeParam): IBaseResponse<Boolean> = VideoLikeRequest().request(param)

    /**
     * Whether a video is in a playlist is reported as a Boolean by VideoPlaylistRequest.
     */
    override fun requestVideoPlaylist(requestParam: IRequestVideoPlaylistParam): IBaseResponse<Boolean> = VideoPlaylistRequest().request(requestParam)

    /**
     * The result type is IBaseResponse<out IBaseItem>, so WatchLaterRequest may return a response
     * typed on any IBaseItem subtype.
     */
    override fun requestWatchLater(requestParam: IRequestWatchLaterParam): IBaseResponse<out IBaseItem> = WatchLaterRequest().request(requestParam)

    /**
     * This method is still overridden and working; it delegates to WatchLaterListRequest despite
     * the deprecation mark.
     */
    @Deprecated("")
    override fun requestWatchLaterList(requestParam: IRequestWatchLaterListParam): IBaseResponse<List<IVideoItem>> {
        return WatchLaterListRequest().request(requestParam)
    }

    /**
     * Watch-time reporting returns the Boolean from WatchTimeRequest with the param unchanged.
     */
    override fun requestWatchTime(param: IRequestWatchTimeParam): IBaseResponse<Boolean> = WatchTimeRequest().request(param)

    // Runs the follow-up action for the request and signals the base class when it succeeds.
    private fun sendRequestAndNotify(param: IRequestParam) {
        // ActionRequest gets an ActionRequestTask wrapping the param, not the param itself. Only
        // isSuccessful is read from the response, and its payload is discarded.
        val response = ActionRequest().request(ActionRequestTask(param))
        // A failed follow-up is silent here: nothing is returned or logged, and successCallback is
        // simply not called.
        if (response.isSuccessful) {
            successCallback.onSuccess()
        }
    }
}
