package com.ixvonex.extractor.dex.service.api.watchlater.remove

typealias RemoveFromWatchLaterRequest = com.ixvonex.extractor.dex.service.request.video.removewatchlater.RemoveFromWatchLaterRequest
