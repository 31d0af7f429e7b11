package com.ixvonex.extractor.dex.hotfix.utils

typealias HotFixStringUtils = com.ixvonex.extractor.dex.hotfix.util.HotFixStringUtils
