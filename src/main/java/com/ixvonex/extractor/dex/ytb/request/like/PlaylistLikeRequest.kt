package com.ixvonex.extractor.dex.ytb.request.like

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.playlist.update.UpdatePlaylistRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * Toggles the like of a playlist: a liked playlist sends its remove-like endpoint, any other its
 * like endpoint. The result is the like state after the call.
 */
class PlaylistLikeRequest : ServiceRequest<IRequestPlaylistLikeParam, Boolean> {

    override fun getServiceName(): String = "playlist.updatePlaylist"

    override fun buildParams(param: IRequestPlaylistLikeParam): JsonObject = super.buildParams(param).apply {
        val info = param.playlistInfo
        addProperty("params", JsonObject().apply {
            addProperty("url", if (info.isLike) info.removeLikeUrl else info.likeUrl)
            addProperty("clickTrackingParams", if (info.isLike) info.removeLikeTrackingParams else info.likeTrackingParams)
            addProperty("endpoint", if (info.isLike) info.removeLikeEndpoint else info.likeEndpoint)
        }.toString())
        // LikeToastRequest turns the state before the call into the one after it
        add("playlist", JsonObject().apply { addProperty("isLike", info.isLike) })
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = UpdatePlaylistRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
