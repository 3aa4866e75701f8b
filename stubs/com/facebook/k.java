// Stand-in for the Facebook SDK's callback manager: hands a screen's result to the callback
// registered for its request code. OK is success (or error when the data has an "error" extra),
// anything else is cancel.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class k
{

    private final Map<Integer, o> callbacks = new HashMap<Integer, o>();
    private final Map<Integer, Function<Intent, Object>> results = new HashMap<Integer, Function<Intent, Object>>();

    public void register(int requestCode, o callback, Function<Intent, Object> result)
    {
        callbacks.put(requestCode, callback);
        results.put(requestCode, result);
    }

    public void a(int requestCode, int resultCode, Intent data)
    {
        o callback = callbacks.get(requestCode);
        if (callback == null)
        {
            return;
        }
        if (data != null && data.hasExtra("error"))
        {
            callback.a(new r(data.getStringExtra("error")));
        } else
        if (resultCode == -1)
        {
            callback.a(results.get(requestCode).apply(data));
        } else
        {
            callback.a();
        }
    }
}
