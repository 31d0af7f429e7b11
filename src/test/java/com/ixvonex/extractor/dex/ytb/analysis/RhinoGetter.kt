package com.ixvonex.extractor.dex.ytb.analysis

import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.dex.testing.FakeGetter
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.Scriptable

/** The host's getter with a JS engine (Rhino); scripts are downloaded through the host's HTTP. */
class RhinoGetter(private val http: IHotFixHttpRequest) : FakeGetter() {
    private class Compiled(val scope: Scriptable, val function: Function)

    override fun compileJsFunction(js: String, name: String): Any? = withContext { cx ->
        val scope = cx.initStandardObjects()
        cx.evaluateString(scope, js, name, 1, null)
        (scope.get(name, scope) as? Function)?.let { Compiled(scope, it) }
    }

    override fun callCompiledJsFunction(compiledJs: Any, key: String): String? = withContext { cx ->
        val compiled = compiledJs as Compiled
        Context.toString(compiled.function.call(cx, compiled.scope, compiled.scope, arrayOf(key)))
    }

    override fun batchCallCompiledJsFunction(compiledJs: Any, keys: MutableList<String>): MutableList<String>? =
        keys.map { callCompiledJsFunction(compiledJs, it) ?: "" }.toMutableList()

    override suspend fun getJsContent(url: String?): String? =
        http.request(HotFixRequest(url ?: "", HotFixRequestMethod.GET)).response

    private fun <T> withContext(block: (Context) -> T): T {
        val cx = Context.enter()
        try {
            return block(cx)
        } finally {
            Context.exit()
        }
    }
}
