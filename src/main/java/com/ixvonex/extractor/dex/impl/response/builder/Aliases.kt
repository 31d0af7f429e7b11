package com.ixvonex.extractor.dex.impl.response.builder

typealias ResponseBuilder = com.ixvonex.extractor.dex.core.response.ResponseBuilder
