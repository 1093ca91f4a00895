package codec

import java.security.MessageDigest

/**
 * The password form the server keeps and login sends: MD5 of the UTF-8 text, lower-case hex.
 */
fun String.encode(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
