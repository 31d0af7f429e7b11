/*
 * Params carrying the video item option to mark as not interested.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IVideoItemOption

interface IRequestNotInterestedParam : IRequestParam {
    val videoItemOption: IVideoItemOption
}
