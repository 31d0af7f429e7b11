/*
 * Params reporting watched time for a video as start and end seconds, both held as Long.
 */
package com.ixvonex.extractor.base.ytb.model.param.history

import com.ixvonex.extractor.base.ytb.model.IVideoDetail
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestWatchTimeParam : IRequestParam {
    val videoDetail: IVideoDetail
    val startSeconds: Long
    val endSeconds: Long
}
