// Stand-in for the Facebook SDK's game request dialog. It starts the "com.facebook.GAME_REQUEST"
// screen for result with the "message" extra; the screen returns "request_id".
package com.facebook.share.a;

import android.app.Activity;
import android.content.Intent;

import com.facebook.k;
import com.facebook.o;
import com.facebook.share.model.GameRequestContent;

public class a
{

    public static final int REQUEST_CODE = 7003;
    private final Activity activity;

    public a(Activity owner)
    {
        activity = owner;
    }

    public void a(k callbackManager, o callback)
    {
        callbackManager.register(REQUEST_CODE, callback, data -> new d(data.getStringExtra("request_id")));
    }

    public void a(GameRequestContent content)
    {
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtra("message", content.message), REQUEST_CODE);
    }
}
