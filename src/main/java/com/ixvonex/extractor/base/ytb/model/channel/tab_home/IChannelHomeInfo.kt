/*
 * Home tab result type of requestChannelHomeInfo; declares no members.
 */
package com.ixvonex.extractor.base.ytb.model.channel.tab_home

interface IChannelHomeInfo
