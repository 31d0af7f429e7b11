/*
 * Channel tab params: a browse id plus a params string.
 */
package com.ixvonex.extractor.base.ytb.model.param.channel

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestChannelTabParam : IRequestParam {
    val browseId: String
    val params: String
}
