/*
 * Supplies the host-side services the extractor asks an IHotFixGetter for. JavaScript runs on
 * Rhino, script text is fetched through the injected HTTP client, and the other hooks return a
 * fixed value, the caller's default or null. A compiled function is handed out as an opaque
 * Compiled that keeps the scope it was defined in. callCompiledJsFunction casts it back, so it
 * accepts only values from this class's compileJsFunction. Every Rhino call goes through js, which
 * enters a Context on the current thread and exits it afterwards.
 */
package com.ixvonex.extractor.example

import android.content.Context
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixTimber
import org.mozilla.javascript.Function
import org.mozilla.javascript.Scriptable
import org.robolectric.RuntimeEnvironment

/**
 * The example host's getter: config defaults, Robolectric's application context, a JS engine (Rhino)
 * for the JS functions, and scripts fetched through the host's HTTP.
 */
class ExampleGetter(private val timber: IHotFixTimber, private val http: IHotFixHttpRequest) : IHotFixGetter {
    /**
     * Keeps the function together with its defining scope, so later calls still see the script's
     * other top-level definitions.
     */
    private class Compiled(val scope: Scriptable, val function: Function)

    override fun compileJsFunction(js: String, name: String): Any? = js { cx ->
        val scope = cx.initStandardObjects()
        /**
         * Runs the whole script so its top-level declarations land in scope, then looks up the
         * function named name; a missing or non-function value gives null.
         */
        cx.evaluateString(scope, js, name, 1, null)
        (scope.get(name, scope) as? Function)?.let { Compiled(scope, it) }
    }

    override fun callCompiledJsFunction(compiledJs: Any, key: String): String? = js { cx ->
        val compiled = compiledJs as Compiled
        // Calls the function with the key as its only argument and the scope as this, then applies
        // JavaScript's string conversion to the result.
        org.mozilla.javascript.Context.toString(compiled.function.call(cx, compiled.scope, compiled.scope, arrayOf(key)))
    }

    override fun batchCallCompiledJsFunction(compiledJs: Any, keys: MutableList<String>): MutableList<String>? =
        keys.map { callCompiledJsFunction(compiledJs, it) ?: "" }.toMutableList()

    override fun callJsFunction(js: String?, key: String?): String? = js { cx ->
        val scope = cx.initStandardObjects()
        // The script sees the key as a global named key, and the value of its last evaluated
        // statement is the result.
        scope.put("key", scope, key)
        org.mozilla.javascript.Context.toString(cx.evaluateString(scope, js ?: "", "js", 1, null))
    }

    override fun batchCallJsFunction(js: String, keys: MutableList<String>): MutableList<String> =
        keys.map { callJsFunction(js, it) ?: "" }.toMutableList()

    override suspend fun getJsContent(url: String?): String? =
        http.request(HotFixRequest(url ?: "", HotFixRequestMethod.GET)).response

    override fun aesDecode(data: String, iKey: String, vKey: String): String? = null
    override fun aesEncode(data: String, iKey: String, vKey: String): String? = null
    override fun getCCLanguage(): MutableList<String>? = null
    /**
     * Config lookups always return the default the caller supplied.
     */
    override fun getConfig(key: String?, default: String?): String? = default
    override fun getContext(): Context? = RuntimeEnvironment.getApplication()
    override fun getExtra(vararg params: Any?): Any? = null
    /**
     * A non-numeric itag gives null, and a number gives an ITag built from that number alone.
     */
    override fun getItag(itag: String?): ITag? = itag?.toIntOrNull()?.let { ITag(it) }
    override fun getMainHost(): String? = "https://www.youtube.com"
    override fun getTimber(): IHotFixTimber? = timber
    override fun isEnvDebug(): Boolean = false

    /**
     * Context.enter binds a Rhino context to the current thread; exit in finally releases it even
     * when block throws.
     */
    private fun <T> js(block: (org.mozilla.javascript.Context) -> T): T {
        val cx = org.mozilla.javascript.Context.enter()
        try {
            return block(cx)
        } finally {
            org.mozilla.javascript.Context.exit()
        }
    }
}
