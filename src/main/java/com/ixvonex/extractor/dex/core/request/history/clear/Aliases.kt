package com.ixvonex.extractor.dex.core.request.history.clear

typealias ClearHistoryRequest = com.ixvonex.extractor.dex.service.request.history.clear.ClearHistoryRequest
