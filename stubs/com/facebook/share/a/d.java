// Stand-in for the Facebook SDK's game request result: the request id.
package com.facebook.share.a;

public class d
{

    private final String requestId;

    d(String id)
    {
        requestId = id;
    }

    public String a()
    {
        return requestId;
    }
}
