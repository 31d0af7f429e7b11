/*
 * Parses the reply to a button update into the toggle option that HistoryHandler reads back. The
 * updated button's renderer supplies the icon type, and its confirm endpoint supplies the API URL,
 * tracking params and feedback endpoint that fill a HistoryOption. Paging is not supported, and
 * errors are wrapped by ResponseBuilder.
 */
package com.ixvonex.extractor.dex.history.feedback2

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class UpdateButtonRequest : BaseRequest() {
  /**
   * Reads the replacement button from the response and returns it in the shape
   * HistoryHandler.parseCustomContent expects: {"params": {"type": iconType, "params": "<option
   * JSON string>"}}.
   */
  override suspend fun parseResponse(request: JsonObject, response: String): JsonObject {
    val parseJson = JSONObject(response)
    checkResponse(parseJson)

    val buttonRendererStr = JsonPathUtils.getValue("actions.updateButtonAction.updatedButton.buttonRenderer", parseJson)
    // A missing renderer ends parsing with code -520000, and the raw response is attached.
    if (buttonRendererStr.isEmpty()) {
      return errorResponse(-520000, "buttonRenderer is empty", response)
    }
    val buttonRenderer = JSONObject(buttonRendererStr)
    val buttonType = JsonPathUtils.getValue("icon.iconType", buttonRenderer)
    val trackingParams =
      JsonPathUtils.getValue("navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.clickTrackingParams", buttonRenderer)
    val apiUrl =
      JsonPathUtils.getValue("navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.commandMetadata.webCommandMetadata.apiUrl", buttonRenderer)

    val feedbackEndpoint =
      JsonPathUtils.getValue("navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.feedbackEndpoint", buttonRenderer)

    val res = JsonObject()
    val optionJson = JsonObject()
    // The icon type is stored twice: here at the outer level, where HistoryHandler reads it as the
    // new type, and inside the serialized option.
    optionJson.addProperty("type", buttonType)

    val historyOption = HistoryOption().apply {
      url = apiUrl
      type = buttonType
      this.trackingParams = trackingParams
      this.feedbackToken = feedbackEndpoint
    }

    // Serialized to a string because HistoryHandler parses params.params back with
    // JsonStringParser.
    optionJson.addProperty("params", historyOption.convertToJson().toString())

    res.add("params", optionJson)

    return ResponseBuilder.success(res)
  }

  override suspend fun parseContinuation(request: JsonObject, response: String): JsonObject {
    // This request has no further pages, so every continuation call returns error -520100 with an
    // empty body.
    return errorResponse(-520100, "no more", "")
  }

  override suspend fun errorResponse(code: Int, msg: String, json: String): JsonObject {
    return ResponseBuilder.error(code, msg, json)
  }
}
