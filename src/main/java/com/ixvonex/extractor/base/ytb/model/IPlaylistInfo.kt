/*
 * Playlist like state with URL, endpoint and tracking strings for both liking and removing the
 * like.
 */
package com.ixvonex.extractor.base.ytb.model

interface IPlaylistInfo {
    val url: String
    val isLike: Boolean
    val likeUrl: String
    val likeEndpoint: String
    val likeTrackingParams: String
    val removeLikeUrl: String
    val removeLikeEndpoint: String
    val removeLikeTrackingParams: String
}
