/*
 * Passes each logging call straight to the wrapped IHotFixLog. The one exception is the map
 * variant without a level, which is forwarded to the three-argument overload with a fixed level of
 * 100.
 */
package com.ixvonex.extractor.dex.hotfix

import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog

class HotFixLogWrapper(private val logger: IHotFixLog) : IHotFixLog {

    override fun log(action: String, vararg params: String) {
        logger.log(action, *params)
    }

    override fun log(action: String, vararg params: Pair<String, String>) {
        logger.log(action, *params)
    }

    override fun log(action: String, level: Int, param: Map<String, String>) {
        logger.log(action, level, param)
    }

    override fun log(action: String, param: Map<String, String>) {
        logger.log(action, 100, param)
    }
}
