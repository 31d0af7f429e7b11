package com.ixvonex.extractor.dex.host

typealias Analytics = com.ixvonex.extractor.dex.analytics.Analytics
