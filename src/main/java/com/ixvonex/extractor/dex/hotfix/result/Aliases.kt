package com.ixvonex.extractor.dex.hotfix.result

typealias ResponseBuilder = com.ixvonex.extractor.dex.core.response.ResponseBuilder
