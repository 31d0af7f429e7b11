/*
 * Library overview: watch-later and like totals as strings, plus history, watch-later, playlist
 * and liked item lists.
 */
package com.ixvonex.extractor.base.ytb.model

interface ILibrary {
    val watchLaterTotalCount: String
    val likeTotalCount: String
    val historyList: List<IHistoryVideoItem>
    val watchLaterList: List<IVideoItem>
    val playlistList: List<IPlaylistItem>
    val likeList: List<IVideoItem>
}
