package com.ixvonex.extractor.dex.youtube.request

typealias RequestParams = com.ixvonex.extractor.dex.core.params.RequestParams
