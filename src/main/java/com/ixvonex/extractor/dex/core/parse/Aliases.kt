package com.ixvonex.extractor.dex.core.parse

typealias ChannelItemParser = com.ixvonex.extractor.dex.request2.VideoItemParser
