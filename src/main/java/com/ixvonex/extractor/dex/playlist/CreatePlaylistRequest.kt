/*
 * Describes the create-playlist call to ServiceRequest. buildParams adds the option's tracking
 * params and the new title to the base params. AddToNewPlaylistRequest executes the call, and the
 * Boolean result starts as false.
 */
package com.ixvonex.extractor.dex.playlist

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestCreatePlaylistParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.playlist.create.AddToNewPlaylistRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOption

/**
 * Creates a playlist with the given title through the create endpoint of the playlist options
 * ("addToNew"), which already names the video to add.
 */
class CreatePlaylistRequest : ServiceRequest<IRequestCreatePlaylistParam, Boolean> {

    override fun getServiceName(): String = "playlist.addToNewPlaylist"

    override fun buildParams(param: IRequestCreatePlaylistParam): JsonObject = super.buildParams(param).apply {
        // If the option is not a PlaylistOption, or has no createTrackingParams, params is sent as
        // an empty string rather than left out.
        addProperty("params", (param.playlistOption as? PlaylistOption)?.createTrackingParams ?: "")
        addProperty("playlistTitle", param.playlistTitle)
    }

    /**
     * Receives the object built by buildParams above.
     */
    override fun createExecutor(params: JsonObject): HistoryRequestBase = AddToNewPlaylistRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    /**
     * Null only when no element came.
     */
    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
