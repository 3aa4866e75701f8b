// Stand-in for Google+'s common extras (none here).
package com.google.android.gms.plus.internal;

public class PlusCommonExtras
{
}
