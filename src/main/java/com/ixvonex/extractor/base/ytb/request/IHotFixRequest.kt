/*
 * Each typed operation takes a parameter object derived from IRequestParam and returns an
 * IBaseResponse. Its nullable data carries the result, and the success flag, code and message
 * report the outcome. All of these operations are non-suspending and return their response
 * directly. requestData alone is a suspend function working on raw Gson JSON. Most write actions
 * return Boolean, while subscribe, history handling, stop-notification, watch later and reply add
 * or update return a model instead.
 */
package com.ixvonex.extractor.base.ytb.request

import com.google.gson.JsonObject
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

/**
 * What the host calls on the request facade.
 */
interface IHotFixRequest {
    /**
     * Data is a nullable Boolean, so read isSuccessful before trusting it.
     */
    fun addToHistory(param: IRequestAddToHistoryParam): IBaseResponse<Boolean>
    /**
     * Takes the home-page params type rather than a dedicated account type, so account lookup uses
     * the same cookie and locale settings.
     */
    fun requestAccountInfo(requestParam: IRequestHomeParam): IBaseResponse<IAccountInfo>
    /**
     * Shares IRequestSearchParam with requestSearch but yields plain strings instead of items.
     */
    fun requestAssociateSearch(requestParam: IRequestSearchParam): IBaseResponse<List<String>>
    /**
     * The about, channels, playlist and video tab calls all take IRequestChannelTabParam. Only the
     * method called decides which tab model comes back.
     */
    fun requestChannelAboutInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelAboutInfo>
    fun requestChannelChannelInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelChannelInfo>
    /**
     * Home uses its own param type with a mutable channelUrl instead of the tab browse id.
     */
    fun requestChannelHomeInfo(requestParam: IRequestChannelHomeParam): IBaseResponse<IChannelHomeInfo>
    /**
     * Whole channel page by URL, including its video list and has-more flag.
     */
    fun requestChannelInfo(requestParam: IRequestChannelParam): IBaseResponse<IChannelInfo>
    fun requestChannelPlaylistInfo(requestParam: IRequestChannelTabParam): IBaseResponse<IChannelPlaylistInfo>
    fun requestChannelVideoInfo(param: IRequestChannelTabParam): IBaseResponse<IChannelVideoInfo>
    /**
     * Comment votes take the full ICommentItem, whose ICommentAction pairs hold the default and
     * toggled endpoints.
     */
    fun requestCommentDislike(requestParam: IRequestCommentDislikeParam): IBaseResponse<Boolean>
    fun requestCommentLike(requestParam: IRequestCommentLikeParam): IBaseResponse<Boolean>
    /**
     * The result bundles the comment items with their sort options and reply endpoint data.
     */
    fun requestCommentList(requestParam: IRequestCommentListParam): IBaseResponse<IComments>
    /**
     * Returns an ICommentItem rather than a Boolean, unlike the delete call below.
     */
    fun requestCommentReplyAdd(requestParam: IRequestCommentReplyAddParam): IBaseResponse<ICommentItem>
    fun requestCommentReplyDelete(param: IRequestCommentReplyDeleteParam): IBaseResponse<Boolean>
    /**
     * Replies come back as a full IComments page, the same model as top-level comments.
     */
    fun requestCommentReplyList(requestParam: IRequestCommentReplyListParam): IBaseResponse<IComments>
    /**
     * Returns an ICommentItem like the add call; isReply on the param marks reply edits.
     */
    fun requestCommentReplyUpdate(requestParam: IRequestCommentReplyUpdateParam): IBaseResponse<ICommentItem>
    /**
     * Takes the IPlaylistOption that requestPlaylistOption returns, plus the new title.
     */
    fun requestCreatePlaylist(requestParam: IRequestCreatePlaylistParam): IBaseResponse<Boolean>
    /**
     * Its return is nullable instead of wrapped in IBaseResponse, so callers must handle null
     * themselves.
     */
    suspend fun requestData(params: JsonObject): JsonObject?
    fun requestFeaturedList(requestParam: IRequestParam): IBaseResponse<List<IBaseItem>>
    /**
     * IGuideInfo declares no members, so the data must be cast to a concrete type to be used.
     */
    fun requestGuide(requestParam: IRequestParam): IBaseResponse<IGuideInfo>
    /**
     * Takes and returns IHistoryOption, so the returned option can be stored in place of the one
     * sent.
     */
    fun requestHandleHistory(requestParam: IRequestHandleHistoryParam): IBaseResponse<IHistoryOption>
    /**
     * Hide and stop both take INotificationItemOption; hide reports a Boolean while stop returns
     * an option.
     */
    fun requestHideNotification(requestParam: IRequestHideNotificationParam): IBaseResponse<Boolean>
    /**
     * IHistory exposes only two nullable options; per-video history items appear in
     * ILibrary.historyList.
     */
    fun requestHistoryList(requestParam: IRequestHistoryListParam): IBaseResponse<IHistory>
    /**
     * One call fills all four ILibrary lists plus the two total strings.
     */
    fun requestLibrary(requestParam: IRequestLibraryParam): IBaseResponse<ILibrary>
    /**
     * Liked entries use ILikedVideoItem, which adds remove-like endpoints to the base video item.
     */
    fun requestLikedList(requestParam: IRequestLikedListParam): IBaseResponse<List<ILikedVideoItem>>
    /**
     * Sends one IVideoItemOption, such as an entry from ILikedVideoItem.optionList.
     */
    fun requestNotInterested(requestParam: IRequestNotInterestedParam): IBaseResponse<Boolean>
    /**
     * The only Int-valued result. Data is nullable, so a missing count arrives as null, not zero.
     */
    fun requestNotificationCount(requestParam: IRequestNotificationCountParam): IBaseResponse<Int>
    /**
     * Items are member-less INotificationItem values, passed back to the record and comment-list
     * calls.
     */
    fun requestNotificationList(requestParam: IRequestNotificationListParam): IBaseResponse<List<INotificationItem>>
    /**
     * These param types extend IRequestCommentDislikeParam and IRequestCommentLikeParam. So a
     * notification param is also accepted by requestCommentDislike and requestCommentLike.
     */
    fun requestNotifyCommentDislike(requestParam: IRequestNotifyCommentDislikeParam): IBaseResponse<Boolean>
    fun requestNotifyCommentLike(requestParam: IRequestNotifyCommentLikeParam): IBaseResponse<Boolean>
    /**
     * Comments for one notification item come back as the member-less INotificationComments.
     */
    fun requestNotifyCommentList(requestParam: IRequestNotifyCommentListParam): IBaseResponse<INotificationComments>
    /**
     * The reply add, delete and update params here extend the plain comment params, so the plain
     * calls accept them too.
     */
    fun requestNotifyCommentReplyAdd(requestParam: IRequestNotifyCommentReplyAddParam): IBaseResponse<ICommentItem>
    fun requestNotifyCommentReplyDelete(requestParam: IRequestNotifyCommentReplyDeleteParam): IBaseResponse<Boolean>
    /**
     * Its param does not extend the plain reply list param, yet the result is the same IComments
     * model.
     */
    fun requestNotifyCommentReplyList(requestParam: IRequestNotifyCommentReplyListParam): IBaseResponse<IComments>
    fun requestNotifyCommentReplyUpdate(requestParam: IRequestNotifyCommentReplyUpdateParam): IBaseResponse<ICommentItem>
    /**
     * The returned IPlaylistInfo is the input of both playlist like calls below.
     */
    fun requestPlaylistInfo(requestParam: IRequestPlaylistParam): IBaseResponse<IPlaylistInfo>
    /**
     * requestPlaylistLike takes only the info; requestPlaylistLikeChange adds an explicit isLike
     * flag.
     */
    fun requestPlaylistLike(requestParam: IRequestPlaylistLikeParam): IBaseResponse<Boolean>
    fun requestPlaylistLikeChange(requestParam: IRequestPlaylistLikeChangeParam): IBaseResponse<Boolean>
    /**
     * The result is the input type of requestCreatePlaylist.
     */
    fun requestPlaylistOption(requestParam: IRequestPlaylistOptionParam): IBaseResponse<IPlaylistOption>
    fun requestRecordNotification(requestParam: IRequestRecordNotificationParam): IBaseResponse<Boolean>
    /**
     * Mixed result list like requestFeaturedList; entries need casting to channel, playlist or
     * video item types.
     */
    fun requestSearch(param: IRequestSearchParam): IBaseResponse<List<IBaseItem>>
    /**
     * Returns an INotificationItemOption instead of a Boolean.
     */
    fun requestStopNotification(requestParam: IRequestStopNotificationParam): IBaseResponse<INotificationItemOption>
    /**
     * Returns an IChannelItem rather than a Boolean, carrying subscription state and both endpoint
     * sets.
     */
    fun requestSubscribe(requestParam: IRequestSubscribeParam): IBaseResponse<IChannelItem>
    /**
     * Both subscription calls take the same param. One yields channel items, the other the
     * member-less ISubscriptionList.
     */
    fun requestSubscriptionChannelList(requestParam: IRequestSubscriptionParam): IBaseResponse<List<IChannelItem>>
    fun requestSubscriptionList(requestParam: IRequestSubscriptionParam): IBaseResponse<ISubscriptionList>
    fun requestTrending(requestParam: IRequestTrendingParam): IBaseResponse<ITrending>
    /**
     * Shares the trending param type; returns a mixed IBaseItem list that needs casting.
     */
    fun requestTrendingTab(requestParam: IRequestTrendingParam): IBaseResponse<List<IBaseItem>>
    /**
     * Takes the same IRequestDetailParam as IVideoAnalyzer.getVideoInfo. It returns the
     * IVideoDetail that the like, dislike, add-to-history and watch-time params carry.
     */
    fun requestVideoDetailInfo(requestParam: IRequestDetailParam): IBaseResponse<IVideoDetail>
    /**
     * Video votes take an IVideoDetail, as returned by requestVideoDetailInfo, not an IVideoItem.
     */
    fun requestVideoDislike(param: IRequestDislikeParam): IBaseResponse<Boolean>
    fun requestVideoLike(param: IRequestLikeParam): IBaseResponse<Boolean>
    /**
     * The option item carries both add and remove endpoints, and the param's isAdd flag travels
     * with it.
     */
    fun requestVideoPlaylist(requestParam: IRequestVideoPlaylistParam): IBaseResponse<Boolean>
    /**
     * The use-site out projection lets this hold a response for any IBaseItem subtype. Its data
     * can only be read as IBaseItem.
     */
    fun requestWatchLater(requestParam: IRequestWatchLaterParam): IBaseResponse<out IBaseItem>
    /**
     * Each IVideoItem in the list carries its own remove watch-later endpoint strings.
     */
    fun requestWatchLaterList(requestParam: IRequestWatchLaterListParam): IBaseResponse<List<IVideoItem>>
    /**
     * Takes the video's IVideoDetail plus start and end seconds as Long.
     */
    fun requestWatchTime(param: IRequestWatchTimeParam): IBaseResponse<Boolean>
}
