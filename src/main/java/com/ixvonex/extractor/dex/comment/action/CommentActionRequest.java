/*
 * Sends one comment action as a POST whose URL path comes from the endpoint params. buildParams
 * stores the video URL as graftUrl, originalUrl and referer, copies clickTrackingParams, and wraps
 * the endpoint string as the single element of an actions array in the root map. buildRequest
 * builds the URL by itself from requestParams and the request key.
 */
package com.ixvonex.extractor.dex.comment.action;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentActionRequest extends BaseRequestHandler {
   @Override
   @Nullable
   public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
      JsonObject requestBody = RequestParams.getEndpointParams(requestParams);
      // videoUrl is read from the outer requestParams, not from the nested endpoint params that
      // the other fields come from.
      String videoUrl = JsonUtils.getString(requestParams, "videoUrl");
      this.getPayload().put("graftUrl", videoUrl);
      this.getPayload().put("originalUrl", videoUrl);
      this.getPayload().put("clickTrackingParams", JsonUtils.getString(requestBody, "clickTrackingParams"));
      Map<String, Object> rootMap = this.getRootMap();
      JsonArray actions = new JsonArray();
      // The endpoint string goes in unparsed, as text.
      actions.add(JsonUtils.getString(requestBody, "endpoint"));
      rootMap.put("actions", actions);
      this.getExtraHeader().put("referer", videoUrl);
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
      // The endpoint url is appended straight after the host, so it needs a leading slash; the
      // request key goes in the query string.
      String url = "https://www.youtube.com" + JsonUtils.getString(RequestParams.getEndpointParams(requestParams), "url") + "?key=" + this.getRequestKey();
      return new HotFixRequest(url, HotFixRequestMethod.POST);
   }
}
