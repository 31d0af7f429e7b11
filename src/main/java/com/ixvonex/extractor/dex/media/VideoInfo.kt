/*
 * Holds the result of a video analysis and converts it to and from Gson JSON. VideoInfo.toJson
 * writes the manifest URLs, the status fields and the video, audio and caption lists, calling each
 * element's toJson. Parser.parse reads the same keys back through the element parsers. Only that
 * subset round-trips: processed, playerUrl, embedUrl, signature, lengthSeconds, sts, id, url,
 * title and the other descriptive fields are neither written nor read. VideoInfo2 describes one
 * video stream and nests its ITag under iTagInfo, which its parser hands back to ITag.ITagParse as
 * JSON text.
 */
package com.ixvonex.extractor.dex.media

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.base.ytb.model.IAnalyseInfo
import com.ixvonex.extractor.base.ytb.model.IVideoInfo
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.util.json.getBoolean
import com.ixvonex.extractor.dex.util.json.getJsonObject
import com.ixvonex.extractor.dex.util.json.getLong
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.util.json.toJsonString

class VideoInfo : IAnalyseInfo {
    var processed = false
    var playerUrl: String? = null
    var embedUrl: String? = null
    var signature: String? = null
    var lengthSeconds: Long? = null
    var sts: String? = null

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
     * Each list is built into its own JsonArray before the object is assembled, so an empty list
     * produces an empty array under its key rather than a missing key.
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
        fun parse(json: JsonObject?): VideoInfo? {
            // A null input gives null; otherwise a VideoInfo is returned even when every key is
            // absent.
            json ?: return null

            return VideoInfo().apply {
                // A missing array falls back to an empty list, and entries whose parser returns
                // null are dropped. asJsonObject throws if an array element is not a JSON object,
                // so one malformed entry fails the whole parse.
                videoList = JsonUtils.getArray(json, "videoList")
                    ?.asSequence()
                    ?.map { it.asJsonObject }
                    ?.mapNotNull { VideoInfo2.Parser.parse(it) }
                    ?.toList()
                    ?: listOf()

                audioList = JsonUtils.getArray(json, "audioList")
                    ?.asSequence()
                    ?.map { it.asJsonObject }
                    ?.mapNotNull { AudioInfo.Parser.parse(it) }
                    ?.toList()
                    ?: listOf()

                captionList = JsonUtils.getArray(json, "captionList")
                    ?.asSequence()
                    ?.map { it.asJsonObject }
                    ?.mapNotNull { Caption.Parser.parse(it) }
                    ?.toList()
                    ?: listOf()

                // Besides the lists the manifest URLs and the status fields are read.
                dashManifestUrl = JsonUtils.getString(json, "dashManifestUrl")
                hlsManifestUrl = JsonUtils.getString(json, "hlsManifestUrl")
                // This assignment replaces the default of true with whatever JsonUtils.getBoolean
                // yields for the key, including when the key is absent.
                isSuccessful = JsonUtils.getBoolean(json, "isSuccessful")
                status = JsonUtils.getString(json, "status")
                msg = JsonUtils.getString(json, "msg")
                subReason = JsonUtils.getString(json, "subReason")
            }
        }
    }
}

data class VideoInfo2(
    override val iTag: ITag,
    override val fileId: String,
    override val length: Long,
    override val url: String,
    override val hasSignature: Boolean
) : IVideoInfo {
    fun toJson(): JsonObject {
        val jsonObject = JsonObject()
        // The ITag is nested under iTagInfo by Parser.toJson, which is the same key that parse
        // reads back.
        jsonObject.add("iTagInfo", Parser.toJson(iTag))
        jsonObject.addProperty("fileId", fileId)
        jsonObject.addProperty("length", length)
        jsonObject.addProperty("url", url)
        jsonObject.addProperty("hasSignature", hasSignature)
        return jsonObject
    }

    companion object Parser {
        fun parse(jsonObject: JsonObject?) =
            if (jsonObject == null) null
            else {
                // The nested iTagInfo object is turned back into a string because ITag.ITagParse
                // takes JSON text. The remaining fields come from the JsonObject extension getters
                // imported above.
                VideoInfo2(
                    ITag.ITagParse(
                        jsonObject.getJsonObject("iTagInfo").toJsonString()
                    ),
                    jsonObject.getString("fileId"),
                    jsonObject.getLong("length"),
                    jsonObject.getString("url"),
                    jsonObject.getBoolean("hasSignature")
                )
            }

        /**
         * Mixes camelCase keys with snake_case ones (audio_itag, need_hide, need_transcode), so
         * any reader has to use these exact names. needMerge, getAudioITag and needHide are called
         * at serialisation time, so the output reflects their values at that moment.
         */
        fun toJson(iTag: ITag): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("itag", iTag.itag)
            jsonObject.addProperty("width", iTag.width)
            jsonObject.addProperty("height", iTag.height)
            jsonObject.addProperty("format", iTag.format)
            jsonObject.addProperty("quality", iTag.quality)
            jsonObject.addProperty("title", iTag.title)
            jsonObject.addProperty("needMerge", iTag.needMerge())
            jsonObject.addProperty("fps", iTag.fps)
            jsonObject.addProperty("codec", iTag.codec)
            jsonObject.addProperty("audio_itag", iTag.getAudioITag())
            jsonObject.addProperty("need_hide", iTag.needHide())
            jsonObject.addProperty("need_transcode", iTag.isNeedTranscode)
            return jsonObject
        }
    }
}
