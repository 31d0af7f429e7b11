/*
 * LikedVideoItem holds one liked video together with the URLs, tracking params and endpoints for
 * the actions on it: remove like, watch later, remove from watch later and playlist. It can be
 * filled in two ways: from an existing VideoItem through the constructor, or from a flat JSON
 * object through convertFromJson. convertToJson writes every property under a fixed key, and
 * convertFromJson reads the same keys back. Nested options are passed through VideoItemOption's
 * own convertToJson and convertFromJson. A new JSON key must therefore be added to both methods,
 * or the value is lost on a round trip.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.liked

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ILikedVideoItem
import com.ixvonex.extractor.dex.json.JsonUtils.getArray
import com.ixvonex.extractor.dex.json.JsonUtils.getBoolean
import com.ixvonex.extractor.dex.json.JsonUtils.getInt
import com.ixvonex.extractor.dex.json.JsonUtils.getString
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItemOption

/**
 * The optional VideoItem only seeds the shared video fields. When it is null, every copied field
 * falls back to "", false, 0 or an empty list.
 */
class LikedVideoItem(videoItem: VideoItem? = null) : ILikedVideoItem {
    /**
     * The three remove-like fields have no counterpart read from VideoItem. They stay empty until
     * a caller or convertFromJson sets them.
     */
    override var removeLikeUrl: String = ""
    override var removeLikeTrackingParams: String = ""
    override var removeLikeEndPoint: String = ""
    /**
     * The fallbacks below matter for convertFromJson: it builds the item with no VideoItem and
     * then overwrites every field.
     */
    override var publishedAt: String = videoItem?.publishedAt ?: ""
    override var duration: String = videoItem?.duration ?: ""
    override var viewCount: String = videoItem?.viewCount ?: ""
    override var channelId: String = videoItem?.channelId ?: ""
    override var channelUrl: String = videoItem?.channelUrl ?: ""
    override var channelImage: String = videoItem?.channelImage ?: ""
    override var channelName: String = videoItem?.channelName ?: ""
    override var isWatchLater: Boolean = videoItem?.isWatchLater ?: false
    override var watchLaterUrl: String = videoItem?.watchLaterUrl ?: ""
    override var watchLaterTrackingParams: String = videoItem?.watchLaterTrackingParams ?: ""
    override var watchLaterEndPoint: String = videoItem?.watchLaterEndPoint ?: ""
    override var removeWatchLaterUrl: String = videoItem?.removeWatchLaterUrl ?: ""
    override var removeWatchLaterTrackingParams: String = videoItem?.removeWatchLaterTrackingParams ?: ""
    override var removeWatchLaterEndPoint: String = videoItem?.removeWatchLaterEndPoint ?: ""
    override var playlistUrl: String = videoItem?.playlistUrl ?: ""
    override var playlistTrackingParams: String = videoItem?.playlistTrackingParams ?: ""
    override var playlistEndPoint: String = videoItem?.playlistEndPoint ?: ""
    override var isLive: Boolean = videoItem?.isLive ?: false
    override var id: String = videoItem?.id ?: ""
    override var url: String = videoItem?.url ?: ""
    override var image: String = videoItem?.image ?: ""
    override var title: String = videoItem?.title ?: ""
    override var desc: String = videoItem?.desc ?: ""
    override var contentType: String = videoItem?.contentType ?: ""
    override var optionList: List<VideoItemOption> = videoItem?.optionList ?: emptyList()
    override var startSeconds: Int = videoItem?.startSeconds ?: 0
    override var percentWatched: Int = videoItem?.percentWatched ?: 0

    /**
     * isSelected and originalUrl are never taken from videoItem. They always start as false and ""
     * and are set only afterwards.
     */
    override var isSelected: Boolean = false//是否选中
    override var originalUrl: String = ""//原始URL

