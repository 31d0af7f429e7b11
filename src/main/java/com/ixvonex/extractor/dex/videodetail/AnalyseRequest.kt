/*
 * Fetches a video's stream info as service "video.download", using the same executor and params as
 * VideoDetailRequest. It then keeps only the analyseInfo of the converted VideoDetail, and the
 * result starts as a DefaultResultHolder with code -1.
 */
package com.ixvonex.extractor.dex.videodetail

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IAnalyseInfo
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.dex.config.ConfigStore
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.video.detail.VideoDetailInfoRequest
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail

// The streams of one video: the watch page's analyseInfo.
class AnalyseRequest : ServiceRequest<IRequestDetailParam, IAnalyseInfo> {

    override fun getServiceName(): String = "video.download"

    /**
     * This class shares the executor with VideoDetailRequest; only the service name and
     * parseContent differ.
     */
    override fun createExecutor(params: JsonObject): HistoryRequestBase = VideoDetailInfoRequest(params)

    override fun createResponse(): ResultHolder<IAnalyseInfo> = DefaultResultHolder()

    /**
     * Adds the video url and the stored sts to the base params. A null ConfigStore.sts is sent as
     * an empty string, so the key is present either way.
     */
    override fun buildParams(param: IRequestDetailParam): JsonObject = super.buildParams(param).apply {
        addProperty("url", param.url)
        addProperty("sts", ConfigStore.sts ?: "")
    }

    // VideoAnalyzer's name for request
    fun execute(param: IRequestDetailParam): IBaseResponse<IAnalyseInfo> = request(param)

    /**
     * A null from convertFromJson gives a null result through the safe call.
     */
    override fun parseContent(element: JsonElement?): IAnalyseInfo? =
        VideoDetail.convertFromJson(element?.asJsonObject)?.analyseInfo
}
