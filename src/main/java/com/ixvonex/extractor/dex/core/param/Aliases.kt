package com.ixvonex.extractor.dex.core.param

typealias RequestParams = com.ixvonex.extractor.dex.core.params.RequestParams
