// Stand-in for the Google+ entry point: its API (built on the first commit's e) and scope.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.k;

public final class d
{
    public static final k c = new e();
    public static final String d = "https://www.googleapis.com/auth/plus.login";
}
