/*
 * Video entry in item lists. It carries watch-later state and the URL, tracking and endpoint
 * strings to add or remove it.
 */
package com.ixvonex.extractor.base.ytb.model

interface IVideoItem : IBaseItem {
    val isWatchLater: Boolean
    val watchLaterUrl: String
    val watchLaterTrackingParams: String
    val watchLaterEndPoint: String
    val removeWatchLaterUrl: String
    val removeWatchLaterTrackingParams: String
    val removeWatchLaterEndPoint: String
}
