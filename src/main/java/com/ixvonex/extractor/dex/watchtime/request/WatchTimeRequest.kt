/*
 * Reports one watched span of a video under the service name history.updateWatchTime and gives
 * back whether it was taken. buildParams adds the watch-time url and both ends of the span to the
 * base params, UpdateWatchTimeRequest runs the call, and parseContent reads the answer's content
 * as a Boolean.
 */
package com.ixvonex.extractor.dex.watchtime.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.history.IRequestWatchTimeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.history.watchtime.UpdateWatchTimeRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

// reports the watched span [startSeconds, endSeconds] to the video's watch-time url
class WatchTimeRequest : ServiceRequest<IRequestWatchTimeParam, Boolean> {

    override fun getServiceName(): String = "history.updateWatchTime"

    override fun buildParams(param: IRequestWatchTimeParam): JsonObject = super.buildParams(param).apply {
        addProperty("videoStatsWatchtimeUrl", param.videoDetail.videoStatsWatchtimeUrl)
        addProperty("startSeconds", param.startSeconds)
        addProperty("endSeconds", param.endSeconds)
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = UpdateWatchTimeRequest(params)

    /**
     * The result holder starts with data false.
     */
    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    /**
     * A null element gives null.
     */
    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
