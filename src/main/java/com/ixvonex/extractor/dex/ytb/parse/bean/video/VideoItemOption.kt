/*
 * Holds one action on a video item: a type plus the url, click tracking params and endpoint of its
 * request. It converts to and from the form that VideoItem stores in its "actions" array.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.video

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoItemOption
import com.ixvonex.extractor.dex.util.json.JsonBuilder
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils

class VideoItemOption : IVideoItemOption {
    override var type = ""
    override var url = ""
    override var trackingParams = ""
    override var endPoint = ""

    /**
     * Writes the flat {"type", "params": "<json text>"} that convertFromJson reads.
     */
    fun convertToJson(): JsonObject {
        // toString() turns the inner object into text, so "params" is stored as a JSON string
        // rather than a nested object.
        return JsonBuilder.objectOf(
            "type" to type,
            "params" to JsonBuilder.objectOf(
                "url" to url,
                "clickTrackingParams" to trackingParams,
                "endpoint" to endPoint
            ).toString()
        )
    }

    companion object {
        fun convertFromJson(content: JsonObject?): VideoItemOption? {
            // Returns null only when content is null.
            return content?.run {
                VideoItemOption().apply {
                    type = JsonUtils.getString(content, "type")
                    // The "params" string is parsed back into an object before reading;
                    // clickTrackingParams and endpoint map onto trackingParams and endPoint.
                    JsonStringParser.parse(JsonUtils.getString(content, "params")).let {
                        url = JsonUtils.getString(it, "url")
                        trackingParams = JsonUtils.getString(it, "clickTrackingParams")
                        endPoint = JsonUtils.getString(it, "endpoint")
                    }
                }
            }
        }
    }
}
