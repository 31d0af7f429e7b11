/*
 * Read-only result of analysing one video. It holds metadata, a live flag, DASH and HLS manifest
 * URLs, and the video, audio and caption lists, plus success, status, message and sub-reason for
 * failures.
 */
package com.ixvonex.extractor.base.ytb.model

interface IAnalyseInfo {
    val id: String
    val url: String
    val image: String
    val title: String
    val author: String
    val duration: String
    val viewCount: String
    val publishAt: String
    val checkType: String
    val isLive: Boolean
    val dashManifestUrl: String
    val hlsManifestUrl: String
    val videoList: List<IVideoInfo>
    val audioList: List<IAudioInfo>
    val captionList: List<ICaption>
    val isSuccessful: Boolean
    val status: String
    val msg: String
    val subReason: String
}
