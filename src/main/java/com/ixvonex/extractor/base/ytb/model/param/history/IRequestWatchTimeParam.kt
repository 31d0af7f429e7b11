package com.ixvonex.extractor.base.ytb.model.param.history

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestWatchTimeParam : IRequestParam
