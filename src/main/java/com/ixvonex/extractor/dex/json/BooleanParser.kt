package com.ixvonex.extractor.dex.json

/**
 * Lenient parsing of text values; empty or unparsable text gives the default.
 */
object BooleanParser {
    @JvmStatic
    fun parse(s: String, default: Boolean): Boolean {
        return when (s.trim().lowercase()) {
            "true" -> true
            "false" -> false
            else -> default
        }
    }

    @JvmStatic
    fun parse(s: String, default: Int): Int {
        return s.trim().toIntOrNull() ?: default
    }

    @JvmStatic
    fun parseLong(s: String, default: Long): Long {
        return s.trim().toLongOrNull() ?: default
    }

    // only the digits, "1,234 views" gives "1234"
    @JvmStatic
    fun getDigits(s: String): String {
        return s.filter { it.isDigit() }
    }

    // block's result, null when it throws
    @JvmStatic
    fun <T, R> convert(value: T, block: (T) -> R): R? {
        return try {
            block(value)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun parseBoolean(s: String, default: Boolean): Boolean = parse(s, default)
    @JvmStatic
    fun toBoolean(s: String, default: Boolean): Boolean = parse(s, default)
}
