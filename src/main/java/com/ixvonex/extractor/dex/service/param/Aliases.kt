package com.ixvonex.extractor.dex.service.param

typealias RequestParams = com.ixvonex.extractor.dex.core.params.RequestParams
