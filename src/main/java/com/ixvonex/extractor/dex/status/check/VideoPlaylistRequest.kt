/*
 * Sends a video's playlist add or remove as service "playlist.updatePlaylistVideo", run by
 * UpdatePlaylistVideoRequest, whose caller pairs PlaylistActionRequest with StatusResultParser.
 * The result is a Boolean holder that starts at false, and parseContent reads the element with
 * asBoolean.
 */
package com.ixvonex.extractor.dex.status.check

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestVideoPlaylistParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.playlist.videos.UpdatePlaylistVideoRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * Adds the video to one playlist of the playlist options, or removes it, through the option's add
 * or remove endpoint.
 */
class VideoPlaylistRequest : ServiceRequest<IRequestVideoPlaylistParam, Boolean> {

    override fun getServiceName(): String = "playlist.updatePlaylistVideo"

    override fun buildParams(param: IRequestVideoPlaylistParam): JsonObject = super.buildParams(param).apply {
        val item = param.playlistOptionItem
        // isAdd true takes addServiceEndpoint and false takes removeServiceEndpoint; the three
        // fields below all come from that one endpoint.
        val endpoint = if (param.isAdd) item.addServiceEndpoint else item.removeServiceEndpoint
        // The inner object is stored as its JSON string under "params", on top of whatever the
        // base buildParams put in.
        addProperty("params", JsonObject().apply {
            addProperty("url", endpoint.url)
            addProperty("clickTrackingParams", endpoint.trackingParams)
            addProperty("endpoint", endpoint.endpoint)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = UpdatePlaylistVideoRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
