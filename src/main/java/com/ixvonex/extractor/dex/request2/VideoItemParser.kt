/*
 * Maps the site's renderer JSON to the module's beans. Each parse method first picks the first
 * known renderer wrapper in the item. It then reads fields by dotted paths through JsonPathUtils
 * and fills a new bean, or, for parseMenu and parseContentRuns, the bean it is given. Lists and
 * objects come back from those paths as JSON text, which toArray turns into arrays for
 * parseThumbnail and parseRunsText. Only parseContinuation and parsePage write shared state, the
 * YoutubeParamsMap singleton, so later requests see the latest continuation token and csn.
 */
package com.ixvonex.extractor.dex.request2

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.TimberLogger
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentAction
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentMsg
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItemOption
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns the site's renderer nodes (org.json) into beans. Text arguments are the JSON text that
 * JsonPathUtils.getValue returns; empty or unreadable input gives empty values, not exceptions.
 */
object VideoItemParser {
    private const val HOST = "https://www.youtube.com"

    /**
     * Order matters. findRenderer takes the first name present, so an item holding both
     * videoRenderer and compactVideoRenderer is read as videoRenderer.
     */
    private val videoRenderers = arrayOf(
        "videoRenderer", "gridVideoRenderer", "compactVideoRenderer",
        "playlistVideoRenderer", "playlistPanelVideoRenderer"
    )
    /**
     * parsePlaylist tries these in order, and parseChannel tries the channel names below the same
     * way.
     */
    private val playlistRenderers = arrayOf("playlistRenderer", "gridPlaylistRenderer", "compactPlaylistRenderer")
    private val channelRenderers = arrayOf("channelRenderer", "gridChannelRenderer", "compactChannelRenderer")

    /**
     * Null when the item wraps none of the video renderers or has no videoId.
     */
    @JvmStatic
    fun parseVideoItem(item: JSONObject?): VideoItem? {
        // A null item, or one carrying none of the names, gives null before any field is read.
        val renderer = findRenderer(item, videoRenderers) ?: return null
        // optString gives "" for a missing videoId, which the next check rejects.
        val videoId = renderer.optString("videoId")
        if (videoId.isEmpty()) return null
        // Byline preference is ownerText, then shortBylineText, then longBylineText. When none
        // exists, byline is null and textOf gives "" for the channel name.
        val byline = renderer.optJSONObject("ownerText") ?: renderer.optJSONObject("shortBylineText")
            ?: renderer.optJSONObject("longBylineText")
        return VideoItem().apply {
            id = videoId
            url = "$HOST/watch?v=$videoId"
            // The thumbnails array arrives as text and is parsed again by the String overload of
            // parseThumbnail.
            image = parseThumbnail(JsonPathUtils.getValue("thumbnail.thumbnails", renderer))
            title = textOf(renderer.optJSONObject("title"))
            desc = JsonPathUtils.getValue("title.accessibility.accessibilityData.label", renderer)
            publishedAt = textOf(renderer.optJSONObject("publishedTimeText"))
            // Falls back to the time-status overlay text only when lengthText is missing or empty.
            duration = textOf(renderer.optJSONObject("lengthText")).ifEmpty {
                JsonPathUtils.getValue("thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.text.simpleText", renderer)
            }
            // shortViewCountText wins when non-empty. viewCountText is read only otherwise.
            viewCount = textOf(renderer.optJSONObject("shortViewCountText")).ifEmpty {
                textOf(renderer.optJSONObject("viewCountText"))
            }
            channelName = textOf(byline)
            channelId = JsonPathUtils.getValue("runs.navigationEndpoint.browseEndpoint.browseId", byline)
            channelUrl = absoluteUrl(
                JsonPathUtils.getValue("runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", byline)
            )
            // Uses the linked channel thumbnail first and the plain channelThumbnail only when the
            // first path gives nothing.
            channelImage = parseThumbnail(
                JsonPathUtils.getValue(
                    "channelThumbnailSupportedRenderers.channelThumbnailWithLinkRenderer.thumbnail.thumbnails",
                    renderer
                ).ifEmpty { JsonPathUtils.getValue("channelThumbnail.thumbnails", renderer) }
            )
            // Two plain string comparisons. A missing badge and a missing overlay style both give
            // false.
            isLive = JsonPathUtils.getValue("badges.metadataBadgeRenderer.style", renderer) == "BADGE_STYLE_TYPE_LIVE_NOW" ||
                    JsonPathUtils.getValue("thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.style", renderer) == "LIVE"
            // A missing or non-numeric value becomes 0, e.g. "90" gives 90 and "" gives 0.
            startSeconds = JsonPathUtils.getValue("navigationEndpoint.watchEndpoint.startTimeSeconds", renderer)
                .toIntOrNull() ?: 0
            // toIntOrNull accepts only whole numbers, so "37" gives 37 while "37.5" gives 0.
            percentWatched = JsonPathUtils.getValue(
                "thumbnailOverlays.thumbnailOverlayResumePlaybackRenderer.percentDurationWatched",
                renderer
            ).toIntOrNull() ?: 0
            // Runs after the fields above. If parseMenu is later called on the same item, it
            // overwrites the watch-later fields set here.
            applyWatchLaterToggle(this, renderer)
        }
    }

