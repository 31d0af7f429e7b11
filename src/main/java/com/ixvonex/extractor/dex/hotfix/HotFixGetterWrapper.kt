/*
 * Delegates each IHotFixGetter call to the wrapped getter and shields callers from JVM Errors
 * raised by the JavaScript calls. The compiled-JS calls and compileJsFunction turn an Error into
 * null. batchCallJsFunction retries key by key through callJsFunction. getTimber catches any
 * Throwable, prints its stack trace and returns null. The remaining members pass arguments and
 * results through unchanged.
 */
package com.ixvonex.extractor.dex.hotfix

import android.content.Context
import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixTimber

class HotFixGetterWrapper(private val getter: IHotFixGetter) : IHotFixGetter {
    override fun aesDecode(
        data: String,
        iKey: String,
        vKey: String
    ): String? = getter.aesDecode(data, iKey, vKey)

    override fun aesEncode(
        data: String,
        iKey: String,
        vKey: String
    ): String? = getter.aesEncode(data, iKey, vKey)

    /**
     * Only Error subclasses are caught here, so an Exception thrown by the getter still reaches
     * the caller.
     */
    override fun batchCallCompiledJsFunction(compiledJs: Any, keys: MutableList<String>): MutableList<String>? {
        return try {
            getter.batchCallCompiledJsFunction(compiledJs, keys)
        } catch (e: Error) {
            null
        }
    }

    override fun batchCallJsFunction(js: String, keys: MutableList<String>): MutableList<String> {
        return try {
            getter.batchCallJsFunction(js, keys)
        } catch (e: Error) {
            // Falls back to calling the function once per key
            keys.map {
                // A null result for a key becomes an empty string, so the list keeps one entry per
                // key in key order; for example, keys [a, b] where b yields null give [resultA,
                // ""]. An Error thrown during this fallback is not caught.
                getter.callJsFunction(js, it) ?: ""
            }.toMutableList()
        }
    }

    override fun callCompiledJsFunction(compiledJs: Any, key: String): String? {
        return try {
            getter.callCompiledJsFunction(compiledJs, key)
        } catch (e: Error) {
            null
        }
    }

    /**
     * Unlike the neighbouring JS calls, this one has no catch, so any Error from the getter
     * reaches the caller.
     */
    override fun callJsFunction(js: String?, key: String?): String? {
        return getter.callJsFunction(js, key)
    }

    override fun compileJsFunction(js: String, name: String): Any? {
        return try {
            getter.compileJsFunction(js, name)
        } catch (e: Error) {
            null
        }
    }

    override fun getCCLanguage(): MutableList<String>? {
        return getter.getCCLanguage()
    }

    override fun getConfig(key: String?, default: String?): String? {
        return getter.getConfig(key, default)
    }

    override fun getContext(): Context? = getter.getContext()

    override fun getExtra(vararg params: Any?): Any? {
        return getter.getExtra(*params)
    }

    override fun getItag(itag: String?): ITag? {
        return getter.getItag(itag)
    }

    override suspend fun getJsContent(url: String?): String? {
        return getter.getJsContent(url)
    }

    override fun getMainHost(): String? {
        return getter.getMainHost()
    }

    override fun getTimber(): IHotFixTimber? {
        // This catches Throwable, which is wider than the Error-only catches above, so an
        // Exception is swallowed here too and the method returns null.
        try {
            return getter.getTimber()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    override fun isEnvDebug(): Boolean {
        return getter.isEnvDebug()
    }
}
