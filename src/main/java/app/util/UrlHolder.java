/*
 * Holds a set of named URLs in insertion order, together with a tag, headers and a current
 * position. The value or key at a position is found by walking the map in that order.
 */
package app.util;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class UrlHolder {
    /**
     * Insertion order defines the positions used by index and keyAt.
     */
    public LinkedHashMap urls = new LinkedHashMap();
    public String tag = "";
    public HashMap<String, String> headers = new HashMap<>();
    // 代表当前索引
    public int index = 0;
    public UrlHolder(String url) {
        // A holder built from a single URL stores it under the fixed key URL_KEY_DEFAULT.
        urls.put("URL_KEY_DEFAULT", url);
        index = 0;
    }

    public UrlHolder(LinkedHashMap urlMaps, String tag) {
        this.urls.clear();
        this.urls.putAll(urlMaps);
        this.tag = tag;
        this.index = 0;
    }

    public UrlHolder(String url, String tag) {
        this.urls.put("URL_KEY_DEFAULT", url);
        this.tag = tag;
        this.index = 0;
    }

    /**
     * Copies the entries and the tag into a new holder. headers start empty and index resets to 0.
     */
    public final UrlHolder copy() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.putAll(this.urls);
        return new UrlHolder(linkedHashMap, this.tag);
    }

    /**
     * Walks the keys in order to position index. For example, {a:u1, b:u2} with index 1 gives u2.
     * Returns null when index is negative or not below the size.
     */
    public final Object currentValue() {
        int i = 0;
        for (Object obj : this.urls.keySet()) {
            if (i == this.index) {
                return this.urls.get(obj);
            }
            i++;
        }
        return null;
    }

    /**
     * Same walk as currentValue, but for a given position. Returns null when position is out of range.
     */
    public final String keyAt(int position) {
        int i = 0;
        for (Object obj : this.urls.keySet()) {
            if (i == position) {
                return obj.toString();
            }
            i++;
        }
        return null;
    }
}
