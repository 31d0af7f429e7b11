package com.ixvonex.extractor.dex.service.call.base

import com.google.gson.JsonObject

// runs one service request and returns its response envelope
interface HistoryRequestBase {
    suspend fun execute(): JsonObject
}
