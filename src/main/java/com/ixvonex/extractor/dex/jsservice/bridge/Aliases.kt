package com.ixvonex.extractor.dex.jsservice.bridge

typealias JsServiceBridge = com.ixvonex.extractor.dex.js.bridge.JsServiceBridge
