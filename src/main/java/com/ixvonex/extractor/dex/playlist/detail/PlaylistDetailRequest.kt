/*
 * Configures the playlist.detailInfo service request. It adds the playlist id and URL to the
 * request params, hands execution to PlaylistRequest, collects results in a
 * ChannelVideoResultHolder and converts the returned JSON into a PlaylistInfo. hasMoreVideo on
 * that PlaylistInfo is recomputed from the continuation field inside params.nextPage, which
 * replaces whatever convertFromJson set.
 */
package com.ixvonex.extractor.dex.playlist.detail

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.UrlUtils
import com.ixvonex.extractor.dex.service.request.playlist.detail.PlaylistRequest
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo

internal class PlaylistDetailRequest : ServiceRequest<IRequestPlaylistParam, IPlaylistInfo> {

    override fun getServiceName() = "playlist.detailInfo"

    /**
     * Returns null when convertFromJson does; in that case the safe call skips the assignment and
     * hasMoreVideo is not evaluated.
     */
    override fun parseCustomContent(requestParam: IRequestPlaylistParam, response: JsonObject?): IPlaylistInfo? {
        val playlistInfo = PlaylistInfo.convertFromJson(response)
        playlistInfo?.hasMoreVideo = hasMoreVideo(response)
        return playlistInfo
    }

    override fun buildParams(requestParam: IRequestPlaylistParam): JsonObject {
        val jsonObject = super.buildParams(requestParam)
        // parseResponse stores this value as PlaylistInfo.id.
        jsonObject.addProperty("playlistId", UrlUtils.getPlaylistId(requestParam.playlistUrl))
        // both parsers read the URL (the next page keys its paging state by its id)
        jsonObject.addProperty("playlistUrl", requestParam.playlistUrl)
        return jsonObject
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase {
        return PlaylistRequest(params)
    }

    override fun createResponse(): ResultHolder<IPlaylistInfo> {
        return ChannelVideoResultHolder<IPlaylistInfo>()
    }

    // true when the page gave a continuation token (nextPage is "{}" on the last page)
    private fun hasMoreVideo(response: JsonObject?): Boolean = JsonUtils.getString(
        JsonStringParser.parse(JsonUtils.getString(JsonUtils.getObject(response, "params"), "nextPage")), "continuation"
    ).isNotEmpty()
}
