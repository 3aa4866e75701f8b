// Stand-in for Google Play services' API client: connects the added APIs and runs their requests.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class p
{

    /**
     * The application whose sign-in resolution was started; connects fail until then.
     */
    public static Context signedIn;

    private final Context context;
    private final List<k> apis;
    private final n settings;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private final GoogleApiClient.OnConnectionFailedListener listener;
    private final Map<k, i> clients = new HashMap<k, i>();

    p(Context context, List<k> apis, n settings, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener)
    {
        this.context = context;
        this.apis = apis;
        this.settings = settings;
        this.callbacks = callbacks;
        this.listener = listener;
    }

    /**
     * Connects at once: sign-in required (code 4) with its resolution screen, or each API's
     * client built and the callbacks told.
     */
    public void b()
    {
        if (signedIn != context.getApplicationContext())
        {
            listener.onConnectionFailed(new ConnectionResult(4, new Intent("com.google.android.gms.common.SIGN_IN")));
            return;
        }
        for (k api : apis)
        {
            clients.put(api, api.a(context, context.getMainLooper(), settings, null, callbacks, listener));
        }
        callbacks.onConnected(null);
    }

    public void c()
    {
        clients.clear();
    }

    public boolean d()
    {
        return !clients.isEmpty();
    }

    public i a(k api)
    {
        return clients.get(api);
    }

    public w a(w request)
    {
        return b(request);
    }

    /**
     * Runs the request on its API's client now; without one it fails with code 4.
     */
    public w b(w request)
    {
        i client = clients.get(request.c());
        if (client == null)
        {
            request.a(request.b(new Status(4)));
            return request;
        }
        try
        {
            request.b(client);
        }
        catch (RemoteException remoteexception)
        {
            request.a(request.b(new Status(8)));
        }
        return request;
    }
}
