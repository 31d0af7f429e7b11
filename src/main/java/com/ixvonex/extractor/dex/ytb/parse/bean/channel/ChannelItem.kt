/*
 * Converts a channel entry to and from a flat Gson JsonObject so it can be stored and restored.
 * convertToJson writes the scalar fields plus an actions array built with addAction, one SUBSCRIBE
 * and one UNSUBSCRIBE entry. convertFromJson reads that shape back: it first fills the six request
 * fields from each action's params string, then the scalar fields. The contentType string,
 * "channelItem" by default, is what ChannelShelfInfo switches on to pick this class when it
 * rebuilds a shelf.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonArrayHelper.addAction
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.util.json.getBoolean
import com.ixvonex.extractor.dex.util.json.getString

class ChannelItem : IChannelItem {

    var id = ""
    override var url = ""
    var image = ""
    var title = ""
    var desc = ""
    var subscriberCount = ""
    var videoCount = ""
    /**
     * convertFromJson overwrites this default with the stored value; ChannelShelfInfo casts an
     * item to ChannelItem only when this equals "channelItem".
     */
    var contentType = "channelItem"
    override var isSubscribed = false

    override var subscribeUrl = ""
    /**
     * Filled from the action's endpoint key, not from a key of this name.
     */
    override var subscribeParam = ""
    override var subscribeClickParams = ""

    override var unsubscribeUrl = ""
    override var unsubscribeParam = ""
    override var unsubscribeClickParams = ""


    fun convertToJson(): JsonObject {
        val withActions = JsonArray()

        // Both actions are passed on every call, whatever their values. The pair keys match the
        // keys convertFromJson reads from each parsed params string.
        addAction(
            withActions,
            "SUBSCRIBE",
            "url" to subscribeUrl,
            "endpoint" to subscribeParam,
            "clickTrackingParams" to subscribeClickParams
        )
        addAction(
            withActions,
            "UNSUBSCRIBE",
            "url" to unsubscribeUrl,
            "endpoint" to unsubscribeParam,
            "clickTrackingParams" to unsubscribeClickParams
        )


        return JsonObject().also {
            it.addProperty("id", id)
            it.addProperty("url", url)
            it.addProperty("image", image)
            it.addProperty("title", title)
            it.addProperty("desc", desc)
            it.addProperty("subscriberCount", subscriberCount)
            it.addProperty("videoCount", videoCount)
            it.addProperty("contentType", contentType)
            it.addProperty("isSubscribed", isSubscribed)
            it.add("actions", withActions)
        }
    }

    companion object {

        fun convertFromJson(content: JsonObject?): ChannelItem? {
            if (content == null) {
                return null
            }

            // If actions is absent, the request fields keep their empty defaults. Entries that are
            // not objects are dropped by filterIsInstance.
            return ChannelItem().apply {
                // each action keeps its request data as a JSON string under "params"
                content.getArray("actions")?.filterIsInstance<JsonObject>()
                    ?.forEach {

                        val params =
                            JsonStringParser.parse(
                                it.getString("params")
                            )
                        val toUrl = params.getString("url")
                        val clickTrackingParams =
                            params.getString("clickTrackingParams")
                        val endpoint = params.getString("endpoint")

                        // Types other than SUBSCRIBE and UNSUBSCRIBE are ignored. If a type
                        // repeats, the later action's values overwrite the earlier ones.
                        when (it.getString("type")) {
                            "SUBSCRIBE" -> {
                                subscribeUrl = toUrl
                                subscribeParam = endpoint
                                subscribeClickParams = clickTrackingParams
                            }
                            "UNSUBSCRIBE" -> {
                                unsubscribeUrl = toUrl
                                unsubscribeParam = endpoint
                                unsubscribeClickParams = clickTrackingParams
                            }
                        }
                    }

                // The actions loop touches only the request fields, so these assignments do not
                // depend on its order or outcome.
                id = content.getString("id")
                url = content.getString("url")
                image = content.getString("image")
                title = content.getString("title")
                desc = content.getString("desc")
                subscriberCount = content.getString("subscriberCount")
                videoCount = content.getString("videoCount")
                contentType = content.getString("contentType")
                isSubscribed = content.getBoolean("isSubscribed")
            }
        }

    }
}
