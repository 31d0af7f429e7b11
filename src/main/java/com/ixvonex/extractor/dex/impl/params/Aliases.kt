package com.ixvonex.extractor.dex.impl.params

typealias RequestParams = com.ixvonex.extractor.dex.core.params.RequestParams
