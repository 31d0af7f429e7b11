/*
 * Turns a history action (remove one video, clear all, or toggle pause/play) into a service call
 * and reads the result back as an IHistoryOption. buildParams picks the service name from the
 * option type and stores it in a field, and createExecutor reads that field to choose the request
 * class, so buildParams has to run first on the same instance. parseCustomContent fills an option
 * only for the play/pause toggle; every other type gets one converted from an empty object.
 */
package com.ixvonex.extractor.dex.history.feedback2

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.IHistoryOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestHandleHistoryParam
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.util.json.getJsonObject
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.service.request.history.clear.ClearHistoryRequest
import com.ixvonex.extractor.dex.service.request.history.remove.RemoveHistoryRequest
import com.ixvonex.extractor.dex.service.request.history.toggle.SwitchHistoryRequest
import com.ixvonex.extractor.dex.service.result.ChannelVideoResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption

class HistoryHandler : ServiceRequest<IRequestHandleHistoryParam, IHistoryOption> {
  /**
   * Shared between buildParams and createExecutor. It stays empty until buildParams runs on a
   * HistoryOption, and while it is empty createExecutor falls back to SwitchHistoryRequest.
   */
  private var serviceName: String = ""

  override fun getServiceName(): String = serviceName

  override fun request(requestParam: IRequestHandleHistoryParam): IBaseResponse<IHistoryOption> {
    return super.request(requestParam)
  }

  override fun parseCustomContent(requestParam: IRequestHandleHistoryParam, response: JsonObject?): IHistoryOption? {
    val option = requestParam.historyOption
    return when (option.type) {
      "PLAY_OUTLINED", "PAUSE_OUTLINED" -> {
        val param = response?.getJsonObject("params")
        var paramType = param?.getString("type")
        // The response carries the new option as a JSON string under params.params. If the
        // conversion gives null, null is returned and no type is set.
        val res = HistoryOption.convertFromJson(JsonStringParser.parse(param?.getString("params")))
        if (res != null) {
          if (paramType == null) {
            // When the response has no type, the toggle is taken to have flipped: a PAUSE_OUTLINED
            // request yields PLAY_OUTLINED, and a PLAY_OUTLINED request yields PAUSE_OUTLINED.
            paramType = if ("PAUSE_OUTLINED" == requestParam.historyOption.type) {
              "PLAY_OUTLINED"
            } else {
              "PAUSE_OUTLINED"
            }
          }
          res.type = paramType
        }
        res
      }
      else -> HistoryOption.convertFromJson(JsonObject())
    }
  }

  override fun setNextPageParams(requestParam: IRequestHandleHistoryParam, response: JsonObject?) {
    super.setNextPageParams(requestParam, response)
  }

  override fun applyResponseParams(requestParam: IRequestHandleHistoryParam, response: JsonObject?) {
    super.applyResponseParams(requestParam, response)
  }

  override fun saveContinuation(requestParam: IRequestHandleHistoryParam, response: JsonObject?) {
    return super.saveContinuation(requestParam, response)
  }

  override fun parseContent(response: JsonElement?): IHistoryOption? {
    return super.parseContent(response)
  }

  override fun buildParams(requestParam: IRequestHandleHistoryParam): JsonObject {
    val option = requestParam.historyOption
    // Any other option class gets an empty body and leaves serviceName as it was.
    if (option !is HistoryOption) return JsonObject()
    // For example, DELETE maps to history.clear and so to ClearHistoryRequest. An unlisted type
    // such as foo maps to history.foo, which createExecutor sends to SwitchHistoryRequest.
    serviceName = when (requestParam.historyOption.type) {
      "REMOVE", "" -> "history.removeHistoryVideo"
      "DELETE" -> "history.clear"
      "PLAY_OUTLINED", "PAUSE_OUTLINED" -> "history.switch"
      else -> {
        "history.${option.type}"
      }
    }
    val request = super.buildParams(requestParam)
    val bodyJson = JsonObject()
    with(option) {
      bodyJson.addProperty("url", url)
      bodyJson.addProperty("clickTrackingParams", trackingParams)
      bodyJson.addProperty("endpoint", feedbackToken)
    }
    // The body is added as a serialized string, not as a nested object.
    request.addProperty("params", bodyJson.toString())
    return request
  }

  override fun createExecutor(request: JsonObject): HistoryRequestBase {
    return when (serviceName) {
      "history.removeHistoryVideo" -> RemoveHistoryRequest(request)
      "history.switch" -> SwitchHistoryRequest(request)
      "history.clear" -> ClearHistoryRequest(request)
      else -> SwitchHistoryRequest(request)
    }
  }

  override fun createResponse(): ResultHolder<IHistoryOption> {
    return ChannelVideoResultHolder()
  }
}
