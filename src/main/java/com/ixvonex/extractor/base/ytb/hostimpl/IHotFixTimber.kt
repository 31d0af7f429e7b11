/*
 * Tagged logger with info, debug, warning and error overloads. Each takes a message plus extra
 * arguments, and every level except debug also accepts a throwable. log takes an explicit
 * priority.
 */
package com.ixvonex.extractor.base.ytb.hostimpl

interface IHotFixTimber {
    fun i(tag: String, message: String, vararg args: Any?)
    fun i(tag: String, t: Throwable, message: String, vararg args: Any?)
    fun d(tag: String, message: String, vararg args: Any?)
    fun w(tag: String, message: String, vararg args: Any?)
    fun w(tag: String, t: Throwable, message: String, vararg args: Any?)
    fun w(tag: String, t: Throwable)
    fun e(tag: String, message: String, vararg args: Any?)
    fun e(tag: String, t: Throwable, message: String, vararg args: Any?)
    fun e(tag: String, t: Throwable)
    fun log(tag: String, priority: Int, message: String, vararg args: Any?)
}
