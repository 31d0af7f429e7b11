/*
 * Describes the "library" service call. The executor loads the library page, the default holder
 * receives the result, and the content object is converted into an ILibrary by
 * Library.convertFromJson.
 */
package com.ixvonex.extractor.dex.library.parser

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ILibrary
import com.ixvonex.extractor.base.ytb.model.param.IRequestLibraryParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.DefaultResultHolder
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.Library
import com.ixvonex.extractor.dex.service.request.library.LibraryRequest as LibraryExecutor

// The library: history, watch later, playlists and liked videos.
class LibraryRequest : ServiceRequest<IRequestLibraryParam, ILibrary> {

    override fun getServiceName(): String = "library"

    override fun createExecutor(params: JsonObject): HistoryRequestBase = LibraryExecutor(params)

    override fun createResponse(): ResultHolder<ILibrary> = DefaultResultHolder()

    /**
     * Content that is present must be a JSON object, or asJsonObject throws. Null content is
     * passed on as null.
     */
    override fun parseContent(element: JsonElement?): ILibrary? = Library.convertFromJson(element?.asJsonObject)
}
