/*
 * Reads a channel's "channels" tab out of a browse response. After checkResponse, it finds the tab
 * whose URL ends in "/channels" and builds a ChannelChannelInfo from that tab's filter menu, sort
 * menu and channel entries. Entries are read from a grid first. Only when the grid yields nothing
 * does parseShelves walk the section list, where parseShelf turns each shelf's horizontal list
 * into a ChannelShelfInfo. Each entry goes to VideoItemParser.parseChannel along with the service
 * name taken from the request params, and rejected entries are dropped. Errors come from
 * errorResponse, and continuation always returns an error.
 */
package com.ixvonex.extractor.dex.browse.tab.params

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelSortInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_channel.ChannelChannelInfo
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ChannelBrowseParser : BaseRequest() {
    /**
     * Reads the shelf title, subtitle and endpoint fields, then collects channel items from the
     * horizontal list. Returns null when no item survives, so empty shelves never reach the
     * result.
     */
    private fun parseShelf(shelf: JSONObject, params: String): ChannelShelfInfo? {
        val title =
            VideoItemParser.parseRunsText(JsonPathUtils.getString("title.runs", shelf))
        val subTitle = JsonPathUtils.getString("subtitle.simpleText", shelf)
        val clickTrackingParams = JsonPathUtils.getString("endpoint.clickTrackingParams", shelf)
        val url = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.url", shelf)
        val apiUrl = JsonPathUtils.getString("endpoint.commandMetadata.webCommandMetadata.apiUrl", shelf)
        val browseId = JsonPathUtils.getString("endpoint.browseEndpoint.browseId", shelf)
        // The items arrive as a string and are parsed again as an array; an empty string means
        // there is no list, and the loop is skipped.
        val content = JsonPathUtils.getString("content.horizontalListRenderer.items", shelf)
        val items = ArrayList<ChannelItem>()
        var infoType = ""
        if (!TextUtils.isEmpty(content)) {
            val contentArray = JSONArray(content)
            val contentCount = contentArray.length();
            for (i in 0 until contentCount) {
                val item = contentArray.getJSONObject(i)
                // Entries without a gridChannelRenderer are skipped. parseChannel receives the
                // whole entry, not only the renderer.
                val channel = JsonPathUtils.getString("gridChannelRenderer", item)
                if (TextUtils.isEmpty(channel)) {
                    continue
                }
                // Set before parseChannel runs, so it can be set even if that item is then skipped;
                // the shelf is only returned when at least one item was added, so a returned shelf
                // always has infoType "channel".
                infoType = "channel"
                val videoItem = VideoItemParser.parseChannel(item, params)
                videoItem ?: continue
                items.add(videoItem)
            }
        }
        if (items.isEmpty()) {
            return null
        }
        val shelfInfo = ChannelShelfInfo()
        shelfInfo.title = title;
        shelfInfo.subTitle = subTitle;
        shelfInfo.infoType = infoType
        // actionType is set to "playlist" for every shelf, whatever the shelf contains.
        shelfInfo.actionType = "playlist";
        shelfInfo.clickTrackingParams = clickTrackingParams;
        shelfInfo.url = url
        shelfInfo.apiUrl = apiUrl;
        shelfInfo.browseId = browseId;
        shelfInfo.itemList = items;
        return shelfInfo
    }

    /**
     * The first tab whose URL ends in "/channels" decides the result; later tabs are never
     * examined.
     */
    override suspend fun parseResponse(json: JsonObject, response: String): JsonObject {
        val root = JSONObject(response)
        checkResponse(root)
        val tabs = JsonPathUtils.getString("contents.twoColumnBrowseResultsRenderer.tabs", root)
        if (TextUtils.isEmpty(tabs)) {
            return errorResponse(-580002, "content is empty!", root.toString())
        }
        val array = JSONArray(tabs)
        if (array.length() == 0) {
            return errorResponse(-580002, "content is empty!", root.toString())
        }
        val count = array.length();
        for (i in 0 until count) {
            val tab = array.getJSONObject(i)
            val url = JsonPathUtils.getString(
                "tabRenderer.endpoint.commandMetadata.webCommandMetadata.url", tab
            )
            if (url.endsWith("/channels")) {
                val channelTab = ChannelChannelInfo()
                val filterMenuString = JsonPathUtils.getString(
                    "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.contentTypeSubMenuItems",
                    tab
                )
                // The filter menu string goes to parseTabs without an emptiness check, unlike the
                // sort renderer below, which is checked first.
                val filters = VideoItemParser.parseTabs(filterMenuString)
                val sortString = JsonPathUtils.getString(
                    "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.sortSetting.sortFilterSubMenuRenderer",
                    tab
                )
                val sort = ChannelSortInfo()
                // sort stays an empty ChannelSortInfo when the sort renderer is missing or has no
                // items. Its title and item are set together, and only when items exist.
                if (sortString.isNotEmpty()) {
                    val sortTab = JSONObject(sortString)
                    val sortItem = VideoItemParser.parseTabs(sortTab.optString("subMenuItems"))
                    if (sortItem.isNotEmpty()) {
                        val sortTitle = sortTab.optString("title");
                        sort.title = sortTitle;
                        sort.item = sortItem
                    }
                }
                val itemsString = JsonPathUtils.getString(
                    "tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.gridRenderer.items",
                    tab
                )
                val items = ArrayList<ChannelItem>()
                // RequestParams.getServiceName(json) supplies the params string for every
                // parseChannel call, here and for the shelves below.
                if (!TextUtils.isEmpty(itemsString)) {
                    items.addAll(
                        parseItems(
                            JSONArray(itemsString), RequestParams.getServiceName(json)
                        )
                    )
                }
                val shelfList = ArrayList<ChannelShelfInfo>();
                // Shelves are only a fallback. When the grid yields items, shelfList stays empty,
                // so at most one of itemList and shelfList is non-empty.
                if (items.isEmpty()) {
                    shelfList.addAll(parseShelves(tab, RequestParams.getServiceName(json)))
                }
                channelTab.filter = filters;
                channelTab.sort = sort;
                channelTab.itemList = items
                channelTab.shelfList = shelfList;
                // For example, a tab with 3 grid channels gives an itemList of 3 (fewer if
                // parseChannel rejects some) and an empty shelfList.
                return ResponseBuilder.build(channelTab.convertToJson())
            }
        }
        // Reached only when no tab URL ends in "/channels". It uses a different code from the
        // empty-tabs errors above.
        return errorResponse(-580003, "content is empty", root.toString())
    }

    /**
     * This tab has no paging, so every continuation request gets an error with an empty response
     * text.
     */
    override suspend fun parseContinuation(json: JsonObject, response: String): JsonObject {
        return errorResponse(-580103, "no more", "")
    }


    /**
     * Returns an empty list when the section list is missing. Sections without a shelfRenderer, or
     * whose shelf parseShelf rejects, are skipped; the rest keep their order.
     */
    private fun parseShelves(tab: JSONObject, params: String): List<ChannelShelfInfo> {
        val content = JsonPathUtils.getString("tabRenderer.content.sectionListRenderer.contents", tab)
        val shelves = ArrayList<ChannelShelfInfo>();
        if (TextUtils.isEmpty(content)) {
            return shelves
        }
        val array = JSONArray(content)
        val count = array.length()
        for (i in 0 until count) {
            val item = array.getJSONObject(i)
            val shelf = JsonPathUtils.getString("itemSectionRenderer.contents.shelfRenderer", item)
            if (TextUtils.isEmpty(shelf)) {
                continue
            }
            val shelfInfo = parseShelf(JSONObject(shelf), params)
            shelfInfo ?: continue
            shelves.add(shelfInfo)
        }
        return shelves;
    }

    /**
     * Items that parseChannel rejects are skipped; the rest keep their order from the response.
     */
    private fun parseItems(items: JSONArray, params: String): List<ChannelItem> {
        val list = ArrayList<ChannelItem>()
        val itemCount = items.length()
        for (i in 0 until itemCount) {
            // getJSONObject throws when an element is not an object, and that aborts the whole
            // parse rather than skipping the element.
            val item = items.getJSONObject(i)
            val channelItem = VideoItemParser.parseChannel(item, params)
            channelItem ?: continue;
            list.add(channelItem);
        }
        return list;
    }

    /**
     * Every error from this parser goes through ResponseBuilder.error with the given code, message
     * and raw response text.
     */
    override suspend fun errorResponse(
        code: Int,
        message: String,
        response: String
    ): JsonObject {
        return ResponseBuilder.error(code, message, response)
    }
}
