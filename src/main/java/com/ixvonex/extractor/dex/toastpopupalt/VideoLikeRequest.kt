/*
 * Sends a like toggle as service "video.likeVideo" through LikeVideoRequest, whose caller pairs
 * ShareRequest with ToastPopupParserV2. The base params get a "params" string built from the video
 * detail, and the element is read as a Boolean that starts false.
 */
package com.ixvonex.extractor.dex.toastpopupalt

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikeParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.video.rating.like.LikeVideoRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * Toggles the like of a video: a liked video sends its remove-like endpoint, any other its like
 * endpoint.
 */
class VideoLikeRequest : ServiceRequest<IRequestLikeParam, Boolean> {

    override fun getServiceName(): String = "video.likeVideo"

    override fun buildParams(param: IRequestLikeParam): JsonObject = super.buildParams(param).apply {
        val detail = param.videoDetail
        addProperty("params", JsonObject().apply {
            // Example: isLiked true sends removeLikeUrl with removeLikeParams, and false sends
            // likeUrl with likeParams. clickTrackingParams is the same toggled field in both
            // cases.
            addProperty("url", if (detail.isLiked) detail.removeLikeUrl else detail.likeUrl)
            addProperty("clickTrackingParams", detail.toggledLikeClickTrackingParams)
            addProperty("endpoint", if (detail.isLiked) detail.removeLikeParams else detail.likeParams)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = LikeVideoRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
