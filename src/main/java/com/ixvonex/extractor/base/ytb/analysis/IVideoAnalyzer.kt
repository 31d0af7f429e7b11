/*
 * Contract for stream analysis: a non-suspending video-info lookup by request, plus suspending
 * calls to a JS service and one that sets its manifest base URL.
 */
package com.ixvonex.extractor.base.ytb.analysis

import com.google.gson.JsonElement
import com.ixvonex.extractor.base.ytb.model.IAnalyseInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam

interface IVideoAnalyzer {
    suspend fun callJsService(service: String, params: JsonElement): JsonElement
    fun getVideoInfo(param: IRequestDetailParam): IAnalyseInfo?
    suspend fun setBaseUrlOfJsServiceManifest(url: String): Boolean
}
