/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.ui.graphics.drawscope;

public interface DrawContext {
    android.graphics.Canvas getCanvas();

    void setSize_uvyYCjk(long size);
}
