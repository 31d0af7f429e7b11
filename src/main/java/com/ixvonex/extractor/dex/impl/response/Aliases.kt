package com.ixvonex.extractor.dex.impl.response

typealias ResponseBuilder = com.ixvonex.extractor.dex.core.response.ResponseBuilder
