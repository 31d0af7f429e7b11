/*
 * Params naming the playlist, by its IPlaylistInfo, for a like request.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo

interface IRequestPlaylistLikeParam : IRequestParam {
    val playlistInfo: IPlaylistInfo
}
