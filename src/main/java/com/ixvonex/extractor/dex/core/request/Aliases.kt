package com.ixvonex.extractor.dex.core.request

typealias RequestParams = com.ixvonex.extractor.dex.core.params.RequestParams
