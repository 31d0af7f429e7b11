/*
 * Fills the request maps and the target url for a page of comment threads. Both methods branch on
 * the same RequestParams.isContinuation test, so a given params object always takes the same path
 * through each. On the first page, the endpoint string is parsed as JSON, and its videoId and
 * linkedCommentId are copied into a new fetchCommentsParams object. On later pages, the url comes
 * from the continuation data instead of the endpoint params.
 */
package com.ixvonex.extractor.dex.comment.thread;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonStringParser;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads comment threads in two modes, chosen by RequestParams.isContinuation. The first page posts
 * an endpoint payload to the JSON API. Later pages post the continuation to the url the last page
 * named.
 */
public final class CommentThreadRequest extends BaseRequestHandler {

    @Nullable
    @Override
    public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
        // In this branch graftUrl is the only field written here; no root-map entries or extra
        // headers are added.
        if (RequestParams.isContinuation(requestParams)) {
            // In continuation mode the base adds the continuation and its tracking params.
            getPayload().put("graftUrl", "https://www.youtube.com/");
        } else {
            JsonObject metaBody = RequestParams.getEndpointParams(requestParams);
            getPayload().put("graftUrl", "https://www.youtube.com/");
            getPayload().put("clickTrackingParams", JsonUtils.getString(metaBody, "clickTrackingParams"));
            String endpoint = JsonUtils.getString(metaBody, "endpoint");
            // The endpoint field is itself a JSON document in string form, so it has to be parsed
            // before its fields can be read.
            JsonObject endpointBody = JsonStringParser.parse(endpoint);
            JsonObject fetchCommentParams = new JsonObject();
            // The endpoint's videoId is sent under the name encryptedVideoId, so the two keys
            // differ between input and request.
            fetchCommentParams.addProperty("encryptedVideoId", JsonUtils.getString(endpointBody, "videoId"));
            fetchCommentParams.addProperty("linkedCommentId", JsonUtils.getString(endpointBody, "linkedCommentId"));
            getRootMap().put("fetchCommentsParams", fetchCommentParams);
            // This fixed request type is sent with every first-page request, whatever video or
            // linked comment is involved.
            getRootMap().put("notificationsMenuRequestType", "NOTIFICATIONS_MENU_REQUEST_TYPE_COMMENTS");
            // The x-origin header is added only on the first page; continuation pages set no extra
            // header in this method.
            getExtraHeader().put("x-origin", "https://www.youtube.com");
        }
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
        if (RequestParams.isContinuation(requestParams)) {
            // Continuation pages read their url path from the continuation data, not from the
            // endpoint params used on the first page.
            JsonObject inboxParams = RequestParams.getContinuationData(requestParams);
            String url = "https://www.youtube.com" + JsonUtils.getString(inboxParams, "url") + "?key=" + getRequestKey();
            return new HotFixRequest(url, HotFixRequestMethod.POST);
        } else {
            JsonObject commentBody = RequestParams.getEndpointParams(requestParams);
            // The first page posts to the path named in the endpoint params, with the request key
            // appended as a query parameter.
            String url = "https://www.youtube.com" + JsonUtils.getString(commentBody, "url") + "?key=" + getRequestKey();
            return new HotFixRequest(url, HotFixRequestMethod.POST);
        }
    }

}
