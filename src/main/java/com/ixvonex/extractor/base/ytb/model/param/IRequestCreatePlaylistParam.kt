/*
 * Params for creating a playlist: the chosen playlist option and the new title.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IPlaylistOption

interface IRequestCreatePlaylistParam : IRequestParam {
    val playlistOption: IPlaylistOption
    val playlistTitle: String
}
