package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.IBaseResponse

// one facade call, run by HotFixRequestBase.runRequest
interface RequestTask<R> {
    fun run(): IBaseResponse<R>
}
