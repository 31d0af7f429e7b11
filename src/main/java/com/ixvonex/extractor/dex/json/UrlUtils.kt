package com.ixvonex.extractor.dex.json

import java.net.URLDecoder

object UrlUtils {
    // "" when the url has no "list" parameter
    fun getPlaylistId(url: String?): String = queryParameter(url, "list")

    // "" when the url has no "v" parameter
    fun extractVideoId(url: String?): String = queryParameter(url, "v")

    fun decode(s: String?): String = try {
        URLDecoder.decode(s ?: "", "UTF-8")
    } catch (e: Exception) {
        s ?: ""
    }

    private fun queryParameter(url: String?, name: String): String =
        Regex("[?&]" + name + "=([^&#]*)").find(url ?: "")?.groupValues?.get(1)?.let { decode(it) } ?: ""
}
