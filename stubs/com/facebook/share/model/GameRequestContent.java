// Stand-in for the Facebook SDK's game request content.
package com.facebook.share.model;

public class GameRequestContent
{

    public final String message;

    GameRequestContent(String text)
    {
        message = text;
    }
}
