/*
 * Sends a dislike toggle as service "video.dislikeVideo" through DislikeVideoRequest, whose caller
 * pairs ShareRequest with ToastPopupParser. The base params get a "params" string built from the
 * video detail, and the element is read as a Boolean that starts false.
 */
package com.ixvonex.extractor.dex.toastpopup

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestDislikeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.video.rating.dislike.DislikeVideoRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * Toggles the dislike of a video: a disliked video sends its remove-dislike endpoint, any other
 * its dislike endpoint.
 */
class VideoDislikeRequest : ServiceRequest<IRequestDislikeParam, Boolean> {

    override fun getServiceName(): String = "video.dislikeVideo"

    override fun buildParams(param: IRequestDislikeParam): JsonObject = super.buildParams(param).apply {
        val detail = param.videoDetail
        addProperty("params", JsonObject().apply {
            // Example: isDisliked true sends removeDislikeUrl with removeDislikeParams, and false
            // sends dislikeUrl with dislikeParams. Both reads use the same flag, while
            // clickTrackingParams is one field either way.
            addProperty("url", if (detail.isDisliked) detail.removeDislikeUrl else detail.dislikeUrl)
            addProperty("clickTrackingParams", detail.toggledDislikeClickTrackingParams)
            addProperty("endpoint", if (detail.isDisliked) detail.removeDislikeParams else detail.dislikeParams)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = DislikeVideoRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
