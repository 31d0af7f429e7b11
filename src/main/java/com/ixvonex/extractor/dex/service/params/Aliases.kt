package com.ixvonex.extractor.dex.service.params

typealias RequestParams = com.ixvonex.extractor.dex.core.params.RequestParams
