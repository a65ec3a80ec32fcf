/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package B;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

public class b_2 {
    public static void a(Context context, XmlPullParser parser, HashMap<String, Object> custom) {
    }
}
