/*
 * Services the host supplies to this module. These are AES encode and decode with two key strings,
 * running JS by source or precompiled handle, config, caption languages, context, format lookup,
 * JS download, logging and the debug flag.
 */
package com.ixvonex.extractor.base.ytb.hostimpl

import android.content.Context
import com.ixvonex.extractor.base.ytb.analysis.ITag

interface IHotFixGetter {
    fun aesDecode(data: String, iKey: String, vKey: String): String?
    fun aesEncode(data: String, iKey: String, vKey: String): String?
    fun batchCallCompiledJsFunction(compiledJs: Any, keys: MutableList<String>): MutableList<String>?
    fun batchCallJsFunction(js: String, keys: MutableList<String>): MutableList<String>
    /**
     * The compiled calls take the Any handle that compileJsFunction returns. That handle may be
     * null, so check it before passing it on.
     */
    fun callCompiledJsFunction(compiledJs: Any, key: String): String?
    fun callJsFunction(js: String?, key: String?): String?
    fun compileJsFunction(js: String, name: String): Any?
    fun getCCLanguage(): MutableList<String>?
    fun getConfig(key: String?, default: String?): String?
    fun getContext(): Context?
    fun getExtra(vararg params: Any?): Any?
    fun getItag(itag: String?): ITag?
    suspend fun getJsContent(url: String?): String?
    fun getMainHost(): String?
    fun getTimber(): IHotFixTimber?
    fun isEnvDebug(): Boolean
}
