/*
 * Reads a channel's about data out of a browse response. It checks the response, looks through the
 * tabs array for the tab whose URL ends in "/about", and copies the description, joined date, view
 * count and platform links from that tab's metadata renderer into a ChannelAboutInfo. The result
 * is returned as JSON through ResponseBuilder. Platform links go through parsePlatform, which
 * drops entries that have no title or no link. A missing tabs list, a missing about tab or missing
 * metadata each produce an error through errorResponse, and every continuation request also gets
 * an error.
 */
package com.ixvonex.extractor.dex.browse.tab

import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout.ChannelAboutInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout.ChannelPlatformInfo
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ChannelAboutParser : BaseRequest() {
    /**
     * checkResponse runs before any parsing. The first tab whose URL ends in "/about" decides the
     * result, and later tabs are never examined.
     */
    override suspend fun parseResponse(json: JsonObject, response: String): JsonObject {
        val root = JSONObject(response)
        checkResponse(root)
        val tabs = JsonPathUtils.getString("contents.twoColumnBrowseResultsRenderer.tabs", root)
        // A missing tabs string here and an empty array just below return the same code and
        // message, so callers cannot tell the two cases apart.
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
            // This is a suffix match: a URL such as "/@name/about" matches, but "/about/more"
            // would not.
            if (url.endsWith("/about")) {
                val content = JsonPathUtils.getString(
                    "tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.channelAboutFullMetadataRenderer",
                    tab
                )
                // Once the about tab is found, missing metadata returns an error at once; no other
                // tab is tried.
                if (TextUtils.isEmpty(content)) {
                    return errorResponse(-580004, "content is empty", root.toString())
                }
                val contentObj = JSONObject(content)
                val desc = JsonPathUtils.getString("description.simpleText", contentObj)
                // The joined date arrives as runs, and parseRunsText joins them into one string.
                // The description and view count are read directly as simpleText.
                val joinedDate =
                    VideoItemParser.parseRunsText(JsonPathUtils.getString("joinedDateText.runs", contentObj))
                val viewCount = JsonPathUtils.getString("viewCountText.simpleText", contentObj)
                val platformList = ArrayList<ChannelPlatformInfo>()
                // optJSONArray returns null when primaryLinks is absent or is not an array, which
                // leaves platformList empty instead of failing.
                val platformArray = contentObj.optJSONArray("primaryLinks")
                if (platformArray != null) {
                    val platFormCount = platformArray.length()
                    for (j in 0 until platFormCount) {
                        val platform = platformArray.getJSONObject(j)
                        // Entries that parsePlatform rejects are skipped; the others keep their
                        // order from the response.
                        val platformInfo = parsePlatform(platform) ?: continue
                        platformList.add(platformInfo)
                    }
                }
                val about = ChannelAboutInfo()
                about.desc = desc
                about.joinedDate = joinedDate
                about.viewCount = viewCount
                about.platformList = platformList
                return ResponseBuilder.build(about.convertToJson())
            }
        }
        // Reached only when no tab URL ends in "/about".
        return errorResponse(-580004, "content is empty", root.toString())
    }

    /**
     * This tab has no paging, so every continuation request is answered with an error and an empty
     * response text.
     */
    override suspend fun parseContinuation(json: JsonObject, response: String): JsonObject {
        return errorResponse(-580004, "no more", "")
    }

    /**
     * Returns null when the title or the link is empty after unwrapping, so the caller needs no
     * further checks; the image may be empty.
     */
    private fun parsePlatform(conent: JSONObject): ChannelPlatformInfo? {
        val title = JsonPathUtils.getString("title.simpleText", conent)
        val image = JsonPathUtils.getString("icon.thumbnails.url", conent);
        var link = JsonPathUtils.getString("navigationEndpoint.commandMetadata.webCommandMetadata.url", conent);
        // Redirect links carry the real target in the "q" query parameter
        if (link.contains("&q=http")) {
            val uri = Uri.parse(link)
            link = uri.getQueryParameter("q") ?: "";
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(link)) {
            return null
        }
        val platform = ChannelPlatformInfo()
        platform.title = title;
        platform.image = image;
        platform.link = link;
        return platform;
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
