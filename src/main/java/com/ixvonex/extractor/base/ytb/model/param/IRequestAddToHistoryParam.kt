/*
 * Request params for adding one video, given as IVideoDetail, to history.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IVideoDetail

interface IRequestAddToHistoryParam : IRequestParam {
    val videoDetail: IVideoDetail
}
