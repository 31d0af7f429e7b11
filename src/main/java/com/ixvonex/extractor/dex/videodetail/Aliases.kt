package com.ixvonex.extractor.dex.videodetail

import java.util.Locale

// VideoDetailParser's name for lowercase (the library's toLowerCase no longer compiles)
internal fun String.toLowerCase(locale: Locale): String = lowercase(locale)
