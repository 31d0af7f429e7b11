package com.ixvonex.extractor.dex.core.request.history.toggle

typealias SwitchHistoryRequest = com.ixvonex.extractor.dex.service.request.history.toggle.SwitchHistoryRequest
