/*
 * Sets a playlist's like to the state the caller asks for, under the service name
 * playlist.updatePlaylist. buildParams picks the like or the remove-like action from the playlist
 * info and sends its url, tracking params and endpoint as JSON text under params.
 * UpdatePlaylistRequest runs the call, and the answer is read as a Boolean.
 */
package com.ixvonex.extractor.dex.ytb.request.popup

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeChangeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.playlist.update.UpdatePlaylistRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * Sets the like of a playlist to the wanted state (isLike) and tells whether the site took it.
 */
class PlaylistLikeChangeRequest : ServiceRequest<IRequestPlaylistLikeChangeParam, Boolean> {

    override fun getServiceName(): String = "playlist.updatePlaylist"

    override fun buildParams(param: IRequestPlaylistLikeChangeParam): JsonObject = super.buildParams(param).apply {
        val info = param.playlistInfo
        // The choice follows param.isLike, not the playlist's current state. True sends likeUrl,
        // likeTrackingParams and likeEndpoint; false sends the three remove-like values.
        addProperty("params", JsonObject().apply {
            addProperty("url", if (param.isLike) info.likeUrl else info.removeLikeUrl)
            addProperty("clickTrackingParams", if (param.isLike) info.likeTrackingParams else info.removeLikeTrackingParams)
            addProperty("endpoint", if (param.isLike) info.likeEndpoint else info.removeLikeEndpoint)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = UpdatePlaylistRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
