package com.ixvonex.extractor.dex.core.youtube

typealias ChannelItemParser = com.ixvonex.extractor.dex.request2.VideoItemParser
