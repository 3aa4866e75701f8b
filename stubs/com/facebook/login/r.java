// Stand-in for the Facebook SDK's login manager. Login starts the "com.facebook.LOGIN" screen for
// result with the asked read permissions in "permissions"; the screen returns the granted ones in
// the same extra.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.k;
import com.facebook.o;

import java.util.ArrayList;
import java.util.Collection;

public class r
{

    public static final int REQUEST_CODE = 7001;
    private static final r INSTANCE = new r();

    public static r a()
    {
        return INSTANCE;
    }

    public void a(k callbackManager, o callback)
    {
        callbackManager.register(REQUEST_CODE, callback, data -> new w(data.getStringArrayListExtra("permissions")));
    }

    public void a(Activity activity, Collection<String> permissions)
    {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), REQUEST_CODE);
    }
}
