package com.ixvonex.extractor.dex.service.result.response

typealias ResponseBuilder = com.ixvonex.extractor.dex.core.response.ResponseBuilder
