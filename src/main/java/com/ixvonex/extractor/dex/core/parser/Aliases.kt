package com.ixvonex.extractor.dex.core.parser

typealias ChannelItemParser = com.ixvonex.extractor.dex.request2.VideoItemParser
