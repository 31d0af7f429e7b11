/*
 * One linked platform on a channel's about tab: title, link, image.
 */
package com.ixvonex.extractor.base.ytb.model.channel.tab_about

interface IChannelPlatformInfo {
    val title: String
    val link: String
    val image: String
}
