package com.ixvonex.extractor.dex.js.bridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.analytics.Analytics
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Entry to the JS services. setManifestBaseUrl loads the manifest at a base url through the host's
 * HTTP: a JSON object naming each service's script (relative to that url, or absolute). A service
 * runs through the host's JS functions: the script's function main gets the params as JSON text
 * and returns its answer as JSON text.
 */
object JsServiceBridge {

    private const val NOT_LOADED = -404
    private const val MANIFEST = "manifest.json"
    private const val ENTRY = "main"

    // service name -> script url; null while no manifest is loaded
    @Volatile
    private var services: Map<String, String>? = null
    private val scripts = ConcurrentHashMap<String, String>()

    // false when there is no manifest at url; the services of an earlier one are dropped then too
    fun setManifestBaseUrl(url: String): Boolean {
        val base = if (url.endsWith("/")) url else "$url/"
        services = null
        scripts.clear()
        val manifest = JsonStringParser.parse(load(base + MANIFEST)) ?: return false
        services = manifest.keySet().associateWith {
            val script = JsonUtils.getString(manifest, it)
            if (script.startsWith("http")) script else base + script
        }
        return true
    }

    // Throws when no manifest is loaded, the service is unknown or its script gives no JSON answer.
    suspend fun callJsService(service: String, params: JsonElement): JsonElement = runService(service, params)

    // The "pc.js" strategy: a service the manifest does not name answers -404, so "pc" is tried.
    suspend fun callJsService(serviceName: String, request: JsonObject): JsonObject {
        if (services?.containsKey(serviceName) != true)
            return ResponseBuilder.error(NOT_LOADED, "js service not loaded: $serviceName")
        return runService(serviceName, request).asJsonObject
    }

    private fun runService(service: String, params: JsonElement): JsonElement {
        val loaded = services ?: throw IllegalStateException("js service manifest not loaded")
        val scriptUrl = loaded[service] ?: throw IllegalArgumentException("unknown js service: $service")
        val script = scripts[scriptUrl] ?: load(scriptUrl)?.also { scripts[scriptUrl] = it }
            ?: throw IllegalStateException("js service script not loaded: $scriptUrl")
        val host = Analytics.getHostImpl()
        val compiled = host.compileJsFunction(script, ENTRY)
            ?: throw IllegalStateException("js service not compiled: $service")
        val answer = host.callCompiledJsFunction(compiled, params.toString())
            ?: throw IllegalStateException("js service gave no answer: $service")
        return JsonParser.parseString(answer)
    }

    private fun load(url: String): String? {
        val response = Analytics.getHotFixRequest().request(HotFixRequest(url, HotFixRequestMethod.GET))
        return if (response.isSuccessful) response.response else null
    }
}
