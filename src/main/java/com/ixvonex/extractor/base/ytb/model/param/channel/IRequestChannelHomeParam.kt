/*
 * Channel home params; channelUrl is a var, so callers may rewrite it.
 */
package com.ixvonex.extractor.base.ytb.model.param.channel

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestChannelHomeParam : IRequestParam {
    var channelUrl: String
}
