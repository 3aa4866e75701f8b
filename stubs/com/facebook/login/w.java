// Stand-in for the Facebook SDK's login result: the granted permissions.
package com.facebook.login;

import java.util.List;

public class w
{

    private final List<String> permissions;

    w(List<String> granted)
    {
        permissions = granted;
    }

    public List<String> a()
    {
        return permissions;
    }
}
