package com.ixvonex.extractor.dex.ytb.param

typealias RequestParams = com.ixvonex.extractor.dex.core.params.RequestParams
