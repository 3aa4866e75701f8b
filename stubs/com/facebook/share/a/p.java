// Stand-in for the Facebook SDK's share dialog. It starts the "com.facebook.SHARE" screen for
// result with the link content's "title", "description", "link" and "image" extras.
package com.facebook.share.a;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class p
{

    public static final int REQUEST_CODE = 7002;
    private final Activity activity;

    public p(Activity owner)
    {
        activity = owner;
    }

    public static boolean a(Class<?> contentType)
    {
        return contentType == ShareLinkContent.class;
    }

    public void a(ShareLinkContent content)
    {
        activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtra("title", content.title).putExtra("description", content.description)
                .putExtra("link", content.link).putExtra("image", content.image), REQUEST_CODE);
    }
}
