/*
 * Params for disliking a video, identified by its IVideoDetail.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IVideoDetail

interface IRequestDislikeParam : IRequestParam {
    val videoDetail: IVideoDetail
}
