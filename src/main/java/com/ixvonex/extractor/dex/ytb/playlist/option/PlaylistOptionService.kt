/*
 * Defines the playlist.list service. It turns a caller's parameters into request JSON and supplies
 * PlaylistOptionRequest as the executor and a ChannelVideoResultHolder for results. It then turns
 * the parsed content JSON back into an IPlaylistOption through PlaylistOption.convertFromJson, the
 * counterpart of the convertToJson call that builds that content.
 */
package com.ixvonex.extractor.dex.ytb.playlist.option

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistOptionParam
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.json.UrlUtils
import com.ixvonex.extractor.dex.service.request.playlist.list.PlaylistOptionRequest
import com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOption

class PlaylistOptionService : ServiceRequest<IRequestPlaylistOptionParam, IPlaylistOption> {

    override fun getServiceName(): String {
        return "playlist.list"
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase {
        return PlaylistOptionRequest(params)
    }

    override fun createResponse(): ResultHolder<IPlaylistOption> {
        return ChannelVideoResultHolder()
    }

    /**
     * A non-empty videoUrl takes priority: its video ID is wrapped in a one-element videoIds array
     * and stored as a string, so the ID abc gives params {"videoIds":["abc"]}.
     */
    override fun buildParams(requestParam: IRequestPlaylistOptionParam): JsonObject {
        val webOptions = super.buildParams(requestParam)
        if (requestParam.videoUrl.isNotEmpty()) {
            val videoId = UrlUtils.extractVideoId(requestParam.videoUrl)
            val jsonParam = JsonObject().also {
                val jsonArray = JsonArray()
                jsonArray.add(videoId)
                it.add("videoIds", jsonArray)
            }
            webOptions.addProperty("params", jsonParam.toString())
        } else {
            // Without a videoUrl, extra is used only if it is a JsonObject, and it is likewise
            // stored in its string form. Otherwise params is left out and the base options are
            // returned unchanged.
            requestParam.extra.also {
                if (it is JsonObject) {
                    webOptions.addProperty("params", it.toString())
                }
            }
        }
        return webOptions
    }

    override fun parseCustomContent(requestParam: IRequestPlaylistOptionParam, optionsJson: JsonObject?): IPlaylistOption? {
        // A null optionsJson is passed straight to convertFromJson, which decides the result.
        return PlaylistOption.convertFromJson(optionsJson)
    }
}
