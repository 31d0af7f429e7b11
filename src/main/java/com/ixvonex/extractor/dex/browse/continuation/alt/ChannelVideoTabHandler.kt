/*
 * Connects the "channel.videoList" service to its request executor, result holder and content
 * parser, and keeps paging tokens between calls. setNextPageParams saves continuation and
 * clickTrackingParams in the shared YoutubeParamsMap under keys built from the browseId. A later
 * buildParams with isRequestMore reads them back, so a "load more" request only gets a nextPage
 * once setNextPageParams has stored a token for that channel.
 */
package com.ixvonex.extractor.dex.browse.continuation.alt

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_video.IChannelVideoInfo
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.service.request.channel.videos.ChannelVideoListRequest
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_video.ChannelVideoInfo

class ChannelVideoTabHandler : ServiceRequest<IRequestChannelTabParam, IChannelVideoInfo> {

    override fun getServiceName(): String = "channel.videoList"

    override fun buildParams(requestParam: IRequestChannelTabParam): JsonObject {
        val request = super.buildParams(requestParam)
        if (requestParam.isRequestMore) {  //加载更多
            // The as? String cast with the elvis fallback turns a missing or non-string entry into
            // "".
            val continuation = YoutubeParamsMap.getInstance()
                .get(YoutubeParamsMap.CONTINUATION_PREFIX + requestParam.browseId) as? String
                ?: ""
            val clickTrackingParams = YoutubeParamsMap.getInstance()
                .get(YoutubeParamsMap.CLICK_TRACKING_PREFIX + requestParam.browseId) as? String
                ?: ""
            // Without a stored continuation the method returns an empty object, which also drops
            // the base params and "params".
            if (continuation.isEmpty()) return JsonObject()
            val nextPageJson = JsonObject()
            nextPageJson.addProperty("continuation", continuation)
            nextPageJson.addProperty("clickTrackingParams", clickTrackingParams)
            // nextPage goes in as a JSON string, the same string form the response parser writes.
            request.addProperty("nextPage", nextPageJson.toString())
        }
        // "params" is added for both first-page and load-more requests.
        request.addProperty("params", requestParam.params)
        return request
    }

    override fun createResponse(): ResultHolder<IChannelVideoInfo> = ChannelVideoResultHolder()

    override fun createExecutor(requestParam: JsonObject): HistoryRequestBase {
        return ChannelVideoListRequest(requestParam)
    }

    override fun parseCustomContent(
        requestParam: IRequestChannelTabParam,
        content: JsonObject?
    ): IChannelVideoInfo? {
        val info = ChannelVideoInfo.convertFromJson(content)
        // hasMoreVideos is overwritten with the inherited hasNextPage result for the same content;
        // the safe call skips this when convertFromJson returns null.
        info?.hasMoreVideos = hasNextPage(content)
        return info
    }

    /**
     * Keys use only the browseId, so each call replaces the previous tokens for that channel, and
     * requests with different params on the same channel share them.
     */
    override fun setNextPageParams(requestParam: IRequestChannelTabParam, content: JsonObject?) {
        YoutubeParamsMap.getInstance().put(
            YoutubeParamsMap.CONTINUATION_PREFIX + requestParam.browseId
            , JsonUtils.getString(content, "continuation")
        )
        YoutubeParamsMap.getInstance().put(
            YoutubeParamsMap.CLICK_TRACKING_PREFIX + requestParam.browseId
            , JsonUtils.getString(content, "clickTrackingParams")
        )
    }
}
