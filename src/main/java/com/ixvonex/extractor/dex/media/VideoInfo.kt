package com.ixvonex.extractor.dex.media

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IAnalyseInfo
import com.ixvonex.extractor.dex.json.JsonUtils

class VideoInfo : IAnalyseInfo {
    var processed = false
    var playerUrl: String? = null
    var embedUrl: String? = null
    var signature: String? = null
    var lengthSeconds: Long? = null

    override var id: String = ""
    override var url: String = ""
    override var image: String = ""
    override var title: String = ""
    override var author: String = ""
    override var duration: String = ""
    override var viewCount: String = ""
    override var publishAt: String = ""
    override var checkType: String = ""
    override var isLive = false
    override var dashManifestUrl: String = ""
    override var hlsManifestUrl: String = ""
    override var videoList: List<VideoInfo2> = listOf()
    override var audioList: List<AudioInfo> = listOf()
    override var captionList: List<Caption> = listOf()
    override var isSuccessful: Boolean = true
    override var status: String = ""
    override var msg: String = ""
    override var subReason: String = ""

    /**
     * Only the manifest URLs, the three lists and the status fields are written. Fields such as
     * id, title and playerUrl do not survive a toJson/parse round trip.
     */
    fun toJson(): JsonObject {
        val videos = JsonArray()
        videoList.forEach {
            videos.add(it.toJson())
        }

        val audios = JsonArray()
        audioList.forEach {
            audios.add(it.toJson())
        }

        val captions = JsonArray()
        captionList.forEach {
            captions.add(it.toJson())
        }

        return JsonObject().apply {
            addProperty("dashManifestUrl", dashManifestUrl)
            addProperty("hlsManifestUrl", hlsManifestUrl)
            add("videoList", videos)
            add("audioList", audios)
            add("captionList", captions)
            addProperty("isSuccessful", isSuccessful)
            addProperty("status", status)
            addProperty("msg", msg)
            addProperty("subReason", subReason)
        }
    }

    companion object Parser {
        /**
         * A null object gives null. Otherwise a VideoInfo is always returned, even when every key
         * is missing.
         */
        fun parse(json: JsonObject?): VideoInfo? {
            json ?: return null

            return VideoInfo().apply {
                // A missing array gives an empty list. Every element must be a JSON object or
                // asJsonObject throws. Entries the element parser returns null for are dropped, so
                // three items with one rejected give a two-item list.
                videoList = JsonUtils.getArray(json, "videoList")
                    ?.asSequence()
                    ?.map { it.asJsonObject }
                    ?.mapNotNull { VideoInfo2.PARSER.parse(it) }
                    ?.toList()
                    ?: listOf()

                audioList = JsonUtils.getArray(json, "audioList")
                    ?.asSequence()
                    ?.map { it.asJsonObject }
                    ?.mapNotNull { AudioInfo.PARSER.parse(it) }
                    ?.toList()
                    ?: listOf()

                captionList = JsonUtils.getArray(json, "captionList")
                    ?.asSequence()
                    ?.map { it.asJsonObject }
                    ?.mapNotNull { Caption.PARSER.parse(it) }
                    ?.toList()
                    ?: listOf()

                // Besides the lists only the manifest URLs are read. status, msg and subReason
                // keep their defaults, and isSuccessful stays true.
                dashManifestUrl = JsonUtils.getString(json, "dashManifestUrl")
                hlsManifestUrl = JsonUtils.getString(json, "hlsManifestUrl")
            }
        }
    }
}
