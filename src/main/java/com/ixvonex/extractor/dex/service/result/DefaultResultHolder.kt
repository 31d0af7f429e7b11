package com.ixvonex.extractor.dex.service.result

// the empty result: no request was sent or it failed
class DefaultResultHolder<T> : ResultHolder<T>()
