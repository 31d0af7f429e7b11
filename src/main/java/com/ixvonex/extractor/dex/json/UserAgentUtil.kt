package com.ixvonex.extractor.dex.json

object UserAgentUtil {
    // RequestHeaderUtil reads the Chrome major version from it
    fun getUserAgent(): String =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.5735.196 Safari/537.36"
}
