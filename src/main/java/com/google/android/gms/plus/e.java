/*
 * Factory behind the k interface. a() reports 2, and the Object overload casts the options to f
 * and builds an internal.j from the context, looper, settings and callbacks, plus a PlusSession
 * assembled from the settings, the options and the calling package.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.b.rl;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

final class e
    implements com.google.android.gms.common.api.k
{

    e()
    {
    }

    @Override
    public int a()
    {
        return 2;
    }

    public com.google.android.gms.plus.internal.j a(Context context, Looper looper, com.google.android.gms.common.internal.n settings, f options, r callbacks, t failedListener)
    {
        // A null options object is replaced by a fresh f, so f.b is read from a default instance
        // rather than dereferencing null.
        f resolved = options == null ? new f() : options;
        // The scopes come from copying f.b into a String array, and the second array is always
        // empty. Both package-name slots get the context's package name.
        return new com.google.android.gms.plus.internal.j(context, looper, settings, new PlusSession(settings.b(), rl.a(settings.f()), resolved.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), callbacks, failedListener);
    }

    @Override
    public com.google.android.gms.common.api.i a(Context context, Looper looper, com.google.android.gms.common.internal.n settings, Object options, r callbacks, t failedListener)
    {
        // A non-null options of another type throws ClassCastException in this cast; null passes
        // through and is replaced above.
        return a(context, looper, settings, (f)options, callbacks, failedListener);
    }
}
