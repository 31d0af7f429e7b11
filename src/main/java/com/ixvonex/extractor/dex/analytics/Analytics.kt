/*
 * setup must run before any getter: each getter reads a lateinit field and throws
 * UninitializedPropertyAccessException until then, and calling setup again replaces all three.
 */
package com.ixvonex.extractor.dex.analytics

import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.dex.hotfix.HotFixGetterWrapper
import com.ixvonex.extractor.dex.hotfix.HotFixLogWrapper

/**
 * Holds the host objects that the facade and the analyzer receive, for the whole process.
 */
object Analytics {
    private lateinit var logger: IHotFixLog
    private lateinit var hostImpl: IHotFixGetter
    private lateinit var hotFixRequest: IHotFixHttpRequest

    @JvmStatic
    fun setup(log: IHotFixLog, getter: IHotFixGetter, request: IHotFixHttpRequest) {
        // The log and getter are kept inside wrappers and the request object as passed, so
        // getLogger and getHostImpl return the wrappers, not the objects given to setup.
        logger = HotFixLogWrapper(log)
        hostImpl = HotFixGetterWrapper(getter)
        hotFixRequest = request
    }

    @JvmStatic
    fun getLogger(): IHotFixLog = logger

    @JvmStatic
    fun getHostImpl(): IHotFixGetter = hostImpl

    @JvmStatic
    fun getHotFixRequest(): IHotFixHttpRequest = hotFixRequest
}
