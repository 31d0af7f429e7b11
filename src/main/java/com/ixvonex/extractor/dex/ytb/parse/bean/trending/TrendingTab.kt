/*
 * Describes one trending tab: its title and image, plus the url, endpoint and click-tracking data
 * needed to open it, converted to and from a Gson JsonObject. The three navigation strings travel
 * packed inside a single "params" string rather than as separate top-level keys.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.trending

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ITrendingTab
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.util.json.getString

class TrendingTab : ITrendingTab {

    var title: String = ""
    var image: String = ""

    /**
     * This field is written and read under the key "endpoint", not "endPoint".
     */
    var endPoint: String = ""
    var clickTrackingParams: String = ""
    var url: String = ""

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("title", title)
            addProperty("image", image)
            //double convert as serializable
            val params = JsonObject().apply {
                addProperty("url", url)
                addProperty("endpoint", endPoint)
                addProperty("clickTrackingParams", clickTrackingParams)
            }.toString()
            // For example, with url "u" and the other two fields empty, "params" holds the text
            // {"url":"u","endpoint":"","clickTrackingParams":""} as an escaped string value, not
            // as a nested object.
            addProperty("params", params)
        }
    }

    companion object {
        /**
         * Returns null only when content is null; otherwise it always builds a tab.
         */
        fun convertFromJson(content: JsonObject?): TrendingTab? {
            content ?: return null
            // Title and image come from the top level; url, endpoint and clickTrackingParams come
            // only from the parsed "params" string.
            val params = JsonStringParser.parse(content.getString("params"))
            return TrendingTab().apply {
                title = content.getString("title")
                image = content.getString("image")
                url = params.getString("url")
                endPoint = params.getString("endpoint")
                clickTrackingParams = params.getString("clickTrackingParams")
            }
        }
    }
}
