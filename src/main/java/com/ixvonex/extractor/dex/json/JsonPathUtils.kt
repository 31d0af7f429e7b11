package com.ixvonex.extractor.dex.json

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Dotted-path lookup on org.json. On an array the walk goes on in the first element that has the
 * next key. src may be a JSONObject, a JSONArray or JSON text.
 */
object JsonPathUtils {
    // the value as text (an object or array as JSON text), "" when missing
    @JvmStatic
    fun getValue(path: String, src: Any?): String {
        return find(path, src)?.toString() ?: ""
    }

    @JvmStatic
    fun getObject(path: String, src: Any?): JSONObject? {
        return toNode(find(path, src)) as? JSONObject
    }

    @JvmStatic
    fun getArray(path: String, src: Any?): JSONArray? {
        return toNode(find(path, src)) as? JSONArray
    }

    // the first element of array holding an object at path, an empty object when none does
    @JvmStatic
    fun findObject(path: String, array: JSONArray): JSONObject {
        for (i in 0 until array.length()) {
            val found = toNode(find(path, array.opt(i)))
            if (found is JSONObject) return found
        }
        return JSONObject()
    }

    private fun find(path: String, src: Any?): Any? {
        var node = toNode(src)
        for (key in path.split(".")) {
            node = step(node, key) ?: return null
        }
        return node
    }

    private fun step(node: Any?, key: String): Any? {
        return when (node) {
            is JSONObject -> node.opt(key)?.takeIf { it != JSONObject.NULL }
            is JSONArray -> (0 until node.length()).firstNotNullOfOrNull { step(node.opt(it), key) }
            else -> null
        }
    }

    // JSON text is parsed; anything that is not an object or array text stays as it is
    private fun toNode(src: Any?): Any? {
        if (src !is String) return src
        val text = src.trim()
        if (!text.startsWith("{") && !text.startsWith("[")) return src
        return try {
            JSONTokener(text).nextValue()
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getString(path: String, src: Any?): String = getValue(path, src)
    @JvmStatic
    fun findString(path: String, src: Any?): String = getValue(path, src)
    @JvmStatic
    fun getValueByPath(path: String, src: Any?): String = getValue(path, src)
}
