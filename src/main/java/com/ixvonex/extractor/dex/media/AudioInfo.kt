/*
 * Holds one audio stream: its itag, file id, length, URL and whether the URL needs a signature.
 * toJson and Parser.parse round-trip it through a Gson JsonObject using the same five keys. The
 * itag is written with VideoInfo2.Parser.toJson and read back through ITag.ITagParse, so it shares
 * the itag shape used for video entries. parse returns null for null input rather than an empty
 * instance.
 */
package com.ixvonex.extractor.dex.media

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.base.ytb.model.IAudioInfo
import com.ixvonex.extractor.dex.util.json.getBoolean
import com.ixvonex.extractor.dex.util.json.getJsonObject
import com.ixvonex.extractor.dex.util.json.getLong
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.util.json.toJsonString

data class AudioInfo(
        override val iTag: ITag,
        override val fileId: String,
        override val length: Long,
        override val url: String,
        override val hasSignature: Boolean
) : IAudioInfo {
    fun toJson(): JsonObject {
        val jsonObject = JsonObject()
        // The itag goes under "iTagInfo" in the layout VideoInfo2.Parser.toJson builds, so audio
        // and video entries share one itag shape.
        jsonObject.add("iTagInfo", VideoInfo2.Parser.toJson(iTag))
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
                AudioInfo(
                    ITag.ITagParse(
                        jsonObject.getJsonObject("iTagInfo").toJsonString()
                    ),
                    jsonObject.getString("fileId"),
                    jsonObject.getLong("length"),
                    jsonObject.getString("url"),
                    jsonObject.getBoolean("hasSignature")
                )
            }
    }
}
