/*
 * Params naming the playlist to load by its URL.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestPlaylistParam : IRequestParam {
    val playlistUrl: String
}
