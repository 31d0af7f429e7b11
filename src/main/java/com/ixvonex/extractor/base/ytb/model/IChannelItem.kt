/*
 * Channel entry in item lists. It carries subscription state and the URL, param and tracking
 * strings for subscribe and unsubscribe.
 */
package com.ixvonex.extractor.base.ytb.model

interface IChannelItem : IBaseItem {
    val url: String
    val isSubscribed: Boolean
    val subscribeUrl: String
    val subscribeParam: String
    val subscribeClickParams: String
    val unsubscribeUrl: String
    val unsubscribeParam: String
    val unsubscribeClickParams: String
}
