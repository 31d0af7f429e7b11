/*
 * Adapts the video-detail request to RequestTask. Each run makes a new VideoDetailRequest and
 * returns its response for the stored detail param.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.IVideoDetail
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.dex.videodetail.VideoDetailRequest

class VideoDetailRequestTask(val param: IRequestDetailParam) : RequestTask<IVideoDetail> {
    override fun run(): IBaseResponse<IVideoDetail> = VideoDetailRequest().request(param)
}
