package com.ixvonex.extractor.dex.core.parse.session.home

typealias HomePageHelper = com.ixvonex.extractor.dex.core.request.web.YoutubeSession.HomePageHelper
