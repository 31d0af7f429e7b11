/*
 * Playlist tab result whose only declared member is its sort setting.
 */
package com.ixvonex.extractor.base.ytb.model.channel.tab_playlist

import com.ixvonex.extractor.base.ytb.model.channel.IChannelSortInfo

interface IChannelPlaylistInfo {
    val sort: IChannelSortInfo
}
