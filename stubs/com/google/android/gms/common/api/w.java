// Stand-in for Google Play services' pending result: a request the client p runs, and its result.
package com.google.android.gms.common.api;

import android.os.RemoteException;

public abstract class w
{
    private z result;
    private aa callback;

    /**
     * The API whose client runs this request.
     */
    protected abstract k c();

    protected abstract void b(i client)
        throws RemoteException;

    /**
     * The result for a failure with this status.
     */
    public abstract z b(Status status);

    public void a(aa callback)
    {
        this.callback = callback;
        if (result != null)
        {
            callback.a(result);
        }
    }

    /**
     * Sets the result; the callback gets it now or when it is set.
     */
    public void a(z result)
    {
        this.result = result;
        if (callback != null)
        {
            callback.a(result);
        }
    }
}
