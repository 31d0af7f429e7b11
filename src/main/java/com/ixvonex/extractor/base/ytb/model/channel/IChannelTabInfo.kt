/*
 * Member-less tab type; IChannelChannelInfo exposes a list of these as filter.
 */
package com.ixvonex.extractor.base.ytb.model.channel

interface IChannelTabInfo
