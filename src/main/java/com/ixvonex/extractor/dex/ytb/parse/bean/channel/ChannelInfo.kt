/*
 * Models a channel page as an IChannelInfo and converts it to and from a Gson JsonObject. The page
 * covers the banner, the feed, the videos, the counts, the subscribe and unsubscribe parameters,
 * and the identity fields. convertFromJson builds an instance one field at a time and turns each
 * videoList element into a VideoItem through VideoItem.convertFromJson. convertToJson writes the
 * same keys back and serializes the videos with VideoItem.convertToJson. The two methods use one
 * key set, named after the properties, so the output of one lines up with the input of the other.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelInfo
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class ChannelInfo : IChannelInfo {

    companion object {
        /**
         * Returns null only for null input, and any non-null object produces an instance whose
         * fields are each read through JsonUtils.
         */
        fun convertFromJson(content: JsonObject?): ChannelInfo? {
            return if (null == content) {
                null
            } else {
                ChannelInfo().apply {
                    banner = JsonUtils.getString(content, "banner")
                    feedUrl = JsonUtils.getString(content, "feedUrl")
                    hasMoreVideo = JsonUtils.getBoolean(content, "hasMoreVideo")
                    // filterNotNull drops null slots before mapping. Each remaining element goes
                    // through asJsonObject, which throws for non-object elements, and !! throws if
                    // VideoItem.convertFromJson returns null. A null array from getJsonArray falls
                    // back to an empty list.
                    videoList =
                        JsonUtils.getJsonArray(content, "videoList")?.filterNotNull()?.map {
                            VideoItem.convertFromJson(it.asJsonObject)!!
                        } ?: emptyList()
                    subscriberCount = JsonUtils.getString(content, "subscriberCount")
                    videoCount = JsonUtils.getString(content, "videoCount")

                    isSubscribed = JsonUtils.getBoolean(content, "isSubscribed")
                    subscribeUrl = JsonUtils.getString(content, "subscribeUrl")
                    subscribeParam = JsonUtils.getString(content, "subscribeParam")
                    subscribeClickParams = JsonUtils.getString(content, "subscribeClickParams")
                    unsubscribeUrl = JsonUtils.getString(content, "unsubscribeUrl")
                    unsubscribeParam = JsonUtils.getString(content, "unsubscribeParam")
                    unsubscribeClickParams = JsonUtils.getString(content, "unsubscribeClickParams")

                    id = JsonUtils.getString(content, "id")
                    url = JsonUtils.getString(content, "url")
                    image = JsonUtils.getString(content, "image")
                    title = JsonUtils.getString(content, "title")
                    desc = JsonUtils.getString(content, "desc")
                    contentType = JsonUtils.getString(content, "contentType")

                }
            }
        }
    }

    fun convertToJson(): JsonObject {
        return JsonObject().also {
            it.addProperty("banner", banner)
            it.addProperty("feedUrl", feedUrl)
            it.addProperty("hasMoreVideo", hasMoreVideo)

            // Videos go into a fresh JsonArray, so an empty videoList still writes the videoList
            // key, with an empty array as its value.
            val jsonArray = JsonArray()
            videoList.forEach {
                jsonArray.add(it.convertToJson())
            }

            it.add("videoList", jsonArray)

            it.addProperty("subscriberCount", subscriberCount)
            it.addProperty("videoCount", videoCount)

            it.addProperty("isSubscribed", isSubscribed)
            it.addProperty("subscribeUrl", subscribeUrl)
            it.addProperty("subscribeParam", subscribeParam)
            it.addProperty("subscribeClickParams", subscribeClickParams)
            it.addProperty("unsubscribeUrl", unsubscribeUrl)
            it.addProperty("unsubscribeParam", unsubscribeParam)
            it.addProperty("unsubscribeClickParams", unsubscribeClickParams)

            it.addProperty("id", id)
            it.addProperty("url", url)
            it.addProperty("image", image)
            it.addProperty("title", title)
            it.addProperty("desc", desc)
            it.addProperty("contentType", contentType)
        }
    }


    /**
     * Every property starts as an empty string, false or an empty list, so an instance built
     * without JSON has no nulls.
     */
    override var banner = ""

    override var feedUrl = ""

    override var videoList: List<VideoItem> = emptyList()

    override var hasMoreVideo = false

    override var subscriberCount = ""
    override var videoCount = ""

    override var isSubscribed = false
    override var subscribeUrl = ""
    override var subscribeParam = ""
    override var subscribeClickParams = ""

    override var unsubscribeUrl = ""
    override var unsubscribeParam = ""
    override var unsubscribeClickParams = ""


    override var id = ""
    override var url = ""
    override var image = ""
    override var title = ""
    override var desc = ""
    /**
     * convertFromJson overwrites this with whatever JsonUtils returns for the contentType key, so
     * the "channelInfo" default remains only on instances that are constructed directly.
     */
    override var contentType = "channelInfo"

}
