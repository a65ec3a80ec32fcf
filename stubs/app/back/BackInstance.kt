/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.back

import androidx.activity.BackEventCompat
import kotlinx.coroutines.channels.Channel

class BackInstance {
    val channel = Channel<BackEventCompat>(Channel.BUFFERED)
}
