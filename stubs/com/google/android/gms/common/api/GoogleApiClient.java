// Stand-in for Google Play services' API client builder and connection callbacks.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.n;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class GoogleApiClient
{

    public interface ConnectionCallbacks extends r
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener extends t
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder
    {
        private final Context context;
        private final List<k> apis = new ArrayList<k>();
        private final Set<String> scopes = new LinkedHashSet<String>();
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener listener;

        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * Replaces any earlier callbacks, where the library's builder keeps every one added.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
        {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            this.listener = listener;
            return this;
        }

        public Builder a(k api)
        {
            apis.add(api);
            return this;
        }

        public Builder a(String scope)
        {
            scopes.add(scope);
            return this;
        }

        /**
         * Builds even with no API added, which the library's builder rejects.
         */
        public p b()
        {
            return new p(context, apis, new n(null, scopes), callbacks, listener);
        }
    }
}
