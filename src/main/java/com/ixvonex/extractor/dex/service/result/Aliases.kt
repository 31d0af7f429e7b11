package com.ixvonex.extractor.dex.service.result

typealias ResponseBuilder = com.ixvonex.extractor.dex.core.response.ResponseBuilder
