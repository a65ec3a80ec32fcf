/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.foundation.text.selection;

public class BaseTextPreparedSelection {
    public interface State {
        void resetCachedX();
    }

    private final State state;
    private final String text;

    public BaseTextPreparedSelection(State state, String text) {
        this.state = state;
        this.text = text;
    }

    public State getState() {
        return state;
    }

    public String getText$foundation_release() {
        return text;
    }
}
