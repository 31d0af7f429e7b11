package com.ixvonex.extractor.dex.json

/**
 * Rebuilding a url it already returned gives the same url again.
 */
object UrlBuilder {
    private val channelTabs = listOf("featured", "videos", "playlists", "channels", "about", "community", "streams", "shorts")

    // A tabTag that names a channel tab replaces the tab segment of the url; any other tabTag
    // leaves the url as it is.
    fun buildChannelUrl(channelUrl: String, tabTag: String): String {
        if (tabTag !in channelTabs) return channelUrl
        val base = channelUrl.substringBefore("?").trimEnd('/')
        val last = base.substringAfterLast('/')
        return (if (last in channelTabs) base.substringBeforeLast('/') else base) + "/" + tabTag
    }

    // The comment list pages by tabTag alone, so the url stays as given.
    fun buildCommentUrl(url: String, tabTag: String): String = url
}
