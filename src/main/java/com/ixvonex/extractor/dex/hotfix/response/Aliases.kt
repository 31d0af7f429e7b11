package com.ixvonex.extractor.dex.hotfix.response

typealias ResponseBuilder = com.ixvonex.extractor.dex.core.response.ResponseBuilder
typealias ResultHolder<T> = com.ixvonex.extractor.dex.service.result.ResultHolder<T>
