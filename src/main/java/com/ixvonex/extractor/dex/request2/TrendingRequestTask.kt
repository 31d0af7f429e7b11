/*
 * Adapts the trending request to RequestTask. Each run makes a new TrendingRequest and returns its
 * response for the stored param.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.ITrending
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.dex.ytb.parse.trending.TrendingRequest

class TrendingRequestTask(val param: IRequestTrendingParam) : RequestTask<ITrending> {
    override fun run(): IBaseResponse<ITrending> = TrendingRequest().request(param)
}
