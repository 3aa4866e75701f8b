// Stand-in for the Facebook SDK's error.
package com.facebook;

public class r extends RuntimeException
{

    public r(String message)
    {
        super(message);
    }
}
