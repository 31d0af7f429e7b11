package com.ixvonex.extractor.dex.core.result

typealias ResponseBuilder = com.ixvonex.extractor.dex.core.response.ResponseBuilder
typealias ResultHolder<T> = com.ixvonex.extractor.dex.service.result.ResultHolder<T>
typealias ChannelVideoResultHolder<T> = com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder<T>
