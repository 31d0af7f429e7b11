/*
 * Params carrying the IHistoryOption that requestHandleHistory acts on.
 */
package com.ixvonex.extractor.base.ytb.model.param

import com.ixvonex.extractor.base.ytb.model.IHistoryOption

interface IRequestHandleHistoryParam : IRequestParam {
    val historyOption: IHistoryOption
}
