/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.activity.result.contract;

import android.content.Intent;

public interface ResultContract {
    Object parseResult(int resultCode, Intent data);
}
