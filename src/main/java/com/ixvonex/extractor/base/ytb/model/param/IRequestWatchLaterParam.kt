/*
 * Params carrying the video item whose watch-later state changes.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IVideoItem

interface IRequestWatchLaterParam : IRequestParam {
    val videoItem: IVideoItem
}
