/*
 * Query caller for a video's watch page, with WatchPageRequest as fetcher and VideoDetailParser as
 * parser. VideoDetailRequest and AnalyseRequest both reach it through VideoDetailInfoRequest.
 */
package com.ixvonex.extractor.dex.service.request.video.detail

import com.ixvonex.extractor.dex.service.call.base.BaseServiceCaller
import com.ixvonex.extractor.dex.videodetail.VideoDetailParser
import com.ixvonex.extractor.dex.videodetail.WatchPageRequest
import com.ixvonex.extractor.dex.ytb.request.RequestFetcher
import com.ixvonex.extractor.dex.ytb.request.RequestParser

class VideoDetailInfoCaller : BaseServiceCaller() {
    override fun getRequestFetcher(): RequestFetcher = WatchPageRequest()

    override fun getRequestParser(): RequestParser = VideoDetailParser()

    override fun getOperationType() = OperationType.QUERY
}
