package com.ixvonex.extractor.dex.hotfix.params

typealias RequestParams = com.ixvonex.extractor.dex.core.params.RequestParams
