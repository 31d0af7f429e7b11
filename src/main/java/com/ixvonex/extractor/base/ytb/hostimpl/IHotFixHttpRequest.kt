/*
 * Non-suspending host hook that executes a HotFixRequest and returns a HotFixResponse.
 */
package com.ixvonex.extractor.base.ytb.hostimpl

import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixResponse

interface IHotFixHttpRequest {
    fun request(request: HotFixRequest): HotFixResponse
}
