/*
 * Video tab result whose only declared member is its sort setting.
 */
package com.ixvonex.extractor.base.ytb.model.channel.tab_video

import com.ixvonex.extractor.base.ytb.model.channel.IChannelSortInfo

interface IChannelVideoInfo {
    val sort: IChannelSortInfo
}