    /**
     * The watch-later overlay: the untoggled endpoint adds the video, the toggled one removes it.
     */
    private fun applyWatchLaterToggle(item: VideoItem, renderer: JSONObject) {
        // Without a toggle overlay, the watch-later fields keep their defaults.
        val toggle = JsonPathUtils.getObject("thumbnailOverlays.thumbnailOverlayToggleButtonRenderer", renderer)
            ?: return
        // Toggles with any other icon are ignored, so only the watch-later overlay fills these
        // fields.
        if (JsonPathUtils.getValue("untoggledIcon.iconType", toggle) != "WATCH_LATER") return
        // optBoolean gives false when isToggled is missing.
        item.isWatchLater = toggle.optBoolean("isToggled")
        item.watchLaterUrl =
            JsonPathUtils.getValue("untoggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", toggle)
        item.watchLaterTrackingParams = JsonPathUtils.getValue("untoggledServiceEndpoint.clickTrackingParams", toggle)
        // The endpoint object is kept as JSON text, as getValue returns it.
        item.watchLaterEndPoint = JsonPathUtils.getValue("untoggledServiceEndpoint.playlistEditEndpoint", toggle)
        item.removeWatchLaterUrl =
            JsonPathUtils.getValue("toggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", toggle)
        item.removeWatchLaterTrackingParams = JsonPathUtils.getValue("toggledServiceEndpoint.clickTrackingParams", toggle)
        item.removeWatchLaterEndPoint = JsonPathUtils.getValue("toggledServiceEndpoint.playlistEditEndpoint", toggle)
    }

    @JvmStatic
    fun parsePlaylist(item: JSONObject?): PlaylistItem? {
        // Same guards as parseVideoItem: a null item, no playlist renderer, or an empty playlistId
        // gives null.
        val renderer = findRenderer(item, playlistRenderers) ?: return null
        val playlistId = renderer.optString("playlistId")
        if (playlistId.isEmpty()) return null
        // Unlike videos, there is no ownerText fallback here.
        val byline = renderer.optJSONObject("shortBylineText") ?: renderer.optJSONObject("longBylineText")
        return PlaylistItem().apply {
            id = playlistId
            browserId = playlistId
            url = "$HOST/playlist?list=$playlistId"
            // The plural thumbnails path is read only when thumbnail.thumbnails yields no url.
            image = parseThumbnail(JsonPathUtils.getValue("thumbnail.thumbnails", renderer)).ifEmpty {
                parseThumbnail(JsonPathUtils.getValue("thumbnails.thumbnails", renderer))
            }
            title = textOf(renderer.optJSONObject("title"))
            // Three sources in order: the short count text, the full count text, then the raw
            // videoCount field. Each is used only if the earlier ones are empty.
            videoCount = textOf(renderer.optJSONObject("videoCountShortText")).ifEmpty {
                textOf(renderer.optJSONObject("videoCountText"))
            }.ifEmpty { renderer.optString("videoCount") }
            channelName = textOf(byline)
            channelId = JsonPathUtils.getValue("runs.navigationEndpoint.browseEndpoint.browseId", byline)
            channelUrl = absoluteUrl(
                JsonPathUtils.getValue("runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", byline)
            )
        }
    }

