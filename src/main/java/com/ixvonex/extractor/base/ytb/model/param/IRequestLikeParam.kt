/*
 * Params for liking a video, identified by its IVideoDetail.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IVideoDetail

interface IRequestLikeParam : IRequestParam {
    val videoDetail: IVideoDetail
}