    /**
     * Builds a new flat JsonObject with one entry per property. The key names are the contract
     * that convertFromJson reads back.
     */
    fun convertToJson(): JsonObject {
        val videoItem = JsonObject()

        videoItem.addProperty("removeLikeUrl", removeLikeUrl)
        videoItem.addProperty("removeLikeTrackingParams", removeLikeTrackingParams)
        videoItem.addProperty("removeLikeEndPoint", removeLikeEndPoint)
        // The key is "publishAt" and not the property name "publishedAt". convertFromJson reads
        // the same key, so renaming it on only one side drops the date on a round trip.
        videoItem.addProperty("publishAt", publishedAt)
        videoItem.addProperty("duration", duration)
        videoItem.addProperty("viewCount", viewCount)
        videoItem.addProperty("channelId", channelId)
        videoItem.addProperty("channelUrl", channelUrl)
        videoItem.addProperty("channelImage", channelImage)
        videoItem.addProperty("channelName", channelName)
        videoItem.addProperty("isWatchLater", isWatchLater)
        videoItem.addProperty("watchLaterUrl", watchLaterUrl)
        videoItem.addProperty("watchLaterTrackingParams", watchLaterTrackingParams)
        videoItem.addProperty("watchLaterEndPoint", watchLaterEndPoint)
        videoItem.addProperty("removeWatchLaterUrl", removeWatchLaterUrl)
        videoItem.addProperty("removeWatchLaterTrackingParams", removeWatchLaterTrackingParams)
        videoItem.addProperty("removeWatchLaterEndPoint", removeWatchLaterEndPoint)
        videoItem.addProperty("playlistUrl", playlistUrl)
        videoItem.addProperty("playlistTrackingParams", playlistTrackingParams)
        videoItem.addProperty("playlistEndPoint", playlistEndPoint)
        videoItem.addProperty("isLive", isLive)
        videoItem.addProperty("id", id)
        videoItem.addProperty("url", url)
        videoItem.addProperty("image", image)
        videoItem.addProperty("title", title)
        videoItem.addProperty("desc", desc)
        videoItem.addProperty("contentType", contentType)
        // The array is added even when optionList is empty, so "optionList" is then written as [].
        val itemsJsonArray = JsonArray()
        optionList.forEach {
            itemsJsonArray.add(it.convertToJson())
        }
        videoItem.add("optionList", itemsJsonArray)
        videoItem.addProperty("startSeconds", startSeconds)
        videoItem.addProperty("percentWatched", percentWatched)
        videoItem.addProperty("isSelected", isSelected)
        videoItem.addProperty("originalUrl", originalUrl)
        return videoItem
    }

    companion object {
        /**
         * Returns null only for a null argument. Any non-null object yields an item, even one that
         * lacks all the expected keys.
         */
        fun convertFromJson(content: JsonObject?): LikedVideoItem? {
            if (content == null) {
                return null
            }

            // Uses the no-argument constructor, so nothing carries over from a VideoItem. Every
            // value comes from content or from what the JsonUtils getters return.
            val videoItem = LikedVideoItem()
            videoItem.removeLikeUrl = getString(content, "removeLikeUrl")
            videoItem.removeLikeTrackingParams =
                getString(content, "removeLikeTrackingParams")
            videoItem.removeLikeEndPoint = getString(content, "removeLikeEndPoint")
            videoItem.publishedAt = getString(content, "publishAt")
            videoItem.duration = getString(content, "duration")
            videoItem.viewCount = getString(content, "viewCount")
            videoItem.channelId = getString(content, "channelId")
            videoItem.channelUrl = getString(content, "channelUrl")
            videoItem.channelImage = getString(content, "channelImage")
            videoItem.channelName = getString(content, "channelName")
            videoItem.isWatchLater = getBoolean(content, "isWatchLater")
            videoItem.watchLaterUrl = getString(content, "watchLaterUrl")
            videoItem.watchLaterTrackingParams = getString(content, "watchLaterTrackingParams")
            videoItem.watchLaterEndPoint = getString(content, "watchLaterEndPoint")
            videoItem.removeWatchLaterUrl = getString(content, "removeWatchLaterUrl")
            videoItem.removeWatchLaterTrackingParams =
                getString(content, "removeWatchLaterTrackingParams")
            videoItem.removeWatchLaterEndPoint =
                getString(content, "removeWatchLaterEndPoint")
            videoItem.playlistUrl = getString(content, "playlistUrl")
            videoItem.playlistTrackingParams = getString(content, "playlistTrackingParams")
            videoItem.playlistEndPoint = getString(content, "playlistEndPoint")
            videoItem.isLive = getBoolean(content, "isLive")
            videoItem.id = getString(content, "id")
            videoItem.url = getString(content, "url")
            videoItem.image = getString(content, "image")
            videoItem.title = getString(content, "title")
            videoItem.desc = getString(content, "desc")
            videoItem.contentType = getString(content, "contentType")
            // If getArray yields null, the list becomes empty. Each element goes through
            // asJsonObject, which in Gson throws IllegalStateException for an element that is not
            // an object. Options for which VideoItemOption.convertFromJson returns null are
            // dropped. For example, three elements where one converts to null give a list of two.
            videoItem.optionList = getArray(content, "optionList")
                ?.map { it.asJsonObject }
                ?.mapNotNull { VideoItemOption.convertFromJson(it) } ?: emptyList()
            videoItem.startSeconds = getInt(content, "startSeconds")
            videoItem.percentWatched = getInt(content, "percentWatched")
            // isSelected and originalUrl are restored as well, so a saved item keeps its selection
            // and original URL when it is read back.
            videoItem.isSelected = getBoolean(content, "isSelected")
            videoItem.originalUrl = getString(content, "originalUrl")

            return videoItem
        }
    }
}
