package com.ixvonex.extractor.dex.service.response

typealias ResponseBuilder = com.ixvonex.extractor.dex.core.response.ResponseBuilder
