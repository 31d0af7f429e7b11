/*
 * Adapts the featured-list browse request to RequestTask. Each run makes a new FeaturedListRequest
 * and returns its item list for the stored param.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.ytb.browse.FeaturedListRequest

class FeaturedListRequestTask(val param: IRequestParam) : RequestTask<List<IBaseItem>> {
    override fun run(): IBaseResponse<List<IBaseItem>> = FeaturedListRequest().request(param)
}
