// Stand-in for the Facebook SDK's callback: cancel, error, success.
package com.facebook;

public interface o
{

    void a();

    void a(r error);

    void a(Object result);
}
