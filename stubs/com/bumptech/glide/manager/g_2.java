/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package com.bumptech.glide.manager;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    public final Map<Object, Object> a = new HashMap<>();
}
