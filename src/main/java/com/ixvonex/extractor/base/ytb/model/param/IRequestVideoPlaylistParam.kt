/*
 * Params holding a playlist option item and an isAdd flag for add or remove.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IPlaylistOptionItem

interface IRequestVideoPlaylistParam : IRequestParam {
    val playlistOptionItem: IPlaylistOptionItem
    val isAdd: Boolean
}
