/*
 * Turns the reply to a history feedback call into the caller's response. parseResponse parses the
 * body with org.json and runs the base checkResponse on it. If that returns, it answers with a
 * success that wraps a default HistoryOption converted to JSON. parseContinuation answers every
 * call with an error built through errorResponse and ResponseBuilder.
 */
package com.ixvonex.extractor.dex.history.feedback;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.dex.json.JsonPathUtils;
import com.ixvonex.extractor.dex.core.response.ResponseBuilder;
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryOptionResponseParser extends BaseRequest {
    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
    @Nullable
    public Object parseResponse(@NotNull JsonObject jsonObject, @NotNull String body, @NotNull Continuation<? super JsonObject> continuation) throws JSONException {
        // new JSONObject throws JSONException when the body is not a JSON object, and
        // parseResponse declares that exception so it propagates to the caller.
        JSONObject response = new JSONObject(body);
        checkResponse(response);
        JsonPathUtils.getValue("actions.updateButtonAction.updatedButton.buttonRenderer", response);
        // The reply is always a default-built HistoryOption. The body only has to parse and pass
        // checkResponse.
        return ResponseBuilder.success(new HistoryOption().convertToJson());
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
    @Nullable
    public Object parseContinuation(@NotNull JsonObject jsonObject, @NotNull String body, @NotNull Continuation<? super JsonObject> continuation) {
        // Paging is not supported for this call. Every call yields error code -520100 with the
        // message "no more" and an empty detail.
        return errorResponse(-520100, "no more", "", continuation);
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
    @Nullable
    public Object errorResponse(int code, @NotNull String message, @NotNull String detail, @NotNull Continuation<? super JsonObject> continuation) {
        // The code, message and detail are passed to ResponseBuilder.error unchanged, and its
        // result is returned directly.
        return ResponseBuilder.error(code, message, detail);
    }
}
