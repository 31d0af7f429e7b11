/*
 * Loads a video's watch page as service "video.detailInfo" through VideoDetailInfoRequest, whose
 * caller pairs WatchPageRequest with VideoDetailParser. It converts the reply with
 * VideoDetail.convertFromJson. AnalyseRequest shares the executor and params but keeps only
 * analyseInfo, while this class also overrides saveContinuation to store the comment token.
 */
package com.ixvonex.extractor.dex.videodetail

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoDetail
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.dex.config.ConfigStore
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.video.detail.VideoDetailInfoRequest
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail

// The watch page of one video: its detail, recommendations and comment token.
class VideoDetailRequest : ServiceRequest<IRequestDetailParam, IVideoDetail> {

    override fun getServiceName(): String = "video.detailInfo"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = VideoDetailInfoRequest(params)

    override fun createResponse(): ResultHolder<IVideoDetail> = DefaultResultHolder()

    override fun buildParams(param: IRequestDetailParam): JsonObject = super.buildParams(param).apply {
        addProperty("url", param.url)
        // An unset sts goes out as an empty string rather than being left out.
        addProperty("sts", ConfigStore.sts ?: "")
    }

    /**
     * The whole converted VideoDetail is returned, not only its analyseInfo as in AnalyseRequest.
     */
    override fun parseContent(element: JsonElement?): IVideoDetail? = VideoDetail.convertFromJson(element?.asJsonObject)

    // The comment token is kept under the video's url, where the comment list's first page reads it.
    override fun saveContinuation(param: IRequestDetailParam, response: JsonObject?) {
        // Example: url U gives the key COMMENT_LIST + U. A response without "commentList" stores
        // whatever JsonUtils.getString returns for a missing key, and loading U again writes to
        // the same key.
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.COMMENT_LIST + param.url] = JsonUtils.getString(response, "commentList")
    }
}
