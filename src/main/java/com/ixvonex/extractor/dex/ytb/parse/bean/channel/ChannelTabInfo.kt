/*
 * Converts one channel tab to and from a JsonObject. The tab's title, type and selection flag are
 * plain properties, and its request data is packed into a JSON string. convertFromJson unpacks
 * that string, then the endpoint string inside it, to recover the channel id.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.IChannelTabInfo
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.util.json.getBoolean
import com.ixvonex.extractor.dex.util.json.getString

class ChannelTabInfo : IChannelTabInfo {

    var isSelected = false
    var url = ""
    var apiUrl = ""
    /**
     * Set only by convertFromJson from the endpoint's browseId; convertToJson does not write it.
     */
    var channelId = ""
    var channelUrl = ""
    var title = ""
    var tabType = ""
    var params = ""
    var clickTrackingParams = ""


    fun convertToJson(): JsonObject {

        // the tab's request data is stored as a JSON string under "params"
        val options = JsonObject().also {
            // Key names differ from field names: url goes under tabUrl and apiUrl goes under url,
            // a mapping that convertFromJson reverses.
            it.addProperty("tabUrl", url)
            it.addProperty("url", apiUrl)
            it.addProperty("endpoint", params)
            it.addProperty("clickTrackingParams", clickTrackingParams)
        }.toString()

        return JsonObject().also {
            it.addProperty("title", title)
            it.addProperty("tabType", tabType)
            it.addProperty("isSelected", isSelected)
            it.addProperty("params", options)
        }
    }


    companion object {

        fun convertFromJson(content: JsonObject?): ChannelTabInfo? {
            if (content == null) {
                return null
            }

            val options = JsonStringParser.parse(
                content.getString("params")
            )

            // The endpoint is a second JSON string nested inside params. channelId is taken from its
            // browseId key; params keeps the whole params string, the form the tab jobs read.
            val endpoint = JsonStringParser.parse(
                options.getString("endpoint")
            )

            // For example, a params string whose endpoint is {"browseId":"UC1"} yields channelId
            // UC1.
            val browseId = endpoint.getString("browseId")

            return ChannelTabInfo().also {
                it.title = content.getString("title")
                it.tabType = content.getString("tabType")
                it.isSelected = content.getBoolean("isSelected")

                // Read from the unpacked params, so tabUrl becomes url and url becomes apiUrl.
                it.url = options.getString("tabUrl")
                it.apiUrl = options.getString("url")
                it.clickTrackingParams =
                    options.getString("clickTrackingParams")

                it.channelId = browseId
                it.params = content.getString("params")
            }
        }

    }

}
