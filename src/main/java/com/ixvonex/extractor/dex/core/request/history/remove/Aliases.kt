package com.ixvonex.extractor.dex.core.request.history.remove

typealias RemoveHistoryRequest = com.ixvonex.extractor.dex.service.request.history.remove.RemoveHistoryRequest
