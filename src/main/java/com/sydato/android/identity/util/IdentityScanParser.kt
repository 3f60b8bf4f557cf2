package com.sydato.android.identity.util

import java.net.URLDecoder
import java.util.regex.Pattern

class IdentityScanParser {

    // We need to do some simple parsing on the code we collect from scanning.

    // key-values are connected together by &. Keys and values are url-encoded.
    // Pairs containing more than one = sign are ignored.
    val pattern = Pattern.compile("(?:&*[^/]+=.+)+")

    fun parse(result: String): IdentityScanResult {
        // The whole string must match, so input with no "=" pair is rejected before splitting.
        if (!pattern.matcher(result).matches()) {
            throw ParseException()
        }

        // Example: "i=5&ii=abc&f=Ann" yields id 5, code "abc", first name "Ann", no last name.
        val pairs = HashMap<String, String?>()
        // Pairs with two or more "=" split into more than two parts and are dropped. A repeated
        // key keeps its last value.
        for (pair in result.split("&")) {
            val split = pair.split("=")
            when(split.size) {
                1 -> pairs[split[0]] = null
                2 -> pairs[split[0]] = split[1]
            }
        }

        val firstName = decode(pairs["f"])
        val lastName  = decode(pairs["l"])
        // A non-numeric "i" throws NumberFormatException from toInt, not ParseException.
        val identityId = decode(pairs["i"])?.toInt() ?: throw ParseException()
        val identityCode = decode(pairs["ii"]) ?: throw ParseException()

        return IdentityScanResult(identityId, identityCode, firstName, lastName, result)
    }

    private fun decode(s: String?): String? {
        if (s == null) {
            return null
        }
        else {
            return URLDecoder.decode(s, "UTF-8")
        }
    }

    class ParseException: RuntimeException()
}
