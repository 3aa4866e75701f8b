// Stand-in for the Facebook SDK's game request content builder.
package com.facebook.share.model;

public class d
{

    private String message;

    public d a(String text)
    {
        message = text;
        return this;
    }

    public GameRequestContent a()
    {
        return new GameRequestContent(message);
    }
}
