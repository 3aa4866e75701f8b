// Stand-in for the Facebook SDK's link share content.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Public fields here; the SDK class keeps them behind getters.
 */
public class ShareLinkContent
{

    public final String title;
    public final String description;
    public final Uri link;
    public final Uri image;

    ShareLinkContent(String titleText, String descriptionText, Uri linkUri, Uri imageUri)
    {
        title = titleText;
        description = descriptionText;
        link = linkUri;
        image = imageUri;
    }
}
