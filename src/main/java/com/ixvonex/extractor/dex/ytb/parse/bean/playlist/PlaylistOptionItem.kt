/*
 * Holds one playlist choice (id, title, two flags) plus the endpoint data used to add to it and to
 * remove from it, and converts it to and from a Gson JsonObject. convertToJson writes the four
 * scalar fields at the top level and passes both endpoints to addAction inside an "actions" array,
 * tagged ADD and REMOVE. convertFromJson reads the same top-level keys and rebuilds both endpoints
 * from each action's "type" and its "params" string.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistOptionItem
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonArrayHelper.addAction
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.util.json.getBoolean
import com.ixvonex.extractor.dex.util.json.getString

class PlaylistOptionItem : IPlaylistOptionItem {

    var id: String = ""
    var title: String = ""
    var isPrivacy: Boolean = false
    var isContains: Boolean = false
    override var addServiceEndpoint: ServiceEndpoint =
        ServiceEndpoint()

    override var removeServiceEndpoint: ServiceEndpoint =
        ServiceEndpoint()

    /**
     * A mutable holder of three strings, all starting as "". Both endpoint properties start as
     * fresh instances, so they are never null.
     */
    class ServiceEndpoint : IPlaylistOptionItem.IServiceEndpoint {
        override var url: String = ""
        override var trackingParams: String = ""
        override var endpoint: String = ""
    }

    /**
     * Actions go into the array in the order ADD, then REMOVE. Each endpoint's trackingParams is
     * written under the key "clickTrackingParams", which is the key convertFromJson reads back.
     */
    fun convertToJson(): JsonObject {
        val actions = JsonArray().apply {
            addAction(this,
                "ADD",
                "url" to addServiceEndpoint.url,
                "clickTrackingParams" to addServiceEndpoint.trackingParams,
                "endpoint" to addServiceEndpoint.endpoint
            )
            addAction(this,
                "REMOVE",
                "url" to removeServiceEndpoint.url,
                "clickTrackingParams" to removeServiceEndpoint.trackingParams,
                "endpoint" to removeServiceEndpoint.endpoint
            )
        }

        return JsonObject().apply {
            addProperty("id", id)
            addProperty("title", title)
            addProperty("isPrivacy", isPrivacy)
            addProperty("isContains", isContains)
            add("actions", actions)
        }
    }

    companion object {
        fun convertFromJson(content: JsonObject?): PlaylistOptionItem? {
            content ?: return null
            // Both endpoints start empty, so a missing "actions" array, or a missing ADD or REMOVE
            // entry, leaves that endpoint with "" in all three fields.
            val addEndpoint: ServiceEndpoint = ServiceEndpoint()
            val removeEndpoint: ServiceEndpoint = ServiceEndpoint()
            // each action keeps its endpoint data as a JSON string under "params"
            content.getArray("actions")?.mapNotNull { it as? JsonObject }?.forEach {
                val params = JsonStringParser.parse(it.getString("params"))
                // Each matching action overwrites its endpoint's fields, so if there are two ADD
                // entries the later one wins. Elements that are not objects are dropped before
                // this point, and any type other than ADD or REMOVE is ignored.
                when (it.getString("type")) {
                    "ADD" -> {
                        addEndpoint.url = params.getString("url")
                        addEndpoint.trackingParams = params.getString("clickTrackingParams")
                        addEndpoint.endpoint = params.getString("endpoint")
                    }
                    "REMOVE" -> {
                        removeEndpoint.url = params.getString("url")
                        removeEndpoint.trackingParams = params.getString("clickTrackingParams")
                        removeEndpoint.endpoint = params.getString("endpoint")
                    }
                }
            }
            return PlaylistOptionItem().apply {
                id = content.getString("id")
                title = content.getString("title")
                isPrivacy = content.getBoolean("isPrivacy")
                isContains = content.getBoolean("isContains")
                addServiceEndpoint = addEndpoint
                removeServiceEndpoint = removeEndpoint
            }
        }
    }
}
