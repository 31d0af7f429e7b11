package com.ixvonex.extractor.dex.service.youtube.parser

typealias ChannelItemParser = com.ixvonex.extractor.dex.request2.VideoItemParser
