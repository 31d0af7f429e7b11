/*
 * Holds one parsed video entry and converts it to and from a Gson JsonObject. convertToJson writes
 * the display fields plus an "actions" array built from optionList. convertFromJson reads the same
 * keys back, then rebuilds the playlist, watch-later and remove-watch-later request fields from
 * those actions by their type. The request fields are never written under keys of their own, so
 * the actions array is the only way they survive a round trip.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.video

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.dex.json.JsonUtils

/**
 * Members marked override implement IVideoItem; the rest are open so that subclasses can replace
 * any of them.
 */
open class VideoItem : IVideoItem {
    open var id = ""
    open var url = ""
    open var image = ""
    open var title = ""
    open var desc = ""
    /**
     * The "videoItem" default only holds for items built in code, because convertFromJson
     * overwrites it with whatever it reads from the "contentType" key.
     */
    open var contentType = "videoItem"
    open var publishedAt = ""
    open var duration = ""
    open var viewCount = ""
    open var channelId = ""
    open var channelUrl = ""
    open var channelImage = ""
    open var channelName = ""
    open var isLive = false
    override var isWatchLater = false
    open var startSeconds = 0
    open var percentWatched = 0
    override var watchLaterUrl = ""
    override var watchLaterTrackingParams = ""
    override var watchLaterEndPoint = ""
    override var removeWatchLaterUrl = ""
    override var removeWatchLaterTrackingParams = ""
    override var removeWatchLaterEndPoint = ""
    open var playlistUrl = ""
    open var playlistTrackingParams = ""
    open var playlistEndPoint = ""
    /**
     * Each entry carries one action's type and request data; convertFromJson both stores this list
     * and copies entries with known types onto the matching request fields.
     */
    open var optionList: List<VideoItemOption> = ArrayList()
    open var isSelected = false
    open var originalUrl = ""

    /**
     * The actions array is built before the object; the nine playlist, watchLater and
     * removeWatchLater url, tracking and endpoint fields are left out here and come back only
     * through actions.
     */
    fun convertToJson(): JsonObject {
        val actionsArray = JsonArray()
        for (option in optionList) {
            actionsArray.add(option.convertToJson())
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        jsonObject.addProperty("url", url)
        jsonObject.addProperty("image", image)
        jsonObject.addProperty("title", title)
        jsonObject.addProperty("desc", desc)
        jsonObject.addProperty("contentType", contentType)
        // The key is "publishAt", not "publishedAt"; convertFromJson reads the same spelling, so
        // renaming it on one side alone breaks round trips.
        jsonObject.addProperty("publishAt", publishedAt)
        jsonObject.addProperty("duration", duration)
        jsonObject.addProperty("viewCount", viewCount)
        jsonObject.addProperty("channelId", channelId)
        jsonObject.addProperty("channelUrl", channelUrl)
        jsonObject.addProperty("channelImage", channelImage)
        jsonObject.addProperty("channelName", channelName)
        jsonObject.addProperty("isWatchLater", isWatchLater)
        jsonObject.addProperty("isLive", isLive)
        jsonObject.addProperty("startSeconds", startSeconds)
        jsonObject.addProperty("percentWatched", percentWatched)
        jsonObject.add("actions", actionsArray)
        jsonObject.addProperty("isSelected", isSelected)
        jsonObject.addProperty("originalUrl", originalUrl)
        return jsonObject
    }

    companion object {
        /**
         * Returns null only when content is null. Entries in "actions" that are not objects are
         * dropped, as are options the option parser returns null for, and a missing array gives an
         * empty list.
         */
        fun convertFromJson(content: JsonObject?): VideoItem? {
            return content?.run {
                val optionList = JsonUtils.getArray(content, "actions")?.mapNotNull { (it as? JsonObject) }
                    ?.mapNotNull { VideoItemOption.convertFromJson(it) }
                    ?.toMutableList() ?: ArrayList()
                VideoItem().also { item ->
                    // Copy the request data of each known action onto the matching fields
                    optionList.forEach { option ->
                        when (option.type) {
                            "PLAYLIST_ADD" -> {
                                // If several actions share a type, the last one in the array wins
                                // because each assignment overwrites the last; actions of other
                                // types stay in optionList but set no field.
                                item.playlistUrl = option.url
                                item.playlistTrackingParams = option.trackingParams
                                item.playlistEndPoint = option.endPoint
                            }
                            "WATCH_LATER" -> {
                                item.watchLaterUrl = option.url
                                item.watchLaterTrackingParams = option.trackingParams
                                item.watchLaterEndPoint = option.endPoint
                            }
                            "DELETE" -> {
                                // A "DELETE" action is taken as the request that removes the item
                                // from watch later.
                                item.removeWatchLaterUrl = option.url
                                item.removeWatchLaterTrackingParams = option.trackingParams
                                item.removeWatchLaterEndPoint = option.endPoint
                            }
                        }
                    }
                    with(item) {
                        id = JsonUtils.getString(content, "id")
                        url = JsonUtils.getString(content, "url")
                        image = JsonUtils.getString(content, "image")
                        title = JsonUtils.getString(content, "title")
                        desc = JsonUtils.getString(content, "desc")
                        contentType = JsonUtils.getString(content, "contentType")
                        publishedAt = JsonUtils.getString(content, "publishAt")
                        duration = JsonUtils.getString(content, "duration")
                        viewCount = JsonUtils.getString(content, "viewCount")
                        channelId = JsonUtils.getString(content, "channelId")
                        channelUrl = JsonUtils.getString(content, "channelUrl")
                        channelImage = JsonUtils.getString(content, "channelImage")
                        channelName = JsonUtils.getString(content, "channelName")
                        // isWatchLater comes from its own key and is not inferred from whether a
                        // WATCH_LATER or DELETE action exists.
                        isWatchLater = JsonUtils.getBoolean(content, "isWatchLater")
                        isLive = JsonUtils.getBoolean(content, "isLive")
                        startSeconds = JsonUtils.getInt(content, "startSeconds")
                        percentWatched = JsonUtils.getInt(content, "percentWatched")
                        // Written as item.optionList because inside with(item) the bare name
                        // resolves to the local val above, which cannot be assigned.
                        item.optionList = optionList
                        isSelected = JsonUtils.getBoolean(content, "isSelected")
                        originalUrl = JsonUtils.getString(content, "originalUrl")
                    }
                }
            }
        }
    }
}
