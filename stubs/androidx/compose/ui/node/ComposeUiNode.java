/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.ui.node;

public interface ComposeUiNode {
    /**
     * Every getter returns null here; Compose returns the node setter functions.
     */
    final class Companion {
        public kotlin.jvm.functions.Function2 getSetMeasurePolicy() {
            return null;
        }

        public kotlin.jvm.functions.Function2 getSetResolvedCompositionLocals() {
            return null;
        }

        public kotlin.jvm.functions.Function2 getSetCompositeKeyHash() {
            return null;
        }
    }
}
