package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

// the param of the facade's follow-up (home.ActionRequest): the caller's param, paging under its own tag so
// it never touches the caller's stored next page
class ActionRequestTask(param: IRequestParam) : IRequestParam by param {
    override val tabTag: String = "homePage"
}
