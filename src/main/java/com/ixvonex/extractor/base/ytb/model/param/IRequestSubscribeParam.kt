/*
 * Params carrying the channel item whose subscription is changed.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IChannelItem

interface IRequestSubscribeParam : IRequestParam {
    val channelItem: IChannelItem
}
