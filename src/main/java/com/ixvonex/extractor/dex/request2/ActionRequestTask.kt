package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

// the param of the facade's follow-up (home.ActionRequest): the caller's param as it is
class ActionRequestTask(param: IRequestParam) : IRequestParam by param
