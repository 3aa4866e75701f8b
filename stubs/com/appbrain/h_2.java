// Stand-in for AppBrain's banner view.
package com.appbrain;

import android.content.Context;
import android.view.View;

public class h_2 extends View
{
    public h_2(Context context)
    {
        super(context);
    }
}
