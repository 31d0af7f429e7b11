/*
 * Turns a watch-history JSON object into a History holding up to two action options and a list of
 * video items. convertFromJson walks the params.actions array, turns each action's embedded params
 * string into a HistoryOption, then maps the content array into HistoryVideoItem objects.
 * convertToJson writes back only that item list.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.history

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistory
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.util.json.getJsonObject
import com.ixvonex.extractor.dex.util.json.getString

class History: IHistory {

    /**
     * Set from the action whose type is DELETE, and stays null if there is none.
     */
    override var clearOption: HistoryOption? = null

    /**
     * Set from a PLAY_OUTLINED or PAUSE_OUTLINED action, and if both appear the later one in the
     * array wins.
     */
    override var outlinedOption: HistoryOption? = null

    var itemList: List<HistoryVideoItem> = ArrayList()

    fun convertToJson(): JsonObject {
        val history = JsonObject()
        // Only the items are written, under content, so clearOption and outlinedOption are not
        // kept.
        history.add("content", JsonArray().apply {
            itemList.forEach {
                add(it.convertToJson())
            }
        })
        return history
    }

    companion object {
        fun convertFromJson(data: JsonObject?): History? {
            return if (data == null) null else
                History().apply {
                    data.getJsonObject("params").getArray("actions")?.filterIsInstance<JsonObject>()?.let {
                        it.forEach {
                            val opType = it.getString("type")
                            val optionValue = it.getString("params")
                            // The action's params value is itself a JSON string, so it is parsed
                            // again before conversion, and the action type then replaces any type
                            // read from inside it.
                            val option = HistoryOption.convertFromJson(JsonStringParser.parse(optionValue))?.also {
                                it.type = opType
                            }
                            // The action type decides which option slot is filled
                            when (opType) {
                                "DELETE" -> clearOption = option
                                "PLAY_OUTLINED", "PAUSE_OUTLINED" -> outlinedOption = option
                            }
                        }
                    }
                    // Null elements of content are skipped, and a missing content array gives an
                    // empty list.
                    itemList = data.getArray("content")?.filterNotNull()?.map { HistoryVideoItem.convertFromJson(it.asJsonObject)!! } ?: listOf()
                }
        }
    }
}
