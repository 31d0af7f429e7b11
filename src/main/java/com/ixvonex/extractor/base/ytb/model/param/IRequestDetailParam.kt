/*
 * Params naming the video by URL, used for both detail lookup and analysis.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestDetailParam : IRequestParam {
    val url: String
}
