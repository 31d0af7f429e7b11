/*
 * Stores one linked platform entry with a title, link and image, and maps it to and from a
 * JsonObject under the keys title, image and link, which both directions must keep identical.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_about.IChannelPlatformInfo
import com.ixvonex.extractor.dex.json.JsonUtils

class ChannelPlatformInfo: IChannelPlatformInfo {

    override var title: String = ""

    override var link: String = ""

    override var image: String = ""

    fun convertToJson(): JsonObject {
        return JsonObject().also {
            it.addProperty("title", title)
            it.addProperty("image", image)
            it.addProperty("link", link)
        }
    }

    companion object {
        fun convertFromJson(content: JsonObject?) : ChannelPlatformInfo? {
            // Returns null only when content is null; otherwise all three fields are read.
            return content?.let {
                ChannelPlatformInfo().apply {
                    title = JsonUtils.getString(content,"title")
                    image = JsonUtils.getString(content,"image")
                    link = JsonUtils.getString(content,"link")
                }
            }
        }
    }
}
