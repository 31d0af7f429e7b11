/*
 * Holds the properties of one stream format and builds them from JSON text. Every constructor
 * value has a zero, empty or false default, so a sparse object still yields an ITag.
 */
package com.ixvonex.extractor.base.ytb.analysis

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * One stream format. ITagParse reads the object that the media beans write under "iTagInfo".
 */
open class ITag(
    val itag: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val format: String = "",
    val quality: String = "",
    val title: String = "",
    needMerge: Boolean = false,
    val fps: Int = 0,
    val codec: String = "",
    audioITag: Int = 0,
    needHide: Boolean = false,
    val isNeedTranscode: Boolean = false
) {
    private val merge = needMerge
    private val audio = audioITag
    private val hide = needHide

    fun needMerge(): Boolean = merge

    fun getAudioITag(): Int = audio

    fun needHide(): Boolean = hide

    companion object {
        @JvmStatic
        fun ITagParse(json: String?): ITag {
            // Null, malformed or non-object input, for example "[1]", falls back to an empty
            // JsonObject, so every field takes its default.
            val o = runCatching { JsonParser.parseString(json ?: "").asJsonObject }.getOrNull() ?: JsonObject()
            // Missing keys, JSON null and nested objects or arrays give the default. The keys mix
            // camelCase and snake_case (needMerge versus audio_itag), so match each spelling
            // exactly.
            fun int(k: String) = o.get(k)?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
            fun str(k: String) = o.get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            fun bool(k: String) = o.get(k)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false
            return ITag(
                int("itag"), int("width"), int("height"), str("format"), str("quality"), str("title"),
                bool("needMerge"), int("fps"), str("codec"), int("audio_itag"), bool("need_hide"),
                bool("need_transcode")
            )
        }
    }
}