    /**
     * The tag is the request tag, used only to label the log line of a channel without
     * subscribe endpoints.
     */
    @JvmStatic
    fun parseChannel(item: JSONObject?, tag: String): ChannelItem? {
        val renderer = findRenderer(item, channelRenderers) ?: return null
        val channelId = renderer.optString("channelId")
        if (channelId.isEmpty()) return null
        // The button may be missing. Every subscribe and unsubscribe field read from it then comes
        // out empty, and isSubscribed false.
        val button = JsonPathUtils.getObject("subscribeButton.subscribeButtonRenderer", renderer)
        return ChannelItem().apply {
            id = channelId
            url = absoluteUrl(
                JsonPathUtils.getValue("navigationEndpoint.commandMetadata.webCommandMetadata.url", renderer)
            ).ifEmpty { "$HOST/channel/$channelId" }
            image = parseThumbnail(JsonPathUtils.getValue("thumbnail.thumbnails", renderer))
            title = textOf(renderer.optJSONObject("title"))
            desc = textOf(renderer.optJSONObject("descriptionSnippet"))
            subscriberCount = textOf(renderer.optJSONObject("subscriberCountText"))
            videoCount = textOf(renderer.optJSONObject("videoCountText"))
            // The default is false, so a missing subscribed flag reads as not subscribed.
            isSubscribed = BooleanParser.parse(JsonPathUtils.getValue("subscribed", button), false)
            subscribeUrl =
                JsonPathUtils.getValue("onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl", button)
            subscribeParam = JsonPathUtils.getValue("onSubscribeEndpoints.subscribeEndpoint", button)
            subscribeClickParams = JsonPathUtils.getValue("onSubscribeEndpoints.clickTrackingParams", button)
            // The unsubscribe endpoint sits on the confirm dialog's confirm button, so it is read
            // there, not at the top of onUnsubscribeEndpoints.
            val unsubscribe = JsonPathUtils.getObject(
                "onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup" +
                        ".confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                button
            )
            unsubscribeUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", unsubscribe)
            unsubscribeParam = JsonPathUtils.getValue("unsubscribeEndpoint", unsubscribe)
            unsubscribeClickParams = JsonPathUtils.getValue("clickTrackingParams", unsubscribe)
            // Only logs. The channel is still returned with whatever endpoints were found.
            if (subscribeParam.isEmpty() || unsubscribeParam.isEmpty()) {
                TimberLogger.setTag(tag).info("channel without subscribe params: %s", channelId)
            }
        }
    }

    /**
     * Takes the JSON text of a thumbnails array. Empty or unreadable text gives "".
     */
    @JvmStatic
    fun parseThumbnail(thumbnailsJson: String?): String = parseThumbnail(toArray(thumbnailsJson))

    /**
     * The widest thumbnail wins (the last one on equal widths). A protocol-relative url gets https.
     */
    @JvmStatic
    fun parseThumbnail(thumbnails: JSONArray?): String {
        if (thumbnails == null) return ""
        var url = ""
        var width = -1
        for (i in 0 until thumbnails.length()) {
            val thumbnail = thumbnails.optJSONObject(i) ?: continue
            val thumbnailUrl = thumbnail.optString("url")
            // With >=, a later entry of equal width replaces an earlier one. A missing width reads
            // as 0 and still beats the starting -1. Example: widths 120, 320 and 320 pick the
            // third url.
            if (thumbnailUrl.isNotEmpty() && thumbnail.optInt("width") >= width) {
                url = thumbnailUrl
                width = thumbnail.optInt("width")
            }
        }
        return if (url.startsWith("//")) "https:$url" else url
    }

