package com.ixvonex.extractor.dex.request2

import java.util.Collections

/**
 * One map for the whole process: paging tokens and other state kept between calls, each under a
 * key prefix plus a suffix (service name, tab tag, url or id). Values are strings and may be null.
 */
object YoutubeParamsMap {
    private val map: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())

    @JvmStatic
    fun getInstance(): MutableMap<String, Any?> = map

    // continuation token
    const val CONTINUATION_PREFIX = "continuation_"
    const val CHANNEL_PLAYLIST_CONTINUATION = "channel_playlist_continuation_"

    // click-tracking params sent with the continuation
    const val CLICK_TRACKING_PREFIX = "click_tracking_"
    const val CHANNEL_PLAYLIST_CLICK_TRACKING_PARAMS = "channel_playlist_click_tracking_"

    // reply-list paging, per comment id
    const val REPLY_URL = "reply_url_"
    const val REPLY_CONTINUATION = "reply_continuation_"
    const val REPLY_CLICK_TRACKING_PARAMS = "reply_click_tracking_"

    const val xsrfTokenKey = "xsrf_token_"
    // a video's comment-list token (the JSON text {url, endpoint, clickTrackingParams}), stored by
    // the video detail under the watch url and read by the comment list's first page
    const val COMMENT_LIST = "comment_list_"
    // the home page's feed, stored by the home page parser and read once by the featured request
    const val FEATURED_RESPONSE = "featured_response"
    const val LOGO_ENDPOINT = "logo_endpoint"
    const val LOGO_TRACKING_PARAMS = "logo_tracking_params"
    const val CSN = "csn"
}
