package com.ixvonex.extractor.dex.core.json

typealias HotFixStringUtils = com.ixvonex.extractor.dex.hotfix.util.HotFixStringUtils
