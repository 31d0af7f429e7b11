/*
 * Loads a channel's video list: the first page comes by GET on the channel URL with /videos
 * appended, and later pages come by POST to the handler's URL. buildParams and buildRequest each
 * call isContinuation on their own, so both take the same branch for the same requestParams.
 */
package com.ixvonex.extractor.dex.channel.request;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.json.JsonUtils;
import com.ixvonex.extractor.dex.core.params.RequestParams;
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelVideosRequest extends BaseRequestHandler {
   @Override
   @Nullable
   public Object buildParams(@NotNull JsonObject requestParams, @NotNull Continuation<? super Unit> $completion) {
      if (RequestParams.isContinuation(requestParams)) {
         // Only follow-up POSTs get a referer, and it points at the videos page; for example, a
         // channelUrl ending in /c/name gives one ending in /c/name/videos.
         this.getExtraHeader().put("referer", JsonUtils.getString(requestParams, "channelUrl") + "/videos");
      }

      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object buildRequest(@NotNull JsonObject requestParams, @NotNull Continuation<? super HotFixRequest> $completion) {
      HotFixRequest request;
      if (RequestParams.isContinuation(requestParams)) {
         request = new HotFixRequest(this.getPostRequestUrl(), HotFixRequestMethod.POST);
      } else {
         // The first page is loaded from the channel's videos page itself
         request = new HotFixRequest(JsonUtils.getString(requestParams, "channelUrl") + "/videos", HotFixRequestMethod.GET);
      }

      return request;
   }
}