    @JvmStatic
    fun parseRunsText(runsJson: String?): String = parseRunsText(toArray(runsJson))

    /**
     * The text of every run, joined without separators.
     */
    @JvmStatic
    fun parseRunsText(runs: JSONArray?): String {
        if (runs == null) return ""
        val text = StringBuilder()
        for (i in 0 until runs.length()) {
            // Non-object runs and runs without text add nothing, so runs "a", 5, "b" give "ab".
            text.append(runs.optJSONObject(i)?.optString("text") ?: "")
        }
        return text.toString()
    }

    /**
     * Only the first run, which holds the number, e.g. "1,234" of "1,234" + " Comments".
     */
    @JvmStatic
    fun parseCount(runsJson: String?): String =
        toArray(runsJson)?.optJSONObject(0)?.optString("text")?.trim() ?: ""

    /**
     * One ChannelTabInfo per sub-menu item. params holds the browseEndpoint as JSON text, the form
     * ChannelTabInfo.convertFromJson reads back.
     */
    @JvmStatic
    fun parseTabs(subMenuItemsJson: String?): List<ChannelTabInfo> {
        // Empty or unreadable text gives an empty list rather than null.
        val items = toArray(subMenuItemsJson) ?: return emptyList()
        val tabs = ArrayList<ChannelTabInfo>()
        for (i in 0 until items.length()) {
            val menuItem = items.optJSONObject(i) ?: continue
            // The endpoint key varies by menu. Without any of the three, the tab still gets its
            // title and selected flag, with empty url, id and params fields.
            val endpoint = menuItem.optJSONObject("navigationEndpoint") ?: menuItem.optJSONObject("endpoint")
            ?: menuItem.optJSONObject("serviceEndpoint")
            // Each object item adds one tab, even without an endpoint, so the tab count equals the
            // number of object entries.
            tabs.add(ChannelTabInfo().apply {
                title = menuItem.optString("title")
                isSelected = menuItem.optBoolean("selected")
                url = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.url", endpoint)
                apiUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", endpoint)
                channelId = JsonPathUtils.getValue("browseEndpoint.browseId", endpoint)
                params = JsonPathUtils.getValue("browseEndpoint", endpoint)
                clickTrackingParams = endpoint?.optString("clickTrackingParams") ?: ""
            })
        }
        return tabs
    }

    @JvmStatic
    fun parseMenu(item: VideoItem, menuItemsJson: String?) = parseMenu(item, toArray(menuItemsJson))

