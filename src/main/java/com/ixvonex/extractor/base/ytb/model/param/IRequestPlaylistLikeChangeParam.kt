/*
 * Params for a playlist like change: the playlist info and an isLike flag.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo

interface IRequestPlaylistLikeChangeParam : IRequestParam {
    val playlistInfo: IPlaylistInfo
    val isLike: Boolean
}
