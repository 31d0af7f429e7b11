/*
 * buildParams packs the option's type, url, tracking params and endpoint as a "params" JSON string
 * and sets the service name by the option type. createExecutor passes these params to the
 * not-interested executor, and parseContent reads its Boolean answer.
 */
package com.ixvonex.extractor.dex.feedback

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestNotInterestedParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.video.interest.NoInterestedRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * Sends the feedback token of a video option: a "NOT_INTERESTED" option marks the video,
 * any other (the undo option) takes the mark back.
 */
class NotInterestedRequest : ServiceRequest<IRequestNotInterestedParam, Boolean> {

    override fun getServiceName(): String = "no_interested"

    override fun buildParams(param: IRequestNotInterestedParam): JsonObject = super.buildParams(param).apply {
        val option = param.videoItemOption
        // addProperty replaces any serviceName already in the params, so one class serves both
        // directions. Type "NOT_INTERESTED" gives "no_interested"; any other type, such as an undo
        // option, gives "undo_no_interested".
        addProperty("serviceName", if ("NOT_INTERESTED" == option.type) "no_interested" else "undo_no_interested")
        addProperty("params", JsonObject().apply {
            addProperty("type", option.type)
            addProperty("url", option.url)
            addProperty("clickTrackingParams", option.trackingParams)
            addProperty("endpoint", option.endPoint)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = NoInterestedRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
