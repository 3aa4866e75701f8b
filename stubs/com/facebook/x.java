// Stand-in for the Facebook SDK's initializer: keeps the application context.
package com.facebook;

import android.content.Context;

public class x
{

    static Context context;

    public static void a(Context ctx)
    {
        context = ctx.getApplicationContext();
    }
}
