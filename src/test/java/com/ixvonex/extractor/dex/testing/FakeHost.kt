/*
 * Supplies fixed answers for the host interfaces that the facade needs in tests. The getter's
 * crypto and JS calls answer null or an empty list, config lookups return the caller's default,
 * and the main host and context are fixed; the log drops every event. FakeGetter is open so a test
 * can subclass it; HostTest.getter is the hook a test overrides to use another getter.
 */
package com.ixvonex.extractor.dex.testing

import android.content.Context
import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixTimber
import org.robolectric.RuntimeEnvironment

/** The host's getter in tests: default config, Robolectric's context, no JS engine. */
open class FakeGetter : IHotFixGetter {
    override fun aesDecode(data: String, iKey: String, vKey: String): String? = null
    override fun aesEncode(data: String, iKey: String, vKey: String): String? = null
    override fun batchCallCompiledJsFunction(compiledJs: Any, keys: MutableList<String>): MutableList<String>? = null
    override fun batchCallJsFunction(js: String, keys: MutableList<String>): MutableList<String> = mutableListOf()
    override fun callCompiledJsFunction(compiledJs: Any, key: String): String? = null
    override fun callJsFunction(js: String?, key: String?): String? = null
    override fun compileJsFunction(js: String, name: String): Any? = null
    override fun getCCLanguage(): MutableList<String>? = null
    /**
     * Each key answers the default the caller passes, so the code under test reads its built-in
     * values.
     */
    override fun getConfig(key: String?, default: String?): String? = default
    /**
     * This is the Robolectric application, available because HostTest runs under
     * RobolectricTestRunner.
     */
    override fun getContext(): Context? = RuntimeEnvironment.getApplication()
    override fun getExtra(vararg params: Any?): Any? = null
    /**
     * Builds an ITag from a numeric string, so "137" gives ITag(137); a null or non-numeric itag
     * gives null.
     */
    override fun getItag(itag: String?): ITag? = itag?.toIntOrNull()?.let { ITag(it) }
    override suspend fun getJsContent(url: String?): String? = null
    /**
     * The like and dislike tests expect request URLs that start with this host and then the
     * relative path.
     */
    override fun getMainHost(): String? = "https://www.youtube.com"
    override fun getTimber(): IHotFixTimber? = null
    override fun isEnvDebug(): Boolean = false
}

/** The host's event log in tests: keeps nothing. */
class FakeLog : IHotFixLog {
    override fun log(action: String, vararg params: String) = Unit
    override fun log(action: String, vararg params: Pair<String, String>) = Unit
    override fun log(action: String, level: Int, param: Map<String, String>) = Unit
    override fun log(action: String, param: Map<String, String>) = Unit
}
