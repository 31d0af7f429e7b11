/*
 * Binds the "guide" service to the guide executor using the inherited params and converts the
 * answer into GuideInfo. The result is collected in a DefaultResultHolder.
 */
package com.ixvonex.extractor.dex.guide.parser

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IGuideInfo
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideInfo
import com.ixvonex.extractor.dex.service.request.guide.GuideRequest as GuideExecutor

// The guide: the channels of the side menu.
class GuideRequest : ServiceRequest<IRequestParam, IGuideInfo> {

    override fun getServiceName(): String = "guide"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = GuideExecutor(params)

    override fun createResponse(): ResultHolder<IGuideInfo> = DefaultResultHolder()

    /**
     * asJsonObject throws IllegalStateException when the element is not a JSON object; a null
     * element passes null to convertFromJson.
     */
    override fun parseContent(element: JsonElement?): IGuideInfo? = GuideInfo.convertFromJson(element?.asJsonObject)
}
