package com.ixvonex.extractor.dex.ytb.request2.session

typealias HomePageHelper = com.ixvonex.extractor.dex.core.request.web.YoutubeSession.HomePageHelper
