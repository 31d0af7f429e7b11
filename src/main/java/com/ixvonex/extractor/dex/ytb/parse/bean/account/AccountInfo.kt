/*
 * Holds an account's profile and the data needed to create a channel, and converts it to and from
 * a Gson JsonObject. The channel-creation fields travel as JSON text nested inside JSON text: an
 * endpoint object is stringified into a createChannel object, which is stringified again under
 * params. Reading unwraps both layers with JsonStringParser, and every non-null read also stores
 * the channel fields in PreferenceStore as a side effect.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.account

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IAccountInfo
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo

class AccountInfo : IAccountInfo {
    override var name = ""
    override var email = ""
    override var photo = ""
    override var pageId = ""
    /**
     * Defaults to true until a parse overwrites it from the hasChannel key.
     */
    override var hasChannel = true
    override var creationToken = ""
    override var creationSource = ""
    override var creationClickTrackingParams = ""
    override var createToken = ""
    override var url = ""
    override var createClickTrackingParams = ""

    fun convertToJson(): JsonObject {
        // The endpoint object is stored through toString, so its value is quoted JSON text rather
        // than a nested object, and the whole createChannel object is then stringified the same
        // way before it goes into params.
        val finalCreateChannelEndpoint = JsonObject().apply {
            addProperty("url", url)
            val endpoint = JsonObject().apply {
                addProperty("channelCreationToken", creationToken)
                addProperty("source", creationSource)
            }
            addProperty("endpoint", endpoint.toString())
            addProperty("clickTrackingParams", creationClickTrackingParams)
        }.toString()
        return JsonObject().apply {
            addProperty("name", name)
            addProperty("email", email)
            addProperty("photo", photo)
            addProperty("pageId", pageId)
            addProperty("hasChannel", hasChannel)
            val params = JsonObject().apply {
                addProperty("createChannel", finalCreateChannelEndpoint)
            }
            add("params", params)
        }
    }

    companion object {
        /**
         * Returns null only when data is null. Profile fields are read from the content object,
         * while url, the creation token, source and tracking params come from the two string
         * layers parsed out of params.createChannel.
         */
        fun convertFromJson(data: JsonObject?): AccountInfo? {
            return data?.let {
                val params = JsonUtils.getObject(it, "params")
                val createParams = JsonUtils.getString(params, "createChannel")
                val createParamsObj = JsonStringParser.parse(createParams)
                val endpoint = JsonUtils.getString(createParamsObj, "endpoint")
                val endpointObj = JsonStringParser.parse(endpoint)
                val content = JsonUtils.getObject(it, "content")
                AccountInfo().apply {
                    name = JsonUtils.getString(content, "name")
                    email = JsonUtils.getString(content, "email")
                    photo = JsonUtils.getString(content, "photo")
                    pageId = JsonUtils.getString(content, "pageId")
                    hasChannel = JsonUtils.getBoolean(content, "hasChannel")
                    url = JsonUtils.getString(createParamsObj, "url")
                    creationToken = JsonUtils.getString(endpointObj, "channelCreationToken")
                    creationSource = JsonUtils.getString(endpointObj, "source")
                    creationClickTrackingParams = JsonUtils.getString(createParamsObj, "clickTrackingParams")
                }.also { account ->
                    // Persist the channel creation info for later use
                    PreferenceStore.put(
                        "channel_info_ua_key", ChannelInfo().let { channel ->
                            channel.hasChannel = account.hasChannel
                            // Only the channel-related fields are copied into ChannelInfo, so
                            // name, email, photo and pageId are not stored under this key.
                            channel.url = account.url
                            channel.creationToken = account.creationToken
                            channel.creationSource = account.creationSource
                            channel.creationClickTrackingParams = account.creationClickTrackingParams
                            JsonObjectSerializer.serialize(channel)
                        }
                    )
                }
            }
        }
    }
}
