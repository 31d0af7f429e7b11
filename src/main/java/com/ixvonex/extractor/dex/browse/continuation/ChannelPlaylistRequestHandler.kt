/*
 * Runs the channel playlist-tab request for one browseId and turns its JSON reply into an
 * IChannelPlaylistInfo. buildParams adds a "nextPage" object only for request-more calls, and
 * setNextPageParams fills it from the reply. The continuation and clickTrackingParams pass between
 * these two methods through the YoutubeParamsMap singleton, keyed by prefix plus browseId. So a
 * page must go through setNextPageParams before a request-more call for the same browseId can find
 * a continuation. createExecutor and createResponse supply the ChannelPlaylistRequest that runs
 * the call and the holder that receives the result.
 */
package com.ixvonex.extractor.dex.browse.continuation

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_playlist.IChannelPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.service.request.channel.playlist.ChannelPlaylistRequest
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_playlist.ChannelPlaylistInfo

class ChannelPlaylistRequestHandler : ServiceRequest<IRequestChannelTabParam, IChannelPlaylistInfo> {

    override fun getServiceName(): String = "channel.playlistList"

    override fun parseCustomContent(
        requestParam: IRequestChannelTabParam,
        jsonObject: JsonObject?
    ): IChannelPlaylistInfo? {
        val playlistsInfo = ChannelPlaylistInfo.convertFromJson(jsonObject)
        // The safe call means that when convertFromJson gives null, null is returned and
        // hasNextPage's answer is dropped.
        playlistsInfo?.hasMorePlaylists = hasNextPage(jsonObject)
        return playlistsInfo
    }

    override fun setNextPageParams(requestParam: IRequestChannelTabParam, jsonObject: JsonObject?) {
        // stored per browseId so the next page request can pick them up
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CHANNEL_PLAYLIST_CONTINUATION + requestParam.browseId] =
            jsonObject.getString("continuation")
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CHANNEL_PLAYLIST_CLICK_TRACKING_PARAMS + requestParam.browseId] =
            jsonObject.getString("clickTrackingParams")

    }

    override fun buildParams(requestParam: IRequestChannelTabParam): JsonObject {
        val requestJsonObject = super.buildParams(requestParam)
        if (requestParam.isRequestMore) {
            // A missing entry or a value that is not a String both fall back to "", so only a
            // stored non-empty string counts as a continuation.
            val continuation =
                YoutubeParamsMap.getInstance()[YoutubeParamsMap.CHANNEL_PLAYLIST_CONTINUATION + requestParam.browseId] as? String
                    ?: ""
            val clickTrackingParams =
                YoutubeParamsMap.getInstance()[YoutubeParamsMap.CHANNEL_PLAYLIST_CLICK_TRACKING_PARAMS + requestParam.browseId] as? String
                    ?: ""
            // no stored continuation: there is no further page to request
            if (continuation.isEmpty()) {
                // The empty object replaces everything super.buildParams produced, so neither
                // "nextPage" nor "params" is sent.
                return JsonObject();
            }

            val jsonObject = JsonObject()
            jsonObject.addProperty("continuation", continuation)
            jsonObject.addProperty("clickTrackingParams", clickTrackingParams)
            // "nextPage" is stored as a serialized string, for example
            // {"continuation":"abc","clickTrackingParams":"xyz"}, not as a nested object.
            requestJsonObject.addProperty("nextPage", jsonObject.toString())
        }
        // "params" is added on first-page and request-more calls alike.
        requestJsonObject.addProperty("params", requestParam.params)
        return requestJsonObject
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase {
        return ChannelPlaylistRequest(params)
    }

    override fun createResponse(): ResultHolder<IChannelPlaylistInfo> {
        return ChannelVideoResultHolder<IChannelPlaylistInfo>()
    }
}
