package com.ixvonex.extractor.dex.playlist.create;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.dex.json.JsonPathUtils;
import com.ixvonex.extractor.dex.core.response.ResponseBuilder;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Turns a raw response into a result carrying only its playlist id. Continuation paging always
 * reports the end of the list.
 */
public final class CreatePlaylistParser extends BaseRequest {

    @Override
    @Nullable
    public Object parseResponse(@NotNull JsonObject params, @NotNull String response, @NotNull Continuation<? super JsonObject> $completion) {
        // Any failure, such as a JSONException from malformed text or whatever checkResponse throws,
        // leaves unwrapped through rethrow.
        try {
            JSONObject json = new JSONObject(response);
            // Checked before the id is read, so a response that checkResponse rejects by throwing never
            // produces a result.
            checkResponse(json);
            String playlistId = JsonPathUtils.getValue("playlistId", json);
            JsonObject result = new JsonObject();
            result.addProperty("playlistId", playlistId);
            return ResponseBuilder.success(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    public Object parseContinuation(@NotNull JsonObject param, @NotNull String response, @NotNull Continuation<? super JsonObject> $completion) {
        // Ignores both arguments: every continuation call returns status -530100 with message "no
        // more" and an empty body.
        return errorResponse(-530100, "no more", "", $completion);
    }

    @Override
    @Nullable
    public Object errorResponse(int status, @NotNull String message, @NotNull String response, @NotNull Continuation<? super JsonObject> $completion) {
        return ResponseBuilder.error(status, message, response);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
