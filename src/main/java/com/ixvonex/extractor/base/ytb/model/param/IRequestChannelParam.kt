/*
 * Request params that identify the channel to load by its URL.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestChannelParam : IRequestParam {
    val channelUrl: String
}
