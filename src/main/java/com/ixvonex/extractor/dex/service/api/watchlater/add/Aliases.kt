package com.ixvonex.extractor.dex.service.api.watchlater.add

typealias AddToWatchLaterRequest = com.ixvonex.extractor.dex.service.request.video.addwatchlater.AddToWatchLaterRequest
