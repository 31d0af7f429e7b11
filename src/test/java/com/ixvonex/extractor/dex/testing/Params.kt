package com.ixvonex.extractor.dex.testing

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import java.lang.reflect.Proxy

/** A request param backed by a map: property name -> value; unset values take their type's default. */
inline fun <reified T : IRequestParam> param(vararg values: Pair<String, Any?>): T = paramOf(T::class.java, mutableMapOf(*values)) as T

/** The same for a param type known only at run time (the example host builds its param from JSON). */
fun paramOf(type: Class<*>, map: MutableMap<String, Any?>): Any =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        val name = method.name
        when {
            name == "toString" -> map.toString()
            name == "hashCode" -> System.identityHashCode(proxy)
            name == "equals" -> proxy === args?.get(0)
            name.startsWith("set") && args?.size == 1 -> { map[name.removePrefix("set").replaceFirstChar { it.lowercase() }] = args[0]; null }
            else -> {
                val key = if (name.startsWith("get")) name.removePrefix("get").replaceFirstChar { it.lowercase() } else name
                when (val value = map[key]) {
                    is Number -> when (method.returnType) {
                        java.lang.Long.TYPE -> value.toLong()
                        Integer.TYPE -> value.toInt()
                        else -> value
                    }
                    else -> value
                } ?: when (method.returnType) {
                    String::class.java -> ""
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    else -> null
                }
            }
        }
    }