    /**
     * WATCH_LATER fills the add-to-watch-later fields, PLAYLIST_ADD the playlist fields and DELETE
     * (an edit of the watch-later playlist "WL") the remove fields. Each is also appended to optionList.
     */
    @JvmStatic
    fun parseMenu(item: VideoItem, menuItems: JSONArray?) {
        if (menuItems == null) return
        // Starts from a copy of the existing options, so a second call on the same item appends to
        // them rather than replacing them.
        val options = ArrayList(item.optionList)
        for (i in 0 until menuItems.length()) {
            val menuItem = menuItems.optJSONObject(i) ?: continue
            // Entries that are neither service nor navigation items, or that have no endpoint, are
            // skipped.
            val renderer = menuItem.optJSONObject("menuServiceItemRenderer")
                ?: menuItem.optJSONObject("menuNavigationItemRenderer") ?: continue
            val endpoint = renderer.optJSONObject("serviceEndpoint") ?: renderer.optJSONObject("navigationEndpoint")
            ?: continue
            val type = JsonPathUtils.getValue("icon.iconType", renderer)
            // Becomes the option's endPoint. NOT_INTERESTED keeps only its feedback token, not the
            // whole endpoint.
            val endPoint = when (type) {
                "WATCH_LATER" -> JsonPathUtils.getValue("playlistEditEndpoint", endpoint)
                "PLAYLIST_ADD" -> JsonPathUtils.getValue("addToPlaylistServiceEndpoint", endpoint)
                "NOT_INTERESTED" -> JsonPathUtils.getValue("feedbackEndpoint.feedbackToken", endpoint)
                // only the watch-later playlist's remove entry
                "DELETE" -> if (JsonPathUtils.getValue("playlistEditEndpoint.playlistId", endpoint) == "WL") {
                    JsonPathUtils.getValue("playlistEditEndpoint", endpoint)
                } else ""
                else -> ""
            }
            // Drops unknown icon types, endpoints missing the expected key, and DELETE entries
            // that edit any playlist other than WL.
            if (endPoint.isEmpty()) continue
            val option = VideoItemOption().apply {
                this.type = type
                url = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", endpoint)
                trackingParams = endpoint.optString("clickTrackingParams")
                this.endPoint = endPoint
            }
            // NOT_INTERESTED reaches only optionList and sets no item field.
            when (type) {
                "WATCH_LATER" -> {
                    item.watchLaterUrl = option.url
                    item.watchLaterTrackingParams = option.trackingParams
                    item.watchLaterEndPoint = option.endPoint
                }
                "PLAYLIST_ADD" -> {
                    item.playlistUrl = option.url
                    item.playlistTrackingParams = option.trackingParams
                    item.playlistEndPoint = option.endPoint
                }
                "DELETE" -> {
                    // The DELETE entry passed the WL check above, so the item is marked as already
                    // in watch later.
                    item.isWatchLater = true
                    item.removeWatchLaterUrl = option.url
                    item.removeWatchLaterTrackingParams = option.trackingParams
                    item.removeWatchLaterEndPoint = option.endPoint
                }
            }
            options.add(option)
        }
        // Assigned even when nothing was added. The item then gets a new list with the same
        // contents.
        item.optionList = options
    }

