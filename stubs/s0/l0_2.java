/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package s0;

import androidx.core.util.Pools;

import m0.F_2;

public class l0_2 {
    public static final Pool d = new Pool();
    public int a;
    public F_2 b;
    public F_2 c;

    public static l0_2 a() {
        l0_2 entry = d.pool.acquire();
        return entry != null ? entry : new l0_2();
    }

    public static final class Pool {
        final Pools.SimplePool<l0_2> pool = new Pools.SimplePool<>(20);

        public boolean a(l0_2 entry) {
            return pool.release(entry);
        }
    }
}
