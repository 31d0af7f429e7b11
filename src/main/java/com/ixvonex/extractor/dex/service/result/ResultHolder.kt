/*
 * Only code 200 counts as successful, so a holder left at its default code of -1 reports failure.
 */
package com.ixvonex.extractor.dex.service.result

import com.ixvonex.extractor.base.ytb.model.IBaseResponse

open class ResultHolder<T>(
    override var code: Int = -1,
    override var msg: String = "",
    override var data: T? = null
) : IBaseResponse<T> {

    override val isSuccessful: Boolean
        get() = code == 200
}