    /**
     * Acts only on a continuationItemRenderer entry. The token and tracking params are stored under
     * CONTINUATION_PREFIX + key and CLICK_TRACKING_PREFIX + key even when empty; out gets both
     * only when both are non-empty.
     */
    @JvmStatic
    fun parseContinuation(item: JSONObject?, key: String, out: JsonObject) {
        // Any other entry, or a null item, leaves both the stored values and out untouched.
        val renderer = item?.optJSONObject("continuationItemRenderer") ?: return
        val continuation = JsonPathUtils.getValue("continuationEndpoint.continuationCommand.token", renderer)
        val clickTrackingParams = JsonPathUtils.getValue("continuationEndpoint.clickTrackingParams", renderer)
        // Overwrites whatever an earlier page stored under this key. Example: key "home" writes
        // CONTINUATION_PREFIX + "home".
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + key] = continuation
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.CLICK_TRACKING_PREFIX + key] = clickTrackingParams
        // A token without tracking params is stored above but never put in out.
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            out.addProperty("continuation", continuation)
            out.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * A commentRenderer as JSON text. Null when the text is empty or unreadable or has no
     * commentId.
     */
    @JvmStatic
    fun parseCommentItem(commentRendererJson: String?, videoUrl: String?): CommentItem? {
        if (commentRendererJson.isNullOrEmpty()) return null
        // runCatching turns the JSONException from malformed text into null.
        val renderer = runCatching { JSONObject(commentRendererJson) }.getOrNull() ?: return null
        val commentId = renderer.optString("commentId")
        if (commentId.isEmpty()) return null
        val item = CommentItem()
        // A null videoUrl is stored as "".
        item.videoUrl = videoUrl ?: ""
        item.id = commentId
        item.channelName = JsonPathUtils.getValue("authorText.simpleText", renderer)
        item.channelImage = parseThumbnail(JsonPathUtils.getValue("authorThumbnail.thumbnails", renderer))
        item.channelId = JsonPathUtils.getValue("authorEndpoint.browseEndpoint.browseId", renderer)
        item.channelUrl =
            absoluteUrl(JsonPathUtils.getValue("authorEndpoint.commandMetadata.webCommandMetadata.url", renderer))
        // Fills commentMsgList and desc from the content runs.
        parseContentRuns(JsonPathUtils.getValue("contentText.runs", renderer), item)
        item.publishAt = parseRunsText(JsonPathUtils.getValue("publishedTimeText.runs", renderer))
        item.isLiked = BooleanParser.parse(JsonPathUtils.getValue("isLiked", renderer), false)
        // likeCount first. voteCount.simpleText is read only when likeCount is empty.
        item.likeCount = JsonPathUtils.getValue("likeCount", renderer).ifEmpty {
            JsonPathUtils.getValue("voteCount.simpleText", renderer)
        }
        item.replyCount = JsonPathUtils.getValue("replyCount", renderer)
        item.url = ""
        item.image = ""

        // May be null. parseAction then returns empty actions, and the reply fields come out
        // empty.
        val buttons = JsonPathUtils.getObject("actionButtons.commentActionButtonsRenderer", renderer)
        item.likeAction = parseAction(buttons?.optJSONObject("likeButton"), "like")
        item.dislikeAction = parseAction(buttons?.optJSONObject("dislikeButton"), "dislike")
        // The reply endpoint comes with and without a "dialog" level.
        val reply = JsonPathUtils.getObject(
            "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint" +
                    ".commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
            buttons
        ) ?: JsonPathUtils.getObject(
            "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint" +
                    ".dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
            buttons
        )
        item.replyUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", reply)
        item.replyTrackingParams = JsonPathUtils.getValue("clickTrackingParams", reply)
        item.replyReplyParams = JsonPathUtils.getValue("createCommentReplyEndpoint.createReplyParams", reply)

        // EDIT and DELETE menu entries exist only on the user's own comments.
        val menuItems = JsonPathUtils.getArray("actionMenu.menuRenderer.items", renderer)
        // A missing menu gives zero passes, so the !! below runs only when menuItems is non-null.
        for (i in 0 until (menuItems?.length() ?: 0)) {
            val menuItem = menuItems!!.optJSONObject(i) ?: continue
            when (JsonPathUtils.getValue("menuNavigationItemRenderer.icon.iconType", menuItem)) {
                "EDIT" -> {
                    // The reply-edit dialog path is tried first, then the comment-edit dialog
                    // path.
                    val update = JsonPathUtils.getObject(
                        "menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog" +
                                ".commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                        menuItem
                    ) ?: JsonPathUtils.getObject(
                        "menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog" +
                                ".commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint",
                        menuItem
                    )
                    item.updateUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", update)
                    // updateReplyParams first, then updateCommentParams, to match whichever of the
                    // two paths was found.
                    item.updateParams = JsonPathUtils.getValue("updateCommentReplyEndpoint.updateReplyParams", update)
                        .ifEmpty { JsonPathUtils.getValue("updateCommentEndpoint.updateCommentParams", update) }
                    item.updateTrackingParams = JsonPathUtils.getValue("clickTrackingParams", update)
                }
                "DELETE" -> {
                    val delete = JsonPathUtils.getObject(
                        "menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content" +
                                ".confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                        menuItem
                    )
                    // The delete params are the performCommentActionEndpoint action string.
                    item.deleteUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", delete)
                    item.deleteParams = JsonPathUtils.getValue("performCommentActionEndpoint.action", delete)
                    item.deleteTrackingParams = JsonPathUtils.getValue("clickTrackingParams", delete)
                }
            }
        }
        // Decided by the EDIT entry alone. A comment whose menu has DELETE but no EDIT stays
        // false.
        item.isMyComment = item.updateUrl.isNotEmpty()
        return item
    }

    /**
     * A like or dislike toggle button; type is "like" or "dislike". Never null: a missing button
     * gives an empty action.
     */
    @JvmStatic
    fun parseAction(button: JSONObject?, type: String): CommentAction {
        val action = CommentAction()
        // A button without toggleButtonRenderer also gets the empty action.
        val toggle = button?.optJSONObject("toggleButtonRenderer") ?: return action
        action.isToggled = toggle.optBoolean("isToggled")
        action.defaultUrl =
            JsonPathUtils.getValue("defaultServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", toggle)
        action.defaultAction = JsonPathUtils.getValue("defaultServiceEndpoint.performCommentActionEndpoint.action", toggle)
        action.defaultTrackingParams = JsonPathUtils.getValue("defaultServiceEndpoint.clickTrackingParams", toggle)
        // The untoggled state is INDIFFERENT for both like and dislike.
        action.defaultVoteStatus = "INDIFFERENT"
        action.toggledUrl =
            JsonPathUtils.getValue("toggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", toggle)
        action.toggledAction = JsonPathUtils.getValue("toggledServiceEndpoint.performCommentActionEndpoint.action", toggle)
        action.toggledTrackingParams = JsonPathUtils.getValue("toggledServiceEndpoint.clickTrackingParams", toggle)
        // "like" gives "LIKE" and "dislike" gives "DISLIKE". uppercase() does not depend on the
        // default locale.
        action.toggledVoteStatus = type.uppercase()
        return action
    }

    /**
     * One CommentMsg per run (with the linked channel, if any); desc is all run texts joined.
     */
    @JvmStatic
    fun parseContentRuns(runsJson: String?, item: CommentItem) {
        // Empty or unreadable text returns early, leaving commentMsgList and desc unchanged.
        val runs = toArray(runsJson) ?: return
        val messages = ArrayList<CommentMsg>()
        for (i in 0 until runs.length()) {
            val run = runs.optJSONObject(i) ?: continue
            messages.add(CommentMsg().apply {
                text = run.optString("text")
                // A run without a navigation endpoint gets empty channelId and channelUrl.
                channelId = JsonPathUtils.getValue("navigationEndpoint.browseEndpoint.browseId", run)
                channelUrl = absoluteUrl(
                    JsonPathUtils.getValue("navigationEndpoint.commandMetadata.webCommandMetadata.url", run)
                )
            })
        }
        item.commentMsgList = messages
        // Built from the same runs, so desc equals the message texts joined in order.
        item.desc = parseRunsText(runs)
    }

    /**
     * An external link's url, else the site path made absolute; "" when neither is present.
     */
    @JvmStatic
    fun getNavigationUrl(endpoint: JSONObject?): String =
        absoluteUrl(JsonPathUtils.getValue("urlEndpoint.url", endpoint).ifEmpty {
            JsonPathUtils.getValue("commandMetadata.webCommandMetadata.url", endpoint)
        })

    /**
     * Keeps the page's csn for later requests; an empty value leaves the stored one.
     */
    @JvmStatic
    fun parsePage(page: JSONObject?) {
        val csn = JsonPathUtils.getValue("responseContext.webResponseContextExtensionData.ytConfigData.csn", page)
        if (csn.isNotEmpty()) {
            // Stored in the same singleton map as the continuation tokens, under the CSN key.
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.CSN] = csn
        }
    }

    /**
     * Returns the first name whose value is a JSON object. A name bound to a string or array is
     * skipped by optJSONObject.
     */
    private fun findRenderer(item: JSONObject?, names: Array<String>): JSONObject? {
        if (item == null) return null
        for (name in names) {
            item.optJSONObject(name)?.let { return it }
        }
        return null
    }

    // simpleText, or the joined runs
    private fun textOf(text: JSONObject?): String {
        if (text == null) return ""
        // simpleText wins when non-empty. Otherwise the runs are joined, and a text with neither
        // gives "".
        return text.optString("simpleText").ifEmpty { parseRunsText(text.optJSONArray("runs")) }
    }

    /**
     * Anything starting with "http" is kept as is, https included. Other non-empty paths get HOST
     * prepended.
     */
    private fun absoluteUrl(path: String): String =
        if (path.isEmpty() || path.startsWith("http")) path else HOST + path

    /**
     * Null, empty text, or text that is not a JSON array, such as an object, all give null.
     */
    private fun toArray(json: String?): JSONArray? {
        if (json.isNullOrEmpty()) return null
        return runCatching { JSONArray(json) }.getOrNull()
    }
}
