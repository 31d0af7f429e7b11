package com.ixvonex.extractor.dex.impl.request.session

typealias YoutubeSession = com.ixvonex.extractor.dex.core.request.web.YoutubeSession
