// Stand-in for the Facebook SDK's link share content builder.
package com.facebook.share.model;

import android.net.Uri;

public class h extends ShareContentBuilder
{

    private String title;
    private String description;
    private Uri image;

    public h b(String text)
    {
        title = text;
        return this;
    }

    public h a(String text)
    {
        description = text;
        return this;
    }

    public h b(Uri uri)
    {
        image = uri;
        return this;
    }

    public ShareLinkContent a()
    {
        return new ShareLinkContent(title, description, link, image);
    }
}
