package com.ixvonex.extractor.dex.service.youtube

typealias ItemParser = com.ixvonex.extractor.dex.request2.VideoItemParser
