/*
 * Turns the JSON body of an add-to-playlist options response into a result object for the caller.
 * parseResponse checks the body and reads the playlists array. It maps each entry to a
 * PlaylistOptionItem with its privacy flag, its membership flag and its add and remove endpoints,
 * then reads the single create-new-playlist action. Both parts go into one result built by
 * ResponseBuilder. A missing or empty playlists array, and every continuation request, end in an
 * error built through errorResponse.
 */
package com.ixvonex.extractor.dex.ytb.playlist.option

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOption
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOptionItem
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

class PlaylistOptionParser : BaseRequest() {
    override suspend fun parseResponse(request: JsonObject, responseBody: String): JsonObject? {
        val responseObject = JSONObject(responseBody)
        // This runs on the whole parsed body before any field is read; JSONObject has already
        // thrown by this point if the body is not a JSON object.
        checkResponse(responseObject)
        val optionStr = JsonPathUtils.findString("contents.addToPlaylistRenderer.playlists", responseObject)
        // An absent or empty playlists value stops here with -210000, and the error carries the
        // full body for diagnosis.
        return if (TextUtils.isEmpty(optionStr)) {
            errorResponse(-210000, "playlists is empty", responseObject.toString())
        } else {
            // JSONArray throws if the string is not a JSON array, while a valid but empty array
            // gets the same -210000 error as a missing one.
            val array = JSONArray(optionStr)
            if (array.length() <= 0) {
                errorResponse(-210000, "playlists is empty", responseObject.toString())
            } else {
                val optionItems = mutableListOf<PlaylistOptionItem>()
                for (i in 0 until array.length()) {
                    // getJSONObject throws if an entry is not an object, so one malformed entry
                    // fails the whole response instead of being skipped.
                    val obj = array.getJSONObject(i)
                    val playlistId = JsonPathUtils.findString("playlistAddToOptionRenderer.playlistId", obj)
                    val title = JsonPathUtils.findString("playlistAddToOptionRenderer.title.simpleText", obj)
                    val privacy = JsonPathUtils.findString("playlistAddToOptionRenderer.privacy", obj)
                    val containsSelectedVideos =
                        JsonPathUtils.findString("playlistAddToOptionRenderer.containsSelectedVideos", obj)
                    // The comparison ignores case, so PRIVATE or private give true; any other
                    // value, including an empty one, counts as not private.
                    val isPrivate = "PRIVATE".equals(privacy, true)
                    // The video counts as already in this playlist for any non-empty value except
                    // NONE: ALL gives true, while none or an empty string gives false.
                    val isAdded =
                        containsSelectedVideos.isNotEmpty() && !"NONE".equals(containsSelectedVideos, true)
                    val addClickTrackingParams =
                        JsonPathUtils.findString("playlistAddToOptionRenderer.addToPlaylistServiceEndpoint.clickTrackingParams", obj)
                    val addUrl =
                        JsonPathUtils.findString("playlistAddToOptionRenderer.addToPlaylistServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", obj)
                    val addEndpoint =
                        JsonPathUtils.findString("playlistAddToOptionRenderer.addToPlaylistServiceEndpoint.playlistEditEndpoint", obj)
                    val removeClickTrackingParams =
                        JsonPathUtils.findString("playlistAddToOptionRenderer.removeFromPlaylistServiceEndpoint.clickTrackingParams", obj)
                    val removeUrl =
                        JsonPathUtils.findString("playlistAddToOptionRenderer.removeFromPlaylistServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", obj)
                    val removeEndpoint =
                        JsonPathUtils.findString("playlistAddToOptionRenderer.removeFromPlaylistServiceEndpoint.playlistEditEndpoint", obj)
                    // Both endpoint objects are always attached, even when their fields came back
                    // empty, so every item has the same shape.
                    val item = PlaylistOptionItem().apply {
                        id = playlistId
                        this.title = title
                        isPrivacy = isPrivate
                        isContains = isAdded
                        addServiceEndpoint = PlaylistOptionItem.ServiceEndpoint().apply {
                            trackingParams = addClickTrackingParams
                            url = addUrl
                            endpoint = addEndpoint
                        }
                        removeServiceEndpoint = PlaylistOptionItem.ServiceEndpoint().apply {
                            trackingParams = removeClickTrackingParams
                            url = removeUrl
                            endpoint = removeEndpoint
                        }
                    }
                    optionItems.add(item)
                }
                // Endpoint data used to add to a newly created playlist
                val actionsObj = responseObject.optJSONArray("contents")?.optJSONObject(0)
                    ?.optJSONObject("addToPlaylistRenderer")?.optJSONArray("actions")?.optJSONObject(0)
                    ?.optJSONObject("addToPlaylistCreateRenderer")
                // Only the first entry of contents and of actions is read. If any step of that
                // chain is absent, actionsObj is null and url, clickTrackingParams and endpoint
                // all fall back to empty strings.
                val serviceEndpoint = actionsObj?.optJSONObject("serviceEndpoint")
                val url = serviceEndpoint?.optJSONObject("commandMetadata")?.optJSONObject("webCommandMetadata")
                    ?.optString("apiUrl") ?: ""
                val clickTrackingParams = serviceEndpoint?.optString("clickTrackingParams") ?: ""
                // The create-playlist endpoint is kept as its serialized JSON text, not as a
                // nested object.
                val endpoint = serviceEndpoint?.optJSONObject("createPlaylistServiceEndpoint")?.toString() ?: ""
                // addToNew always has all three keys, so readers need not test whether they are
                // present.
                val addToNew = JSONObject().apply {
                    put("url", url)
                    put("clickTrackingParams", clickTrackingParams)
                    put("endpoint", endpoint)
                }
                val result = JsonObject().apply {
                    // addToNew is stored as a string property that holds serialized JSON, so a
                    // reader must parse it again to reach the url, tracking params and endpoint.
                    add("params", JsonObject().apply { addProperty("addToNew", addToNew.toString()) })
                    add("content", PlaylistOption().apply { this.optionItemList = optionItems }.convertToJson())
                }
                ResponseBuilder.buildResponse(result)
            }
        }
    }

    /**
     * A next-page request gets its own code, -210100, which is separate from the empty-playlists code.
     */
    override suspend fun parseContinuation(request: JsonObject, responseBody: String): JsonObject? {
        // Both arguments are ignored and the error body is empty, so every continuation ends
        // without further items.
        return errorResponse(-210100, "no more", "")
    }

    /**
     * Every error path in this class passes through here, handing the code, message and body
     * unchanged to ResponseBuilder.buildError.
     */
    override suspend fun errorResponse(resultCode: Int, message: String, responseBody: String): JsonObject? {
        return ResponseBuilder.buildError(resultCode, message, responseBody)
    }
}
