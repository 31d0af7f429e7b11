/*
 * Holds a comment action in two parallel sets of URL, action, tracking params and vote status, one
 * default and one toggled, plus an isToggled flag. convertToJson writes each property under a key
 * equal to its name, and convertFromJson reads those same keys back into a new instance, so a
 * round trip depends on both sides using identical key strings.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.comment

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentAction
import com.ixvonex.extractor.dex.json.JsonUtils

class CommentAction : ICommentAction {
    /**
     * Each field starts as false or an empty string, so an instance never filled from JSON still
     * serializes with no null values.
     */
    override var isToggled = false
    override var defaultUrl: String = ""
    override var defaultAction: String = ""
    override var defaultTrackingParams: String = ""
    override var defaultVoteStatus: String = ""
    override var toggledUrl: String = ""
    override var toggledAction: String = ""
    override var toggledTrackingParams: String = ""
    override var toggledVoteStatus: String = ""

    /**
     * Keys here must match the ones read in convertFromJson; renaming one side alone drops that
     * field on a round trip.
     */
    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("isToggled", isToggled)
            addProperty("defaultUrl", defaultUrl)
            addProperty("defaultAction", defaultAction)
            addProperty("defaultTrackingParams", defaultTrackingParams)
            addProperty("defaultVoteStatus", defaultVoteStatus)
            addProperty("toggledUrl", toggledUrl)
            addProperty("toggledAction", toggledAction)
            addProperty("toggledTrackingParams", toggledTrackingParams)
            addProperty("toggledVoteStatus", toggledVoteStatus)
        }
    }

    companion object {
        fun convertFromJson(content: JsonObject?): CommentAction? {
            // Returns null only for null input; this@run names the JSON object because apply
            // rebinds this to the new CommentAction.
            return content?.run {
                CommentAction().apply {
                    isToggled = JsonUtils.getBoolean(this@run, "isToggled")
                    defaultUrl = JsonUtils.getString(this@run, "defaultUrl")
                    defaultAction = JsonUtils.getString(this@run, "defaultAction")
                    defaultTrackingParams = JsonUtils.getString(this@run, "defaultTrackingParams")
                    defaultVoteStatus = JsonUtils.getString(this@run, "defaultVoteStatus")
                    toggledUrl = JsonUtils.getString(this@run, "toggledUrl")
                    toggledAction = JsonUtils.getString(this@run, "toggledAction")
                    toggledTrackingParams = JsonUtils.getString(this@run, "toggledTrackingParams")
                    toggledVoteStatus = JsonUtils.getString(this@run, "toggledVoteStatus")
                }
            }
        }
    }
}
