package com.ixvonex.extractor.dex.core.tag

typealias RequestTags = com.ixvonex.extractor.dex.core.params.RequestParams
