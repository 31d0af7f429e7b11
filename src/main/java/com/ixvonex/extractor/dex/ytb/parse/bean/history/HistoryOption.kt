/*
 * Holds one history action option and maps it to and from a flat JSON object. convertToJson and
 * convertFromJson use the same four keys, so a round trip keeps every field.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.history

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistoryOption
import com.ixvonex.extractor.dex.util.json.getString

class HistoryOption : IHistoryOption {
    override var type: String = ""
    var url: String = ""
    /**
     * Stored under the JSON key clickTrackingParams in both directions.
     */
    var trackingParams: String = ""
    /**
     * Stored under the JSON key endpoint, not under its own name.
     */
    var feedbackToken: String = ""

    fun convertToJson(): JsonObject {
        val option = JsonObject()
        option.addProperty("type", type)
        option.addProperty("url", url)
        option.addProperty("clickTrackingParams", trackingParams)
        option.addProperty("endpoint", feedbackToken)
        return option
    }

    companion object {
        /**
         * A null input gives null rather than an option with empty fields.
         */
        fun convertFromJson(content: JsonObject?): HistoryOption? {
            return if (content == null) null else
                HistoryOption().apply {
                    type = content.getString("type")
                    url = content.getString("url")
                    trackingParams = content.getString("clickTrackingParams")
                    feedbackToken = content.getString("endpoint")
                }
        }
    }
}
