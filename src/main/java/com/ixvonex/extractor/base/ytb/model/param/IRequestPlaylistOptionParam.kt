/*
 * Params naming the video, by URL, whose playlist options are requested.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestPlaylistOptionParam : IRequestParam {
    val videoUrl: String
}
