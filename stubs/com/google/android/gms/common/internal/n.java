// Stand-in for Google Play services' client settings: the account and the requested scopes.
package com.google.android.gms.common.internal;

import java.util.Set;

public final class n
{
    private final String account;
    private final Set<String> scopes;

    public n(String account, Set<String> scopes)
    {
        this.account = account;
        this.scopes = scopes;
    }

    public String b()
    {
        return account;
    }

    public Set<String> f()
    {
        return scopes;
    }
}
