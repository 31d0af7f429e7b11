/*
 * Turns a channel page's raw text into a channel home response. It cuts the "ytInitialData" JSON
 * out of the page and reads the tabbed header for the channel's identity, avatar, banner,
 * subscriber text, description and subscribe and unsubscribe endpoints. It then builds the tab
 * list and, from the featured tab only, the shelves of videos, playlists or channels. When the
 * header is missing, resolveRedirect follows the page's navigate action. Depending on
 * ChannelSwitchUtils, it either re-runs the lookup through ChannelRedirectRequest with a rewritten
 * channelUrl or returns an empty success. Every failure goes through errorResponse with the whole
 * page text attached.
 */
package com.ixvonex.extractor.dex.channel

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.parse.config.ChannelSwitchUtils
import com.ixvonex.extractor.dex.service.request.channel.home.ChannelRedirectRequest
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.BooleanParser
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.hotfix.util.HotFixStringUtils
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home.ChannelHomeInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ChannelPageRequest : BaseRequest() {
    /**
     * "channel" is the raw page text, not a channel id. If the initial data cannot be extracted,
     * the ?.run block is skipped and the method ends with the "res is empty" error. Otherwise it
     * returns from inside the block: a redirect result, a tab error, or the built channel info.
     */
    override suspend fun parseResponse(request: JsonObject, channel: String): JsonObject {
        HotFixStringUtils.extractJsonObject(channel, "var ytInitialData = ")?.run {
            val ytInitialData = JSONObject(toString()).apply {
                checkResponse(this)
            }

            // An empty header string is taken to mean the header is absent, and only that case is
            // sent to resolveRedirect.
            val headerString: String = JsonPathUtils.getString("header.c4TabbedHeaderRenderer", ytInitialData)

            if (headerString.isEmpty()) {
                return resolveRedirect(request, ytInitialData, channel)
            } else {
                // The switch state is reset whenever a header is found. It is also reset when a
                // redirect cannot be resolved or is refused, but not when one is followed.
                ChannelSwitchUtils.reset()

                val headerObject = JSONObject(headerString)
                val id = headerObject.optString("channelId")
                val title = headerObject.optString("title")

                // Avatar and banner come from their thumbnail arrays, which VideoItemParser
                // reduces to a single value.
                val image = VideoItemParser.parseThumbnail(JsonPathUtils.getString("avatar.thumbnails", headerObject))
                val banner = VideoItemParser.parseThumbnail(JsonPathUtils.getString("banner.thumbnails", headerObject))

                val subscriberCountString: String = JsonPathUtils.getString("subscriberCountText.simpleText", headerObject)

                val descString: String = JsonPathUtils.getString("metadata.channelMetadataRenderer.description", ytInitialData)

                // The subscribed flag falls back to false when the field is missing or
                // BooleanParser cannot read it.
                val subscribed: Boolean = BooleanParser.parse(JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.subscribed", headerObject), false)
                val subscribeUrl: String = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl", headerObject)
                val subscribeParams: String = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.subscribeEndpoint", headerObject)
                val subscribeClickTrackingParams: String = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onSubscribeEndpoints.clickTrackingParams", headerObject)
                // The unsubscribe endpoint sits inside the confirmation dialog's confirm button.
                // When it is absent, the three unsubscribe fields stay empty strings instead of
                // failing.
                val unsubscribeString: String = JsonPathUtils.getString("subscribeButton.subscribeButtonRenderer.onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", headerObject)
                var unsubscribeUrl: String = ""
                var unsubscribeParams: String = ""
                var unsubscribeClickTrackingParams: String = ""
                if (!TextUtils.isEmpty(unsubscribeString)) {
                    val unsubscribeObject = JSONObject(unsubscribeString)
                    unsubscribeUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", unsubscribeObject)
                    unsubscribeParams = JsonPathUtils.getString("unsubscribeEndpoint", unsubscribeObject)
                    unsubscribeClickTrackingParams = JsonPathUtils.getString("clickTrackingParams", unsubscribeObject)
                }

                val tabList = ArrayList<ChannelTabInfo>()
                val shelfList = ArrayList<ChannelShelfInfo>()

                val tabString: String = JsonPathUtils.getString("contents.twoColumnBrowseResultsRenderer.tabs", ytInitialData)
                // A page with a header but no tabs array is reported as an error, not returned as
                // a partial channel.
                if (TextUtils.isEmpty(tabString)) {
                    return errorResponse(-580000, "tab is empty", channel)
                }
                val tabArray = JSONArray(tabString)

                // Tabs are kept only when their URL ends in one of the names known to
                // getTabNameFromPath. For example, ".../@x/videos" gives "videos", while
                // ".../@x/community" gives "" and is skipped.
                for (i in 0 until tabArray.length()) {
                    val tabObject = tabArray.getJSONObject(i)
                    val tabUrl: String = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tabObject)
                    val tabType: String = getTabNameFromPath(tabUrl)
                    if (TextUtils.isEmpty(tabType)) {
                        continue
                    }
                    // Shelves are collected only from the featured tab, and the request's service
                    // name is passed through for parsing channel items.
                    if (tabType == "featured") {
                        addShelvesFromTab(shelfList, tabObject, RequestParams.getServiceName(request))
                    }
                    val tabTitle: String = JsonPathUtils.getString("tabRenderer.title", tabObject)
                    val tabApiUrl: String = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.apiUrl", tabObject)
                    val params: String = JsonPathUtils.getString("tabRenderer.endpoint.browseEndpoint", tabObject)
                    val clickTrackingParams: String = JsonPathUtils.getString("tabRenderer.endpoint.clickTrackingParams", tabObject)

                    // Each tab records the originally requested channelUrl, not its own tab URL,
                    // which is stored separately in url.
                    tabList.add(ChannelTabInfo().apply {
                        url = tabUrl
                        apiUrl = tabApiUrl
                        channelUrl = request.getString("channelUrl")
                        this.title = tabTitle
                        this.tabType = tabType
                        this.params = params
                        this.clickTrackingParams = clickTrackingParams
                    })
                }
                // If no tab was recognised, this returns an error even when shelves were
                // collected.
                if (tabList.isEmpty()) {
                    return errorResponse(-580000, "tabList is empty", channel)
                }

                // videoCount is left empty and contentType is fixed to "channelItem". Subscription
                // data comes straight from the header fields read above.
                return ChannelHomeInfo().apply {
                    this.id = id
                    this.url = request.getString("channelUrl")
                    this.image = image
                    this.title = title
                    this.desc = descString
                    this.contentType = "channelItem"
                    this.banner = banner
                    this.subscriberCount = subscriberCountString
                    this.videoCount = ""
                    this.isSubscribed = subscribed
                    this.subscribeUrl = subscribeUrl
                    this.subscribeParam = subscribeParams
                    this.subscribeClickParams = subscribeClickTrackingParams
                    this.unsubscribeUrl = unsubscribeUrl
                    this.unsubscribeParam = unsubscribeParams
                    this.unsubscribeClickParams = unsubscribeClickTrackingParams
                    this.tabList = tabList
                    this.shelfList = shelfList
                }.run {
                    ResponseBuilder.build(convertToJson())
                }
            }
        }
        return errorResponse(-580000, "res is empty", channel)
    }

    override suspend fun parseContinuation(
        request: JsonObject,
        response: String,
    ): JsonObject {
        // Channel home pages have no continuation here, so every call returns this error with the
        // response text attached.
        return errorResponse(-580100, "no more", response)
    }

    /**
     * The match is on the suffix only, so a query string defeats it. For example,
     * ".../videos?view=0" returns "" and the tab is dropped by the loop above.
     */
    private fun getTabNameFromPath(url: String): String {
        return when {
            url.endsWith("featured") -> "featured"
            url.endsWith("videos") -> "videos"
            url.endsWith("playlists") -> "playlists"
            url.endsWith("channels") -> "channels"
            url.endsWith("about") -> "about"
            else -> ""
        }
    }

    private fun getTabTypeFromUrl(url: String): String {
        return when {
            url.contains("/videos?") -> "videoTab"
            url.contains("/playlists?") -> "playlistTab"
            url.contains("/playlist?") -> "playlist"
            url.contains("/channels?") -> "channelTab"
            else -> ""
        }
    }

    // A page without a channel header may carry a navigate action pointing to the channel's current URL.
    private suspend fun resolveRedirect(
        request: JsonObject,
        ytInitialData: JSONObject,
        channel: String,
    ): JsonObject {
        // Both the relative URL and the browseId must be present. The browseId is only checked for
        // presence and is not used afterwards.
        val redirectPath: String = JsonPathUtils.getString("onResponseReceivedActions.navigateAction.endpoint.commandMetadata.webCommandMetadata.url", ytInitialData)
        val channelId: String = JsonPathUtils.getString("onResponseReceivedActions.navigateAction.endpoint.browseEndpoint.browseId", ytInitialData)
        if (redirectPath.isEmpty() || channelId.isEmpty()) {
            ChannelSwitchUtils.reset()
            return errorResponse(-580000, "response is empty", channel)
        }
        val redirectUrl: String = "https://www.youtube.com" + redirectPath

        Analytics.getLogger().log(
            "channel_home",
            "old_url" to request.getString("channelUrl"),
            "new_url" to redirectUrl
        )
        // The caller's request object is changed in place, so anything that reads "channelUrl"
        // from it afterwards sees the redirect URL. ChannelRedirectRequest runs with that modified
        // object.
        if (ChannelSwitchUtils.isSwitchEnabled()) {
            request.addProperty("channelUrl", redirectUrl)

            return ChannelRedirectRequest(request).execute()
        }
        ChannelSwitchUtils.reset()
        // A refused redirect returns a success response with an empty body, not an error.
        return ResponseBuilder.build(JsonObject())
    }

    override suspend fun errorResponse(
        code: Int,
        error: String,
        response: String,
    ): JsonObject {
        // The raw response text is passed along with the code so callers can inspect the page that
        // failed.
        return ResponseBuilder.buildError(code, error, response)
    }

    /****************************************************************************
     * Shelf
     */
    private fun addShelvesFromTab(shelfList: MutableList<ChannelShelfInfo>, tabObject: JSONObject, params: String) {
        // In each section a shelfRenderer takes priority, and a channelFeaturedContentRenderer is
        // checked only when no shelfRenderer is present. Sections with neither are ignored, and a
        // tab with no sections adds nothing.
        val shelfListString: String = JsonPathUtils.getString("tabRenderer.content.sectionListRenderer.contents", tabObject)
        if (TextUtils.isEmpty(shelfListString)) {
            return
        }
        val shelfListArray = JSONArray(shelfListString)

        for (i in 0 until shelfListArray.length()) {
            val shelfObject = shelfListArray.getJSONObject(i)

            val shelfString: String = JsonPathUtils.getString("itemSectionRenderer.contents.shelfRenderer", shelfObject)
            if (!TextUtils.isEmpty(shelfString)) {
                addGridShelf(shelfList, shelfString, params)
                continue
            }

            val featuredString: String = JsonPathUtils.getString("itemSectionRenderer.contents.channelFeaturedContentRenderer", shelfObject)
            if (!TextUtils.isEmpty(featuredString)) {
                addFeaturedShelf(shelfList, featuredString)
            }
        }
    }

    /**
     * Items are parsed with parseVideoItem, and nulls are dropped. The shelf is added only when at
     * least one item survives, with infoType "video" and every navigation field left empty.
     */
    private fun addFeaturedShelf(shelfList: MutableList<ChannelShelfInfo>, featuredString: String) {
        val featuredObject = JSONObject(featuredString)
        val title: String = VideoItemParser.parseRunsText(JsonPathUtils.getString("title.runs", featuredObject))
        val subtitle: String = JsonPathUtils.getString("subtitle.simpleText", featuredObject)

        val itemList = ArrayList<VideoItem>()
        val itemString: String = JsonPathUtils.getString("items", featuredObject)
        if (!TextUtils.isEmpty(itemString)) {
            val itemArray = JSONArray(itemString)

            for (i in 0 until itemArray.length()) {
                val itemObject = itemArray.getJSONObject(i)
                val item = VideoItemParser.parseVideoItem(itemObject)
                if (item != null) {
                    itemList.add(item)
                }
            }
        }

        if (itemList.isNotEmpty()) {
            shelfList.add(ChannelShelfInfo().apply {
                this.title = title
                this.subTitle = subtitle

                this.infoType = "video"
                this.actionType = ""
                this.clickTrackingParams = ""
                this.url = ""
                this.apiUrl = ""
                this.browseId = ""

                this.itemList = itemList
            })
        }
    }

    /**
     * Navigation data comes from the shelf's endpoint, and actionType is derived from its URL
     * through getTabTypeFromUrl. Items are read from a horizontal list first, with expanded shelf
     * contents as the fallback.
     */
    private fun addGridShelf(shelfList: MutableList<ChannelShelfInfo>, shelfString: String, params: String) {
        val shelfObject = JSONObject(shelfString)
        val title: String = VideoItemParser.parseRunsText(JsonPathUtils.getString("title.runs", shelfObject))
        val subtitle: String = JsonPathUtils.getString("subtitle.simpleText", shelfObject)
        val clickTrackingParams: String = JsonPathUtils.getString("endpoint.clickTrackingParams", shelfObject)
        val url: String = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.url", shelfObject)
        val actionType: String = getTabTypeFromUrl(url)
        val apiUrl: String = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.apiUrl", shelfObject)
        val browseId: String = JsonPathUtils.getString("endpoint.browseEndpoint.browseId", shelfObject)

        var shelfContent = JsonPathUtils.getString("content.horizontalListRenderer.items", shelfObject)
        if (shelfContent.isEmpty()) {
            shelfContent = JsonPathUtils.getString("content.expandedShelfContentsRenderer.items", shelfObject)
        }

        // infoType is overwritten by each recognised item, so a mixed shelf takes the kind of its
        // last recognised item. For example, videos followed by one playlist gives "playlist".
        // infoType is set even when the matching parser returns null for that item.
        var infoType = ""
        val itemList = mutableListOf<IBaseItem>()

        if (!TextUtils.isEmpty(shelfContent)) {
            val shelfContentArray = JSONArray(shelfContent)

            for (i in 0 until shelfContentArray.length()) {
                val shelfContentObject = shelfContentArray.getJSONObject(i)

                // Both grid and plain video renderers go through parseVideoItem, which receives the
                // wrapping item object.
                var gridVideoRendererInfo = JsonPathUtils.getString("gridVideoRenderer", shelfContentObject)
                if (gridVideoRendererInfo.isEmpty()) {
                    gridVideoRendererInfo = JsonPathUtils.getString("videoRenderer", shelfContentObject)
                }
                if (!TextUtils.isEmpty(gridVideoRendererInfo)) {
                    infoType = "videoList"
                    VideoItemParser.parseVideoItem(shelfContentObject)?.run {
                        itemList.add(this)
                    }
                    continue
                }

                // Playlist items are checked only when the item has neither video renderer.
                val gridPlaylistRendererInfo = JsonPathUtils.getString("gridPlaylistRenderer", shelfContentObject)
                if (!TextUtils.isEmpty(gridPlaylistRendererInfo)) {
                    infoType = "playlist"
                    VideoItemParser.parsePlaylist(shelfContentObject)?.run {
                        itemList.add(this)
                    }
                    continue
                }

                // Channel items are parsed with the service name passed down from parseResponse.
                val gridChannelRendererInfo = JsonPathUtils.getString("gridChannelRenderer", shelfContentObject)
                if (!TextUtils.isEmpty(gridChannelRendererInfo)) {
                    infoType = "channel"
                    VideoItemParser.parseChannel(shelfContentObject, params)?.run {
                        itemList.add(this)
                    }
                }
            }
        }

        // A shelf is added only if some item kind was recognised and at least one item parsed
        // successfully. Otherwise the shelf is silently dropped.
        if (infoType.isNotEmpty() && itemList.isNotEmpty()) {
            shelfList.add(ChannelShelfInfo().apply {
                this.title = title
                this.subTitle = subtitle
                this.infoType = infoType
                this.actionType = actionType
                this.clickTrackingParams = clickTrackingParams
                this.url = url
                this.apiUrl = apiUrl
                this.browseId = browseId

                this.itemList = itemList
            })
        }
    }
}
