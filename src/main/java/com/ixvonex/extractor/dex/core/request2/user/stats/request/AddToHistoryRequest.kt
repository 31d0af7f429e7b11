/*
 * buildParams adds the video's playback stats url to the inherited params. createExecutor passes
 * them to the add-to-history executor, and parseContent reads the answer as a Boolean.
 */
package com.ixvonex.extractor.dex.core.request2.user.stats.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestAddToHistoryParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.service.request.history.add.AddToHistoryRequest as AddToHistoryExecutor

// adds the video to the watch history by sending its playback ping
class AddToHistoryRequest : ServiceRequest<IRequestAddToHistoryParam, Boolean> {

    override fun getServiceName(): String = "history.addToHistory"

    override fun buildParams(param: IRequestAddToHistoryParam): JsonObject = super.buildParams(param).apply {
        addProperty("videoStatsPlaybackUrl", param.videoDetail.videoStatsPlaybackUrl)
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = AddToHistoryExecutor(params)

    /**
     * Starts at false, so a call that yields no content reports the video as not added.
     */
    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    /**
     * A null element yields null rather than false.
     */
    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
