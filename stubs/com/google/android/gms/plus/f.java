// Stand-in for Google+ options: the visible activity types.
package com.google.android.gms.plus;

import java.util.ArrayList;
import java.util.List;

final class f
{
    final List<String> b = new ArrayList<String>();
}
