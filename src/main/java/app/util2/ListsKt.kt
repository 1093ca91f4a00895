/*
 * Holds list helpers: a null-safe first element, and a joiner that appends elements to a
 * StringBuilder with an optional limit.
 */
package app.util2

fun <T> List<T>.firstOrNull(): T? = if (isEmpty()) null else get(0)

fun ArrayList<*>.joinTo(
    builder: StringBuilder,
    separator: CharSequence,
    prefix: CharSequence,
    postfix: CharSequence,
    limit: Int,
    truncated: CharSequence,
    transform: ((Any?) -> CharSequence)?
) {
    builder.append(prefix)
    var count = 0
    for (element in this) {
        // count also takes the first element past the limit. With limit 2 and items a, b, c, the
        // separator before c is written, the loop breaks, and truncated follows it.
        if (++count > 1) builder.append(separator)
        if (limit < 0 || count <= limit) {
            when {
                transform != null -> builder.append(transform(element))
                element == null || element is CharSequence -> builder.append(element as CharSequence?)
                element is Char -> builder.append(element)
                else -> builder.append(element.toString())
            }
        } else break
    }
    if (limit >= 0 && count > limit) builder.append(truncated)
    builder.append(postfix)
}
