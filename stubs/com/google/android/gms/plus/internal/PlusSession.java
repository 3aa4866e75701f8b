// Stand-in for the Google+ session description handed to its client (which reads none of it).
package com.google.android.gms.plus.internal;

public class PlusSession
{

    public PlusSession(String account, String[] scopes, String[] visibleActions, String[] requiredFeatures, String packageName, String callingPackageName, String applicationName, PlusCommonExtras extras)
    {
    }
}
