/*
 * Turns a tab URL and an endpoint description into the header, payload and root-map entries of the
 * base handler. There is no continuation branch, so each call names its target only by browseId
 * and params.
 */
package com.ixvonex.extractor.dex.browse.tab;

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
 * Requests one browse tab by POST. buildParams reads the tab URL and an endpoint JSON string from the
 * request body.
 */
public final class BrowseTabRequest extends BaseRequestHandler {
   @Override
   @Nullable
   public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
      JsonObject requestBody = RequestParams.getEndpointParams(requestParams);
      String tabUrl = JsonUtils.getString(requestBody, "tabUrl");
      // Parsed once, and both browseId and params below are read from this object.
      JsonObject endPoint = JsonStringParser.parse(JsonUtils.getString(requestBody, "endpoint"));
      // The same tab URL serves as the referer header and as graftUrl in the payload.
      this.getExtraHeader().put("referer", tabUrl);
      this.getPayload().put("graftUrl", tabUrl);
      this.getRootMap().put("browseId", JsonUtils.getString(endPoint, "browseId"));
      this.getRootMap().put("params", JsonUtils.getString(endPoint, "params"));
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
      // The URL is the handler's POST URL whatever requestParams holds.
      return new HotFixRequest(this.getPostRequestUrl(), HotFixRequestMethod.POST);
   }
}
