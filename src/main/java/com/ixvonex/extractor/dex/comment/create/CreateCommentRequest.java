/*
 * Builds a POST that adds a comment to a video. buildParams copies the video URL into graftUrl,
 * originalUrl and referer, stores clickTrackingParams, and puts the create-comment token and the
 * comment text in the root map. buildRequest forms the URL from the endpoint url and the request
 * key. An empty token is logged but still stored, so the request is built either way.
 */
package com.ixvonex.extractor.dex.comment.create;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.analytics.Analytics;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateCommentRequest extends BaseRequestHandler {
   @Override
   @Nullable
   public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
      JsonObject requestBody = RequestParams.getEndpointParams(requestParams);
      String videoUrl = JsonUtils.getString(requestParams, "videoUrl");
      // The endpoint string is the create-comment token, and it is kept as text, not parsed.
      String createCommentParams = JsonUtils.getString(requestBody, "endpoint");
      this.getPayload().put("graftUrl", videoUrl);
      this.getPayload().put("originalUrl", videoUrl);
      this.getPayload().put("clickTrackingParams", JsonUtils.getString(requestBody, "clickTrackingParams"));
      // Report requests that arrive without the create-comment endpoint
      if (createCommentParams.length() == 0) {
         Analytics.getLogger().log("request_error", new Pair("scene", "addComment"), new Pair("params", requestParams.toString()));
      }

      this.getRootMap().put("createCommentParams", createCommentParams);
      // commentText comes from the outer requestParams, not from the endpoint params.
      this.getRootMap().put("commentText", JsonUtils.getString(requestParams, "commentText"));
      this.getExtraHeader().put("referer", videoUrl);
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
      // The endpoint url is joined directly to the host; for example, /x/y gives the host followed
      // by /x/y?key= and then the key.
      String url = "https://www.youtube.com" + JsonUtils.getString(RequestParams.getEndpointParams(requestParams), "url") + "?key=" + this.getRequestKey();
      return new HotFixRequest(url, HotFixRequestMethod.POST);
   }
}
