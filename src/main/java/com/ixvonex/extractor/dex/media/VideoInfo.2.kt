package com.ixvonex.extractor.dex.media

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.base.ytb.model.IVideoInfo
import com.ixvonex.extractor.dex.youtube.json.getBoolean
import com.ixvonex.extractor.dex.youtube.json.getJsonObject
import com.ixvonex.extractor.dex.youtube.json.getLong
import com.ixvonex.extractor.dex.youtube.json.getString
import com.ixvonex.extractor.dex.youtube.json.toJsonString

/**
 * Video stream entry with the same fields and JSON layout as AudioInfo.
 */
data class VideoInfo(
    override val iTag: ITag,
    override val fileId: String,
    override val length: Long,
    override val url: String,
    override val hasSignature: Boolean
) : IVideoInfo {
    fun toJson(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("iTagInfo", Parser.toJson(iTag))
        jsonObject.addProperty("fileId", fileId)
        jsonObject.addProperty("length", length)
        jsonObject.addProperty("url", url)
        jsonObject.addProperty("hasSignature", hasSignature)
        return jsonObject
    }

    companion object Parser {
        /**
         * Null input gives null. The nested itag object is turned back into a string before
         * ITag.ITagParse reads it.
         */
        fun parse(jsonObject: JsonObject?) =
            if (jsonObject == null) null
            else {
                VideoInfo(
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
         * Flattens an ITag into the object stored under "iTagInfo". AudioInfo calls this too, so a
         * key change here alters both kinds of entry. needMerge(), getAudioITag() and needHide()
         * are written as computed results, not as the inputs they came from.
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
