package com.ixvonex.extractor.dex.adult

import org.json.JSONObject

/**
 * A second way to get the player answer of a video whose first answer was refused.
 */
interface AgeVerifyStep {
    suspend fun fetchPlayerResponse(): JSONObject

    // a player answer that is not playable, with msg as its reason
    fun errorResponse(msg: String): JSONObject =
        JSONObject().put("playabilityStatus", JSONObject().put("status", "ERROR").put("reason", msg))
}
