/*
 * Checks that suggestions for a keyword come back as a list of strings. The keyword goes into the
 * query form-encoded, after the language and country parameters, so "cats song" is sent as
 * q=cats+song.
 */
package com.ixvonex.extractor.dex.search.associate

import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchAssociateParserTest : HostTest() {

    @Test
    fun suggestionsComeBackForAnEncodedKeyword() {
        http.answer("complete/search", "search/suggest.txt")
        val result = facade.requestAssociateSearch(param<IRequestSearchParam>("keyword" to "cats song", "language" to "en", "country" to "US"))
        assertEquals(listOf("cats song", "cats song remix"), result.data)
        assertTrue(http.last().url.contains("hl=en&gl=US&gs_rn=64&gs_ri=youtube&ds=yt&q=cats+song&xhr=t"))
    }
}
