// Stand-in for Google Play services' scope helper.
package com.google.android.gms.b;

import java.util.Collection;

public final class rl
{

    public static String[] a(Collection<String> scopes)
    {
        return scopes.toArray(new String[0]);
    }
}
