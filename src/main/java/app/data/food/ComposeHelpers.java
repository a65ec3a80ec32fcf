/*
 * Static shortcuts for short step sequences that Compose code repeats: closing composer groups and
 * nodes, one step of a running hash code, writing inspector properties, clearing a text
 * selection's cached x position, and building strings. The methods share no state and act only on
 * their arguments. Many return the next thing the caller works with, such as the trace flag, the
 * inspector's property sequence or the builder, so a call site stays one expression.
 */
package app.data.food;

import androidx.compose.foundation.text.input.internal.selection.TextFieldPreparedSelection;
import androidx.compose.foundation.text.selection.BaseTextPreparedSelection;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;
import kotlin.jvm.functions.Function2;

public abstract class ComposeHelpers {
    /**
     * Closes the innermost replace group before the node that holds it, the reverse of the order
     * they were opened, then reports whether a composition trace is running.
     */
    public static boolean endNodeAndTrace(Composer composer) {
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Runs the content lambda with the composer and the changed bits boxed as an Integer, then
     * closes the node and reports the trace flag.
     */
    public static boolean invokeAndEndNode(Composer composer, int i, Function2 composeLambda) {
        composeLambda.invoke(composer, Integer.valueOf(i));
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Multiplies, adds, then scales: (2, 3, 1, 4) gives (2 * 3 + 1) * 4 = 28.
     */
    public static float scaleAndOffset(float f, float f2, float f3, float f4) {
        return (f * f2 + f3) * f4;
    }

    /**
     * Each hash helper does one step of a combined hash: add the value's hash to the running
     * total, then multiply by the factor. hashInt(7, 10, 31) gives (7 + 10) * 31 = 527, since an
     * Integer hashes to itself.
     */
    public static int hashDp(float f, int i, int i2) {
        return (Dp.hashCode_impl(f) + i) * i2;
    }

    /**
     * (5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
     */
    public static float lerp(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * Float.hashCode works on the bit pattern, so 0.0f and -0.0f hash differently.
     */
    public static int hashFloat(float f, int i, int i2) {
        return (Float.hashCode(f) + i) * i2;
    }

    public static int hashInt(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    /**
     * Here and in hashBoolean the value comes last; a null string throws NullPointerException.
     */
    public static int hashString(int i, int i2, String str) {
        return (str.hashCode() + i) * i2;
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false.
     */
    public static int hashBoolean(int i, int i2, boolean z) {
        return (Boolean.hashCode(z) + i) * i2;
    }

    /**
     * The color arrives in its packed long form.
     */
    public static int hashColor(long j, int i, int i2) {
        return (Color.hashCode_impl(j) + i) * i2;
    }

    /**
     * Resets the cached horizontal position in the first selection's state and returns the text
     * length of the second; the two may be the same object.
     */
    public static int resetSelectionX(TextFieldPreparedSelection textFieldPreparedSelection, TextFieldPreparedSelection textFieldPreparedSelection2) {
        textFieldPreparedSelection.textPreparedSelectionState.resetCachedX();
        return textFieldPreparedSelection2.text.length();
    }

    public static int resetCachedXAndLength(BaseTextPreparedSelection baseTextPreparedSelection) {
        baseTextPreparedSelection.getState().resetCachedX();
        return baseTextPreparedSelection.getText$foundation_release().length();
    }

    /**
     * Writes into the given sequence but returns the inspector's own property sequence, which the
     * next set call can use.
     */
    public static ValueElementSequence setDpProperty(float f, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        valueElementSequence.set(str, Dp.box_impl(f));
        return inspectorInfo.getProperties();
    }

    public static ValueElementSequence setBooleanProperty(boolean z, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        valueElementSequence.set(str, z);
        return inspectorInfo.getProperties();
    }

    public static String concatIntChar(String str, int i, char c) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String concatIntString(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        return sb.toString();
    }

    public static String concatLong(String str, long j) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(j);
        return sb.toString();
    }

    /**
     * The append order differs from the parameter order: ("w=", "x", 3, 4) gives "w=3x4".
     */
    public static String concatStringIntPair(String str, String str2, int i, int i2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        return sb.toString();
    }

    public static String concatThree(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    /**
     * These three extend the caller's builder in place and return all of its text, not only the
     * new part.
     */
    public static String appendFloatChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static String appendStringChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendBooleanChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Returns the builder itself so the caller can keep appending.
     */
    public static StringBuilder newBuilderIntString(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        return sb;
    }

    public static StringBuilder newBuilderTwoInts(String str, int i, String str2, int i2, String str3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        sb.append(str3);
        return sb;
    }

    public static void appendDp(float f, StringBuilder sb, String str) {
        sb.append(Dp.toString_impl(f));
        sb.append(str);
    }

    /**
     * Stores the boxed int as the remembered value, then schedules the lambda to run on the
     * current node with i2.
     */
    public static void updateRememberedAndApply(int i, Composer composer, int i2, Function2 composeLambda) {
        composer.updateRememberedValue(Integer.valueOf(i));
        composer.apply(i2, composeLambda);
    }

    public static void appendColor(long j, StringBuilder sb, String str) {
        sb.append(Color.toString_impl(j));
        sb.append(str);
    }

    /**
     * Restores the canvas to its last save, then sets the draw size from a packed size long; the
     * restore must pair with a save made earlier by the caller.
     */
    public static void restoreAndSetSize(DrawContext drawContext, long j) {
        drawContext.getCanvas().restore();
        drawContext.setSize_uvyYCjk(j);
    }

    public static void appendMixed(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }
}
