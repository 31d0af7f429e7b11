/*
 * Holds one playlist's details, its like and remove-like actions and its video list, and converts
 * them to and from Gson JSON. convertFromJson reads everything from the object under the input's
 * "content" key, parses each action's "params" string with JsonStringParser and hands videos to
 * VideoItem.convertFromJson. convertToJson writes a flat object with the same keys plus an
 * "actions" array built by addAction. That output is not wrapped in "content", so it must be
 * placed under that key before convertFromJson can read it back. Neither method reads or writes
 * the channel fields, viewCount, lastUpdateTime or hasMoreVideo.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonArrayHelper.addAction
import com.ixvonex.extractor.dex.util.json.getBoolean
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.util.json.getJsonObject
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class PlaylistInfo : IPlaylistInfo {
    var id: String = ""
    override var url: String = ""
    var image: String = ""
    var title: String = ""
    var desc: String = ""
    var contentType: String = "playlistInfo"
    var channelId: String = ""
    var channelUrl: String = ""
    var channelImage: String = ""
    var channelName: String = ""
    var browserId: String = ""
    var videoCount: String = ""
    var privacySelected: String = ""
    /**
     * Written to and read from JSON under the key "isLiked", not "isLike".
     */
    override var isLike: Boolean = false
    override var likeUrl: String = ""
    override var likeEndpoint: String = ""
    override var likeTrackingParams: String = ""
    override var removeLikeUrl: String = ""
    override var removeLikeEndpoint: String = ""
    override var removeLikeTrackingParams: String = ""
    var viewCount: String = ""
    var reason: String = ""
    var lastUpdateTime: String = ""
    var videoList: MutableList<VideoItem> = mutableListOf()
    /**
     * Neither conversion touches this flag, so a parsed instance always has false here.
     */
    var hasMoreVideo: Boolean = false

    fun convertToJson(): JsonObject {
        val actions = JsonArray()
        // Each action pairs a type name with its url, endpoint and tracking params, and
        // convertFromJson later matches on these same type names and keys.
        addAction(actions, "LIKE", "url" to likeUrl, "endpoint" to likeEndpoint, "clickTrackingParams" to likeTrackingParams)
        addAction(actions, "REMOVE_LIKE", "url" to removeLikeUrl, "endpoint" to removeLikeEndpoint, "clickTrackingParams" to removeLikeTrackingParams)

        return JsonObject().apply {
            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("desc", desc)
            addProperty("videoCount", videoCount)
            addProperty("privacySelected", privacySelected)
            addProperty("isLiked", isLike)
            addProperty("reason", reason)
            val videoArray = JsonArray()
            // Each video goes through VideoItem.convertToJson, and list order is kept.
            for (video in videoList) {
                videoArray.add(video.convertToJson())
            }
            add("videoList", videoArray)
            add("actions", actions)
        }
    }

    companion object {
        fun convertFromJson(data: JsonObject?): PlaylistInfo? {
            // Returns null when data is null or has no "content" object, so callers never get a
            // half-filled instance.
            val content = data?.getJsonObject("content") ?: return null
            val playlistInfo = PlaylistInfo()

            // Non-object entries are skipped, and action types other than LIKE and REMOVE_LIKE are
            // parsed but ignored; if a type appears twice, the later entry wins.
            content.getArray("actions")?.filterIsInstance<JsonObject>()?.forEach {
                val params = JsonStringParser.parse(it.getString("params"))
                when (it.getString("type")) {
                    "LIKE" -> {
                        playlistInfo.likeUrl = params.getString("url")
                        playlistInfo.likeEndpoint = params.getString("endpoint")
                        playlistInfo.likeTrackingParams = params.getString("clickTrackingParams")
                    }
                    "REMOVE_LIKE" -> {
                        playlistInfo.removeLikeUrl = params.getString("url")
                        playlistInfo.removeLikeEndpoint = params.getString("endpoint")
                        playlistInfo.removeLikeTrackingParams = params.getString("clickTrackingParams")
                    }
                }
            }

            val videos = mutableListOf<VideoItem>()
            content.getArray("videoList")?.forEach {
                // Gson's asJsonObject throws for an entry that is not a JSON object, while a null
                // result from VideoItem.convertFromJson just drops that video.
                VideoItem.convertFromJson(it.asJsonObject)?.let { videoItem ->
                    videos.add(videoItem)
                }
            }

            playlistInfo.id = content.getString("id")
            playlistInfo.url = content.getString("url")
            playlistInfo.image = content.getString("image")
            playlistInfo.title = content.getString("title")
            playlistInfo.desc = content.getString("desc")
            playlistInfo.videoCount = content.getString("videoCount")
            playlistInfo.privacySelected = content.getString("privacySelected")
            playlistInfo.isLike = content.getBoolean("isLiked")
            playlistInfo.reason = content.getString("reason")
            playlistInfo.videoList = videos

            return playlistInfo
        }
    }
}
