/*
 * Holds a channel's about-tab data (description, join date, view count and linked platforms) and
 * converts it to and from a Gson JsonObject. convertToJson writes each field under a key of the
 * same name and nests each platform's own JSON in an array. convertFromJson reads the same keys
 * back, so JSON from one method can be restored by the other.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_about.IChannelAboutInfo
import com.ixvonex.extractor.dex.json.JsonUtils

class ChannelAboutInfo : IChannelAboutInfo {

    override var desc: String = ""

    override var joinedDate: String = ""

    override var viewCount: String = ""

    override var platformList: List<ChannelPlatformInfo> = ArrayList()

    fun convertToJson(): JsonObject {
        return JsonObject().also {
            it.addProperty("desc", desc)
            it.addProperty("joinedDate", joinedDate)
            it.addProperty("viewCount", viewCount)
            it.add(
                "platformList",
                JsonArray().also { array ->
                    platformList.forEach { platformInfo ->
                        array.add(platformInfo.convertToJson())
                    }
                }
            )
        }
    }

    companion object {

        fun convertFromJson(content: JsonObject?) : ChannelAboutInfo? {
            // A null input returns null rather than an empty object.
            return content?.let {
                ChannelAboutInfo().apply {
                    desc = JsonUtils.getString(content, "desc")
                    joinedDate = JsonUtils.getString(content, "joinedDate")
                    viewCount = JsonUtils.getString(content, "viewCount")
                    // A null array becomes an empty list, and mapNotNull drops any entry that
                    // ChannelPlatformInfo turns into null.
                    platformList = JsonUtils.getArray(content,"platformList")?.mapNotNull {
                        ChannelPlatformInfo.convertFromJson(it.asJsonObject)
                    } ?: listOf()
                }
            }
        }

    }

}
