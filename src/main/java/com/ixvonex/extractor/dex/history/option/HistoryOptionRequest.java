/*
 * Parses the history-option response into a success result. parseResponse converts the body to a
 * JSONObject and runs the base class's checkResponse on it before building the result. The success
 * payload is a new HistoryOption converted to JSON. parseContinuation and errorResponse both end
 * in ResponseBuilder.error, so a continuation request always yields an error result.
 */
package com.ixvonex.extractor.dex.history.option;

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

public final class HistoryOptionRequest extends BaseRequest {

    @Nullable
    @Override
    public Object parseResponse(@NotNull JsonObject requestParams, @NotNull String responseBody, @NotNull Continuation<? super JsonObject> $completion) throws JSONException {
        // new JSONObject throws JSONException on a body that is not a JSON object, and the method
        // declares that exception so it propagates to the caller.
        JSONObject replacedResponse = new JSONObject(responseBody);
        // The check runs before anything else reads the response.
        checkResponse(replacedResponse);
        JsonPathUtils.getValue("actions", replacedResponse);
        // The success payload is built from a freshly constructed HistoryOption, not from values
        // taken from responseBody.
        return ResponseBuilder.success(new HistoryOption().convertToJson());
    }

    @Nullable
    @Override
    public Object parseContinuation(@NotNull JsonObject requestParams, @NotNull String responseBody, @NotNull Continuation<? super JsonObject> $completion) {
        // There is no next page: always code -520100 with message "no more" and an empty cause.
        // responseBody is dropped.
        return errorResponse(-520100, "no more", "", $completion);
    }

    @Nullable
    @Override
    public Object errorResponse(int code, @NotNull String errorMsg, @NotNull String errorCause, @NotNull Continuation<? super JsonObject> $completion) {
        // The code, message and cause are passed to ResponseBuilder.error unchanged, and the
        // continuation argument is not used.
        return ResponseBuilder.error(code, errorMsg, errorCause);
    }

}
