/*
 * Builds an account summary from the JSON of an account popup response. parseResponse checks the
 * response and passes the popup's menu items to parseChannelInfo, which decides whether the
 * signed-in account already has a channel. parseResponse then reads the name, email and photo from
 * the active account header and copies both results into one AccountInfo, together with the page
 * id held by HomePageHelper. parseChannelInfo also writes its result to PreferenceStore as
 * serialized JSON, so a successful parse leaves that stored value behind. Continuation requests
 * are answered with an error.
 */
package com.ixvonex.extractor.dex.account.request

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.core.request.web.YoutubeSession.HomePageHelper
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.account.AccountInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class ChannelAccountRequest : BaseRequest() {
    /**
     * Scans the items array and stops at the first entry whose icon type is ACCOUNT_BOX. Empty
     * input, or an array with no such entry, yields a ChannelInfo with its default values, and
     * nothing is stored in that case. For a matching entry, a browse id means the channel exists.
     * An empty browse id together with a creation token means it does not, and the token, source,
     * click tracking params and api url needed to create one are kept.
     */
    private fun parseChannelInfo(json: String): ChannelInfo {
        var info: ChannelInfo
        if (TextUtils.isEmpty(json)) {
            info = ChannelInfo()
        } else {
            val jsonArray = JSONArray(json)
            if (jsonArray.length() < 0) {
                info = ChannelInfo()
            } else {
                info = ChannelInfo()
                var i = 0
                val ii = jsonArray.length()
                while (i < ii) {
                    val json1 = jsonArray.optJSONObject(i)
                    if ("ACCOUNT_BOX" == JsonPathUtils.getValue("compactLinkRenderer.icon.iconType", json1)) {
                        val creationToken = JsonPathUtils.getValue("compactLinkRenderer.serviceEndpoint.channelCreationFormEndpoint.channelCreationToken", json1)
                        val channelId = JsonPathUtils.getValue("compactLinkRenderer.navigationEndpoint.browseEndpoint.browseId", json1)
                        info = ChannelInfo()
                        // If the browse id and the creation token are both empty, this condition
                        // fails and the entry is still treated as having a channel.
                        if (TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(creationToken)) {
                            info.hasChannel = false
                            val createClickTrackingParams = JsonPathUtils.getValue("compactLinkRenderer.serviceEndpoint.clickTrackingParams", json1)
                            val url = JsonPathUtils.getValue("compactLinkRenderer.serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", json1)
                            val creationSource = JsonPathUtils.getValue("compactLinkRenderer.serviceEndpoint.channelCreationFormEndpoint.source", json1)
                            info.creationToken = creationToken
                            info.creationSource = creationSource
                            info.creationClickTrackingParams = createClickTrackingParams
                            info.url = url
                        } else {
                            info.hasChannel = true
                        }
                        // This write happens as soon as the first ACCOUNT_BOX entry is handled. It
                        // replaces whatever an earlier parse stored under this key.
                        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(info))
                        break
                    }
                    i++
                }
            }
        }
        return info
    }

    override suspend fun parseResponse(requestData: JsonObject, json: String): JsonObject {
        val jsonObject = JSONObject(json)
        checkResponse(jsonObject)
        val popupItemJson = JsonPathUtils.getValue("actions.openPopupAction.popup.multiPageMenuRenderer.sections.multiPageMenuSectionRenderer.items", jsonObject)
        // This runs before the header check below, so the preference write can happen even when
        // the method then returns an error.
        val channelInfo: ChannelInfo = parseChannelInfo(popupItemJson)
        val jsonString = JsonPathUtils.getValue("actions.openPopupAction.popup.multiPageMenuRenderer.header.activeAccountHeaderRenderer", jsonObject)
        if (TextUtils.isEmpty(jsonString)) {
            // Returns error code -230000 with the full response as the body. No AccountInfo is
            // built in this case.
            return errorResponse(-230000, "activeAccountHeaderRenderer is empty", jsonObject.toString())
        }
        val jsonInfo = JSONObject(jsonString)
        val userName = JsonPathUtils.getValue("accountName.simpleText", jsonInfo)
        val image = JsonPathUtils.getValue("accountPhoto.thumbnails.url", jsonInfo)
        val email = JsonPathUtils.getValue("email.simpleText", jsonInfo)
        val accountInfo = AccountInfo()
        accountInfo.name = userName
        accountInfo.email = email
        accountInfo.photo = image
        // The page id is read from HomePageHelper's shared state at the moment of parsing, not
        // from this response.
        accountInfo.pageId = HomePageHelper.pageId
        accountInfo.hasChannel = channelInfo.hasChannel
        accountInfo.creationToken = channelInfo.creationToken
        accountInfo.creationSource = channelInfo.creationSource
        accountInfo.creationClickTrackingParams = channelInfo.creationClickTrackingParams
        // createToken and createClickTrackingParams are copied as they stand, and parseChannelInfo
        // does not set either of them.
        accountInfo.createToken = channelInfo.createToken
        accountInfo.createClickTrackingParams = channelInfo.createClickTrackingParams
        accountInfo.url = channelInfo.url
        return ResponseBuilder.buildSuccess(accountInfo.convertToJson())
    }

    override suspend fun parseContinuation(requestData: JsonObject, json: String): JsonObject {
        // The account popup has no further pages, so every continuation call gets error code
        // -580100's sibling code -230100 with an empty body.
        return errorResponse(-230100, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, body: String): JsonObject {
        return ResponseBuilder.buildError(code, message, body)
    }
}
