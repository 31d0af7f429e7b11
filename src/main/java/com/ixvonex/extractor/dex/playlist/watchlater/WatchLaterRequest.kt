/*
 * Toggles a video item's Watch Later membership. The item's current isWatchLater flag picks the
 * service action and also picks which stored url, tracking params and endpoint are sent. The
 * response then writes fresh values back onto the same item. buildParams must run before
 * createExecutor, because it sets the action that createExecutor reads through getServiceName to
 * choose the remove or add request. The action is kept on the instance, so each buildParams call
 * replaces the previous one.
 */
package com.ixvonex.extractor.dex.playlist.watchlater

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.dex.service.request.video.addwatchlater.AddToWatchLaterRequest
import com.ixvonex.extractor.dex.service.request.video.removewatchlater.RemoveFromWatchLaterRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.liked.LikedVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class WatchLaterRequest : ServiceRequest<IRequestWatchLaterParam, IVideoItem> {
    /**
     * Set only by buildParams. Until then it is empty, so getServiceName returns "" and
     * createExecutor falls through to the add request.
     */
    private var action: String = ""

    /**
     * With no response the item is returned unchanged. Otherwise the response's isWatchLater flag
     * gives the item's new state. The returned url, tracking params and endpoint are stored as the
     * fields for the opposite action, ready for the next toggle. After an add (isWatchLater true)
     * they become the remove fields; after a removal they become the add fields.
     */
    override fun parseCustomContent(requestParam: IRequestWatchLaterParam, response: JsonObject?): IVideoItem? {
        return if (response == null) {
            requestParam.videoItem
        } else {
            val content = JsonUtils.getJsonObject(response, "content")
            val params = JsonStringParser.parse(JsonUtils.getString(content, "params"))
            // Empty values are ignored so the item keeps its current ones
            val playableUrl = JsonUtils.getString(params, "url").takeUnless { TextUtils.isEmpty(it) }
            val trackingParams = JsonUtils.getString(params, "clickTrackingParams").takeUnless { TextUtils.isEmpty(it) }
            val navigationEndpoint = JsonUtils.getString(params, "endpoint").takeUnless { TextUtils.isEmpty(it) }
            val isAdded = JsonUtils.getBoolean(content, "isWatchLater")
            // The same item object is changed in place and returned. The three branches are
            // identical, one per concrete type. An IVideoItem of any other type comes back with no
            // fields changed.
            requestParam.videoItem.also {
                when (it) {
                    is VideoItem -> {
                        if (isAdded) {
                            it.isWatchLater = true
                            it.removeWatchLaterUrl = playableUrl ?: it.removeWatchLaterUrl
                            it.removeWatchLaterTrackingParams =
                                trackingParams ?: it.removeWatchLaterTrackingParams
                            it.removeWatchLaterEndPoint = navigationEndpoint ?: it.removeWatchLaterEndPoint
                        } else {
                            it.isWatchLater = false
                            it.watchLaterUrl = playableUrl ?: it.watchLaterUrl
                            it.watchLaterTrackingParams =
                                trackingParams ?: it.watchLaterTrackingParams
                            it.watchLaterEndPoint = navigationEndpoint ?: it.watchLaterEndPoint
                        }
                    }
                    is HistoryVideoItem -> {
                        if (isAdded) {
                            it.isWatchLater = true
                            it.removeWatchLaterUrl = playableUrl ?: it.removeWatchLaterUrl
                            it.removeWatchLaterTrackingParams =
                                trackingParams ?: it.removeWatchLaterTrackingParams
                            it.removeWatchLaterEndPoint = navigationEndpoint ?: it.removeWatchLaterEndPoint
                        } else {
                            it.isWatchLater = false
                            it.watchLaterUrl = playableUrl ?: it.watchLaterUrl
                            it.watchLaterTrackingParams =
                                trackingParams ?: it.watchLaterTrackingParams
                            it.watchLaterEndPoint = navigationEndpoint ?: it.watchLaterEndPoint
                        }
                    }
                    is LikedVideoItem -> {
                        if (isAdded) {
                            it.isWatchLater = true
                            it.removeWatchLaterUrl = playableUrl ?: it.removeWatchLaterUrl
                            it.removeWatchLaterTrackingParams =
                                trackingParams ?: it.removeWatchLaterTrackingParams
                            it.removeWatchLaterEndPoint = navigationEndpoint ?: it.removeWatchLaterEndPoint
                        } else {
                            it.isWatchLater = false
                            it.watchLaterUrl = playableUrl ?: it.watchLaterUrl
                            it.watchLaterTrackingParams =
                                trackingParams ?: it.watchLaterTrackingParams
                            it.watchLaterEndPoint = navigationEndpoint ?: it.watchLaterEndPoint
                        }
                    }
                }
            }
        }
    }

    override fun buildParams(requestParam: IRequestWatchLaterParam): JsonObject {
        // The action is set before super.buildParams, so getServiceName already returns it while
        // that call runs. Example: an item with isWatchLater false gets playlist.addToWatchLater
        // and sends its watchLater fields. An item with isWatchLater true gets
        // playlist.removeFromWatchLater and sends its removeWatchLater fields.
        setAction(if (requestParam.videoItem.isWatchLater) "playlist.removeFromWatchLater" else "playlist.addToWatchLater")
        val result = super.buildParams(requestParam)
        var playableUrl: String = requestParam.videoItem.watchLaterUrl
        var trackingParams: String = requestParam.videoItem.watchLaterTrackingParams
        var navigationEndpoint: String = requestParam.videoItem.watchLaterEndPoint
        // An item already in Watch Later is sent with its removal endpoint
        if (requestParam.videoItem.isWatchLater) {
            playableUrl = requestParam.videoItem.removeWatchLaterUrl
            trackingParams = requestParam.videoItem.removeWatchLaterTrackingParams
            navigationEndpoint = requestParam.videoItem.removeWatchLaterEndPoint
        }
        // The three fields go out as a JSON string under "params", not a nested object.
        // parseCustomContent reads the answer's params the same way through JsonStringParser.
        JsonObject().apply {
            addProperty("url", playableUrl)
            addProperty("clickTrackingParams", trackingParams)
            addProperty("endpoint", navigationEndpoint)
            result.addProperty("params", this.toString())
        }
        return result
    }

    /**
     * Returns whatever buildParams or setAction last stored.
     */
    override fun getServiceName(): String = action

    /**
     * This is public, so a caller can set the action directly, but the next buildParams call
     * overwrites it.
     */
    fun setAction(action: String) {
        this.action = action
    }

    /**
     * The string must match the literal set in buildParams exactly. Any other value,
     * including an empty one, builds an add request.
     */
    override fun createExecutor(params: JsonObject): HistoryRequestBase =
        if ("playlist.removeFromWatchLater" == getServiceName()) {
            RemoveFromWatchLaterRequest(params)
        } else {
            AddToWatchLaterRequest(params)
        }

    override fun createResponse(): ResultHolder<IVideoItem> = ChannelVideoResultHolder()
}
