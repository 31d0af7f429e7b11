package com.ixvonex.extractor.example

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixTimber
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.dex.request2.YtbRequestFacade
import com.ixvonex.extractor.dex.testing.paramOf
import com.ixvonex.extractor.dex.ytb.analysis.VideoAnalyzer
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's example: it does the host app's part only. Log and timber print to stdout, the getter
 * ([ExampleGetter]) gives config defaults, Robolectric's context and a JS engine, and HTTP goes over
 * java.net with each URL's scheme and host replaced by the `site` setting. It builds YtbRequestFacade and
 * VideoAnalyzer from the same parts, calls the methods named by `method` with their params built from the
 * JSON in `param` (or requestData with that JSON), and prints each result. A param value "$N.path" is a bean
 * that the run's Nth method returned, as the host passes beans back. Surefire leaves it out of the normal
 * test run; start it with
 * mvn -q test -Dtest=ExampleHost -Dsite=http://127.0.0.1:8080 -Dmethod=requestSearch -Dparam='{"keyword":"lofi"}'
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val site = System.getProperty("site", "http://127.0.0.1:8080")
        val methods = System.getProperty("method", "requestSearch").split(",")
        val param = JsonParser.parseString(System.getProperty("param", "{}"))
        val params = if (param.isJsonArray) param.asJsonArray.map { it.asJsonObject } else listOf(param.asJsonObject)
        val http = SiteHttp(site)
        val log = StdoutLog()
        val getter = ExampleGetter(StdoutTimber(), http)
        val facade = YtbRequestFacade(log, getter, http)
        val analyzer = VideoAnalyzer(log, getter, http)
        // Several methods, comma-separated, run in one process (a comment list pages on from the video
        // detail before it), each with its own element of a JSON array param.
        methods.forEachIndexed { i, method ->
            val json = params[minOf(i, params.size - 1)]
            val result: Any? = when (method) {
                "requestData" -> runBlocking { facade.requestData(json) }
                "setBaseUrlOfJsServiceManifest" -> runBlocking { analyzer.setBaseUrlOfJsServiceManifest(json.get("url").asString) }
                "callJsService" -> runBlocking { analyzer.callJsService(json.get("service").asString, json.get("params")) }
                else -> {
                    val target: Any = if (method == "getVideoInfo") analyzer else facade
                    val call = target.javaClass.methods.first { it.name == method && it.parameterCount == 1 }
                    val type = call.parameterTypes[0]
                    call.invoke(target, paramOf(type, json.entrySet().associate { it.key to value(it.value) }.toMutableMap()))
                }
            }
            results.add(result)
            println("$method -> ${describe(result)}")
        }
    }

    // what the run's methods returned, in order: "$1" is the first
    private val results = mutableListOf<Any?>()

    private fun value(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonPrimitive && element.asJsonPrimitive.isString && element.asString.startsWith("$") -> bean(element.asString)
        element.isJsonPrimitive && element.asJsonPrimitive.isBoolean -> element.asBoolean
        element.isJsonPrimitive && element.asJsonPrimitive.isNumber -> element.asNumber.let { if (it.toDouble() % 1 == 0.0) it.toInt() else it.toDouble() }
        element.isJsonPrimitive -> element.asString
        else -> element
    }

    // "$2.data.commentList[0]": the 2nd method's result, then a property (its getter) or a list index per step;
    // the bean itself, not a copy
    private fun bean(reference: String): Any? {
        val steps = Regex("\\w+|\\[(\\d+)]").findAll(reference.drop(1)).toList()
        return steps.drop(1).fold(results[steps[0].value.toInt() - 1]) { bean, step ->
            if (step.value.startsWith("[")) (bean as List<*>)[step.groupValues[1].toInt()]
            else bean!!.javaClass.methods.first { it.parameterCount == 0 && it.name in getters(step.value) }.invoke(bean)
        }
    }

    private fun getters(name: String) = name.replaceFirstChar { it.uppercase() }.let { listOf("get$it", "is$it", name) }

    private fun describe(result: Any?): String = when (result) {
        is IBaseResponse<*> -> "code ${result.code}, msg \"${result.msg}\", data:\n${describe(result.data)}"
        is List<*> -> result.joinToString("\n") { "  " + describe(it) }
        null -> "null"
        else -> result.javaClass.methods.firstOrNull { it.name in listOf("convertToJson", "toJson") && it.parameterCount == 0 }
            ?.invoke(result)?.toString() ?: result.toString()
    }
}

/** The host's event log: one line on stdout per event. */
class StdoutLog : IHotFixLog {
    override fun log(action: String, vararg params: String) = println("log $action ${params.toList()}")
    override fun log(action: String, vararg params: Pair<String, String>) = println("log $action ${params.toMap()}")
    override fun log(action: String, level: Int, param: Map<String, String>) = println("log $action $level $param")
    override fun log(action: String, param: Map<String, String>) = println("log $action $param")
}

/** The host's timber: each message on stdout with its level and tag. */
class StdoutTimber : IHotFixTimber {
    private fun print(level: String, tag: String, message: String, args: Array<out Any?>, t: Throwable? = null) =
        println("$level/$tag: ${if (args.isEmpty()) message else message.format(*args)}${t?.let { " ($it)" } ?: ""}")

    override fun i(tag: String, message: String, vararg args: Any?) = print("I", tag, message, args)
    override fun i(tag: String, t: Throwable, message: String, vararg args: Any?) = print("I", tag, message, args, t)
    override fun d(tag: String, message: String, vararg args: Any?) = print("D", tag, message, args)
    override fun w(tag: String, message: String, vararg args: Any?) = print("W", tag, message, args)
    override fun w(tag: String, t: Throwable, message: String, vararg args: Any?) = print("W", tag, message, args, t)
    override fun w(tag: String, t: Throwable) = print("W", tag, "", emptyArray(), t)
    override fun e(tag: String, message: String, vararg args: Any?) = print("E", tag, message, args)
    override fun e(tag: String, t: Throwable, message: String, vararg args: Any?) = print("E", tag, message, args, t)
    override fun e(tag: String, t: Throwable) = print("E", tag, "", emptyArray(), t)
    override fun log(tag: String, priority: Int, message: String, vararg args: Any?) = print("$priority", tag, message, args)
}

/** The host's HTTP over java.net; every URL goes to [site] instead of the video site's own host. */
class SiteHttp(private val site: String) : IHotFixHttpRequest {
    override fun request(request: HotFixRequest): HotFixResponse {
        val url = site.trimEnd('/') + request.url.replaceFirst(Regex("^[a-z]+://[^/]+"), "")
        val connection = URI(url).toURL().openConnection() as HttpURLConnection
        connection.requestMethod = request.method.name
        request.header?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
        val params = request.requestBody?.bodyParams
        if (request.method == HotFixRequestMethod.POST) {
            connection.doOutput = true
            val body = params?.get("body") ?: params?.entries?.joinToString("&") {
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
            } ?: ""
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = connection.responseCode
        val text = (if (code < 400) connection.inputStream else connection.errorStream)?.use { String(it.readBytes()) } ?: ""
        return HotFixResponse().apply {
            this.code = code
            isSuccessful = code in 200..299
            header = connection.headerFields.filterKeys { it != null }.mapKeys { it.key.lowercase() }.mapValues { it.value.joinToString("; ") }
            setResponse(text)
        }
    }
}
