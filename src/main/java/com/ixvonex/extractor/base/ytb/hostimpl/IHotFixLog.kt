/*
 * Event log keyed by action name. Parameters come as strings, pairs or a map, and one overload
 * adds a level.
 */
package com.ixvonex.extractor.base.ytb.hostimpl

interface IHotFixLog {
    fun log(action: String, vararg params: String)
    fun log(action: String, vararg params: Pair<String, String>)
    fun log(action: String, level: Int, param: Map<String, String>)
    fun log(action: String, param: Map<String, String>)
}
