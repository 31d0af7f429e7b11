/*
 * Holds an account's channel-creation state and moves it between a Gson JsonObject and a copy kept
 * in a preference store. convertFromJson and convertToJson use the same six keys. channelInfo()
 * reads a JSON string stored under a fixed key and deserializes it with JsonObjectSerializer, or
 * returns defaults when the string is empty. The companion hasChannel() reads the stored copy
 * through channelInfo() on every call.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.account.channel

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.PreferenceStore
import java.io.Serializable

class ChannelInfo : Serializable {

    @SerializedName("hasChannel")
    var hasChannel = false

    @SerializedName("creationToken")
    var creationToken = ""

    @SerializedName("creationSource")
    var creationSource = ""

    @SerializedName("creationClickTrackingParams")
    var creationClickTrackingParams = ""

    @SerializedName("createToken")
    var createToken = ""

    @SerializedName("createClickTrackingParams")
    var createClickTrackingParams = ""

    /**
     * url has no SerializedName, and neither convertFromJson nor convertToJson touches it, so it
     * keeps its default through that pair of methods.
     */
    var url = ""

    companion object {
        fun convertFromJson(content: JsonObject?): ChannelInfo? {
            // A null input gives null rather than a default instance, unlike channelInfo(), which
            // never returns null.
            return if (null == content) {
                null
            } else {
                ChannelInfo().apply {
                    hasChannel = JsonUtils.getBoolean(content, "hasChannel")
                    creationToken = JsonUtils.getString(content, "creationToken")
                    creationSource = JsonUtils.getString(content, "creationSource")
                    creationClickTrackingParams =
                        JsonUtils.getString(content, "creationClickTrackingParams")

                    createToken = JsonUtils.getString(content, "createToken")
                    createClickTrackingParams =
                        JsonUtils.getString(content, "createClickTrackingParams")
                }
            }
        }


        // Reads the stored channel info, or an empty one when nothing is stored
        fun channelInfo(): ChannelInfo {
            val storedJson = PreferenceStore.getString("channel_info_ua_key")
            // TextUtils.isEmpty is true for both null and "", so a missing or blank stored value
            // yields a new instance with hasChannel false and empty strings.
            return if (TextUtils.isEmpty(storedJson)) ChannelInfo() else JsonObjectSerializer.fromJson(
                storedJson, ChannelInfo::class.java
            )
        }

        fun hasChannel(): Boolean {
            // Nothing is cached, so each call reads and parses the stored JSON again.
            return channelInfo().hasChannel
        }
    }

    fun convertToJson(): JsonObject {
        return JsonObject().also {
            it.addProperty("hasChannel", hasChannel)
            it.addProperty("creationToken", creationToken)
            it.addProperty("creationSource", creationSource)
            it.addProperty("creationClickTrackingParams", creationClickTrackingParams)

            it.addProperty("createToken", createToken)
            it.addProperty("createClickTrackingParams", createClickTrackingParams)


        }
    }


}
