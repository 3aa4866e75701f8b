// Stand-in for Google Analytics' event hit builder.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys hits by plain names, where the library's builder uses its &-prefixed hit parameter keys.
 */
public class p
{
    private final Map<String, String> hit = new LinkedHashMap<String, String>();

    public p a(String category)
    {
        hit.put("category", category);
        return this;
    }

    public p b(String action)
    {
        hit.put("action", action);
        return this;
    }

    public p c(String label)
    {
        hit.put("label", label);
        return this;
    }

    public p a(long value)
    {
        hit.put("value", Long.toString(value));
        return this;
    }

    public Map<String, String> a()
    {
        return new LinkedHashMap<String, String>(hit);
    }
}
