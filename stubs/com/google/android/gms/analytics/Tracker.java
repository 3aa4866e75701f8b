// Stand-in for Google Analytics' tracker (its work is in v).
package com.google.android.gms.analytics;

public class Tracker extends v
{
}
