// Stand-in for Google+'s +1 button: a plain view, since the +1 service is not here.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View
{

    public PlusOneButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode)
    {
    }
}
