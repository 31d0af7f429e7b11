/*
 * Generic result wrapper: nullable data plus success flag, code and message.
 */
package com.ixvonex.extractor.base.ytb.model

interface IBaseResponse<T> {
    val data: T?
    val isSuccessful: Boolean
    val code: Int
    val msg: String
}
