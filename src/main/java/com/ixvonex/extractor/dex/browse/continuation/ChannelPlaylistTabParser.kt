/*
 * Parses the raw response text for a channel's playlists tab and for its continuation pages, and
 * wraps the result through ResponseBuilder. parseResponse finds the tab whose URL ends in
 * "/playlists" and reads its filter menu, sort menu and grid items. When the grid yields no items
 * it falls back to shelves built by parseShelves and parseShelf. parseResponse and
 * parseContinuation both pass their items through parseItems. parseItems collects playlists,
 * records any continuation token in a caller-supplied JsonObject and sets hasMorePlaylists on the
 * caller's ChannelPlaylistInfo. Every success body has the same shape: "params.nextPage" holds the
 * serialized continuation object, and "content" holds the converted ChannelPlaylistInfo.
 */
package com.ixvonex.extractor.dex.browse.continuation

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils.toJsonString
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelSortInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_playlist.ChannelPlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ChannelPlaylistTabParser : BaseRequest() {


    /**
     * Builds one shelf from a shelfRenderer object. It returns null when no playlist could be
     * parsed, so shelves with no playlists never reach the shelf list.
     */
    private fun parseShelf(jsonObject: JSONObject?): ChannelShelfInfo? {

        val title =
            VideoItemParser.parseRunsText(JsonPathUtils.getString("title.runs", jsonObject))
        val subTitle = JsonPathUtils.getString("subtitle.simpleText", jsonObject)
        val clickTrackingParams =
            JsonPathUtils.getString("endpoint.clickTrackingParams", jsonObject)
        val url = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.url", jsonObject)
        val apiUrl = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.apiUrl", jsonObject)
        val browseId =
            JsonPathUtils.getString("endpoint.browseEndpoint.browseId", jsonObject)
        val itemArr = JsonPathUtils.getString("content.horizontalListRenderer.items", jsonObject)

        val itemList: MutableList<PlaylistItem> = ArrayList()
        var actionType = ""
        if (!TextUtils.isEmpty(itemArr)) {
            val items = JSONArray(itemArr)
            val itemCount = items.length()
            for (j in 0 until itemCount) {
                // This local shadows the method parameter, so from here on the loop body reads the
                // item, not the shelf.
                val jsonObject = items.getJSONObject(j)
                val playlist = JsonPathUtils.getString("gridPlaylistRenderer", jsonObject)
                // Only the renderer's presence is tested, and the whole item is handed to
                // parsePlaylist. actionType becomes "playlist" even if parsePlaylist then returns
                // null.
                if (!TextUtils.isEmpty(playlist)) {
                    actionType = "playlist"
                    val playlistItem = VideoItemParser.parsePlaylist(jsonObject)
                    if (playlistItem != null) {
                        itemList.add(playlistItem)
                    }
                }

            }

        }
        if (itemList.isNullOrEmpty()) {
            return null
        }

        val shelfInfo = ChannelShelfInfo()
        shelfInfo.title = title
        shelfInfo.subTitle = subTitle
        shelfInfo.infoType = actionType
        shelfInfo.actionType = "playlist"
        shelfInfo.clickTrackingParams = clickTrackingParams
        shelfInfo.url = url
        shelfInfo.apiUrl = apiUrl
        shelfInfo.browseId = browseId
        shelfInfo.itemList = itemList
        return shelfInfo
    }


    override suspend fun parseResponse(json: JsonObject, content: String): JsonObject? {
        val root = JSONObject(content)
        checkResponse(root)

        //validate the tabs
        val tabStr = JsonPathUtils.getString("contents.twoColumnBrowseResultsRenderer.tabs", root)
        // Each structural failure before the target tab is found ends in the same -580002 error,
        // with the raw root attached.
        if (TextUtils.isEmpty(tabStr)) {
            return errorResponse(
                -580002,
                "content is empty!",
                root.toString()
            )
        }

        val tabArr = JSONArray(tabStr)
        if (tabArr.length() == 0) {
            return errorResponse(
                -580002,
                "content is empty!",
                root.toString()
            )
        }

        var target: JSONObject? = null
        val tabCount = tabArr.length()
        for (i in 0 until tabCount) {
            val tabObj = tabArr.getJSONObject(i)
            val url = JsonPathUtils.getString("tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tabObj)

            // The first tab whose URL ends with "/playlists", such as ".../somechannel/playlists",
            // is taken, and the break ignores any later match.
            if (url.endsWith("/playlists")) {
                target = tabObj
                break
            }
        }
        if (target == null) {
            return errorResponse(
                -580002,
                "content is empty!",
                root.toString()
            )
        }


        // The same instance goes into parseItems so that a continuation entry can set its
        // hasMorePlaylists flag.
        var tabInfo = ChannelPlaylistInfo()


        //filter
        val filterResultArr: String =
            JsonPathUtils.getString(
                "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.contentTypeSubMenuItems",
                target
            )
        val filterResult: List<ChannelTabInfo> = VideoItemParser.parseTabs(filterResultArr)


        //sort
        val sortResultStr =
            JsonPathUtils.getString(
                "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.sortSetting.sortFilterSubMenuRenderer",
                target
            )

        var channelSortInfo = ChannelSortInfo()
        // The sort title and items are copied only when subMenuItems parses to a non-empty list;
        // otherwise a default ChannelSortInfo is returned.
        if (sortResultStr.isNotEmpty()) {
            val sortRoot = JSONObject(sortResultStr)
            val sortArr: String =
                sortRoot.optString("subMenuItems")
            val sortItems: List<ChannelTabInfo> = VideoItemParser.parseTabs(sortArr)
            val title = sortRoot.optString("title")
            if (sortItems.isNotEmpty()) {
                channelSortInfo.title = title
                channelSortInfo.item = sortItems
            }
        }


        //items
        val gridContinuationJson = JsonObject()

        val itemList: MutableList<PlaylistItem> = ArrayList()
        val itemArr: String =
            JsonPathUtils.getString(
                "tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.gridRenderer.items",
                target
            )
        if (!TextUtils.isEmpty(itemArr)) {
            val items: MutableList<PlaylistItem> =
                parseItems(JSONArray(itemArr), gridContinuationJson, tabInfo)
            itemList.addAll(items)
        }

        //contents
        val shelfList: MutableList<ChannelShelfInfo> = ArrayList()
        // Shelves are read only when the grid produced no playlists, so a response never carries
        // both.
        if (itemList.isEmpty()) {
            //channel home -> playlists tab -> list shelf
            val shelfInfos: List<ChannelShelfInfo> = parseShelves(target)
            shelfList.addAll(shelfInfos)
        }


        val responseBody = JsonObject()
        val params = JsonObject()
        // nextPage is a JSON string, not a nested object, for example
        // "{\"continuation\":\"t\",\"clickTrackingParams\":\"c\"}".
        params.addProperty(
            "nextPage",
            toJsonString(gridContinuationJson)
        )
        responseBody.add("params", params)
        tabInfo.filter = filterResult
        tabInfo.sort = channelSortInfo
        tabInfo.itemList = itemList
        tabInfo.shelfList = shelfList
        responseBody.add("content", tabInfo.convertToJson())
        return ResponseBuilder.build(responseBody)
    }

    override suspend fun parseContinuation(
        json: JsonObject,
        content: String
    ): JsonObject? {
        val root = JSONObject(content)
        checkResponse(root)

        //validate the continuation items
        val itemsStr: String =
            JsonPathUtils.getString("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", root)
        val trackingParam: String =
            JsonPathUtils.getString("trackingParams", root)
        // The error comes only when both fields are missing. A reply with trackingParams but no
        // continuation items is treated as a valid, empty last page.
        if (itemsStr.isEmpty() && trackingParam.isEmpty()) {
            return errorResponse(
                -580102,
                "content is empty!",
                root.toString()
            )
        }


        var tabInfo = ChannelPlaylistInfo()


        //parse item
        val continuationJson = JsonObject()
        // Example: itemsStr "" with trackingParam "x" gives an empty array, so itemList is empty
        // and hasMorePlaylists is left as ChannelPlaylistInfo constructed it.
        val items = if (itemsStr.isEmpty() && trackingParam.isNotEmpty()) {
            JSONArray();
        } else {
            JSONArray(itemsStr)
        }
        val itemList: MutableList<PlaylistItem> = parseItems(items, continuationJson, tabInfo)


        val responseBody = JsonObject()
        val params = JsonObject()
        params.addProperty("nextPage", toJsonString(continuationJson))
        responseBody.add("params", params)
        tabInfo.itemList = itemList
        responseBody.add("content", tabInfo.convertToJson())
        return ResponseBuilder.build(responseBody)
    }

    /**
     * Any entry that parsePlaylist rejects is treated as a possible continuationItemRenderer. A
     * non-object element makes getJSONObject throw a JSONException, which ends the whole parse.
     */
    private fun parseItems(
        items: JSONArray,
        continuationJson: JsonObject,
        tabInfo: ChannelPlaylistInfo
    ): MutableList<PlaylistItem> {
        val itemList: MutableList<PlaylistItem> = ArrayList()
        val itemCount = items.length()
        for (j in 0 until itemCount) {
            val jsonObject = items.getJSONObject(j)
            val playlistItem: PlaylistItem? = VideoItemParser.parsePlaylist(jsonObject)
            if (playlistItem != null) {
                itemList.add(playlistItem)
            } else {
                val continuationToken: String = JsonPathUtils.getString(
                    "continuationItemRenderer.continuationEndpoint.continuationCommand.token",
                    jsonObject
                )
                val clickTrackingParams: String = JsonPathUtils.getString(
                    "continuationItemRenderer.continuationEndpoint.clickTrackingParams",
                    jsonObject
                )
                // Both values must be non-empty before they are recorded, but the flag below looks
                // only at the token. A token with no clickTrackingParams therefore sets
                // hasMorePlaylists true while continuationJson stays empty.
                if (continuationToken.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
                    continuationJson.addProperty("continuation", continuationToken);
                    continuationJson.addProperty("clickTrackingParams", clickTrackingParams);
                }
                // Every rejected item overwrites the flag, so the last non-playlist entry decides.
                // A trailing non-playlist entry without a token resets the flag to false even
                // after a continuation was found.
                tabInfo.hasMorePlaylists = !TextUtils.isEmpty(continuationToken)
            }

        }
        return itemList
    }

    /**
     * Walks sectionListRenderer.contents and keeps only those sections that have
     * itemSectionRenderer.contents.shelfRenderer and for which parseShelf returns a shelf. The
     * result is an empty list when there are none.
     */
    private fun parseShelves(target: JSONObject?): List<ChannelShelfInfo> {
        val shelfList: MutableList<ChannelShelfInfo> = ArrayList()
        val shelfStr: String = JsonPathUtils.getString("tabRenderer.content.sectionListRenderer.contents", target)
        if (!TextUtils.isEmpty(shelfStr)) {
            val shelves = JSONArray(shelfStr)
            val shelfCount = shelves.length()
            for (i in 0 until shelfCount) {
                val shelf = shelves.getJSONObject(i)
                val shelfData: String =
                    JsonPathUtils.getString("itemSectionRenderer.contents.shelfRenderer", shelf)
                if (!TextUtils.isEmpty(shelfData)) {
                    val channelShelfInfo: ChannelShelfInfo? = parseShelf(JSONObject(shelfData))
                    if (channelShelfInfo != null) {
                        shelfList.add(channelShelfInfo)
                    }
                }
            }
        }
        return shelfList
    }


    /**
     * Every parse failure in this class goes through here to ResponseBuilder.error, carrying its
     * code, message and the raw root JSON text.
     */
    override suspend fun errorResponse(
        code: Int,
        message: String,
        rawData: String
    ): JsonObject? {
        return ResponseBuilder.error(code, message, rawData)
    }

}
