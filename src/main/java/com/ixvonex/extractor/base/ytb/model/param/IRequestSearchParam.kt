/*
 * Search params: keyword plus a type string, shared by search and associate search.
 */
package com.ixvonex.extractor.base.ytb.model.param

interface IRequestSearchParam : IRequestParam {
    val keyword: String
    val type: String
}
