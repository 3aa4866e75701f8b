// Stand-in for the Facebook SDK's base content builder: the link, which returns this base type.
package com.facebook.share.model;

import android.net.Uri;

public class ShareContentBuilder
{

    Uri link;

    public ShareContentBuilder a(Uri uri)
    {
        link = uri;
        return this;
    }
}
