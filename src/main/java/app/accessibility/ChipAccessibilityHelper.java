package app.accessibility;

import app.a11y.NodeInfoWrapper;
import app.a11y.NodeProvider;
import app.chip.ChipExploreHost;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.T;

import com.google.android.material.chip.Chip;

import java.util.WeakHashMap;

/**
 * Exposes the host's virtual views to accessibility services. Integer.MIN_VALUE in a focus id
 * means no virtual view holds that focus.
 */
public final class ChipAccessibilityHelper extends NodeProvider {
    public final ExploreHost host;

    public ChipAccessibilityHelper(ExploreHost exploreHost) {
        this.host = exploreHost;
    }

    @Override // NodeProvider
    public final NodeInfoWrapper createAccessibilityNodeInfo(int virtualViewId) {
        // obtain copies the stored node info, so callers cannot change the host's copy.
        return new NodeInfoWrapper(AccessibilityNodeInfo.obtain(this.host.getVirtualView(virtualViewId).info));
    }

    @Override // NodeProvider
    public final NodeInfoWrapper findFocus(int focusType) {
        int focusedId;
        ExploreHost exploreHost = this.host;
        // Focus type 2 asks for accessibility focus, any other for keyboard focus.
        if (focusType == 2) {
            focusedId = exploreHost.accessibilityFocusedId;
        } else {
            focusedId = exploreHost.keyboardFocusedId;
        }
        // Nothing focused gives null rather than a node.
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return createAccessibilityNodeInfo(focusedId);
    }

    @Override // NodeProvider
    public final boolean performAction(int virtualViewId, int action, Bundle bundle) {
        ExploreHost exploreHost = this.host;
        View view = exploreHost.hostView;
        // -1 is the host view itself; its actions go to the real view below.
        if (virtualViewId != -1) {
            if (action != 1) {
                if (action != 2) {
                    boolean handled = false;
                    if (action != 64) {
                        if (action != 128) {
                            ChipExploreHost chipHost = (ChipExploreHost) exploreHost;
                            Chip chip = chipHost.chip;
                            // Only a click is handled here. Other actions or ids return false. Id
                            // 1 reports handled only when a click listener is set.
                            if (action == 16) {
                                if (virtualViewId == 0) {
                                    return chip.performClick();
                                }
                                if (virtualViewId == 1) {
                                    chip.playSoundEffect(0);
                                    View.OnClickListener onClickListener = chip.i;
                                    if (onClickListener != null) {
                                        onClickListener.onClick(chip);
                                        handled = true;
                                    }
                                    if (chip.t) {
                                        chip.s.sendEventForVirtualView(1, 1);
                                    }
                                    return handled;
                                }
                            }
                            return false;
                        }
                        // Clearing applies only to the view that holds accessibility focus;
                        // clearing any other id does nothing.
                        if (exploreHost.accessibilityFocusedId != virtualViewId) {
                            return false;
                        }
                        exploreHost.accessibilityFocusedId = Integer.MIN_VALUE;
                        view.invalidate();
                        exploreHost.sendEventForVirtualView(virtualViewId, 65536);
                        return true;
                    }
                    AccessibilityManager accessibilityManager = exploreHost.accessibilityManager;
                    // Accessibility focus is granted only while touch exploration is on.
                    if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                        return false;
                    }
                    int previousId = exploreHost.accessibilityFocusedId;
                    if (previousId != virtualViewId) {
                        // The old focus is cleared first and sends its focus-cleared event, so at
                        // most one virtual view is focused and services see the clear before the
                        // new focus.
                        if (previousId != Integer.MIN_VALUE) {
                            exploreHost.accessibilityFocusedId = Integer.MIN_VALUE;
                            view.invalidate();
                            exploreHost.sendEventForVirtualView(previousId, 65536);
                        }
                        exploreHost.accessibilityFocusedId = virtualViewId;
                        view.invalidate();
                        exploreHost.sendEventForVirtualView(virtualViewId, 32768);
                        return true;
                    }
                    // Focusing the view that is already focused returns false.
                    return false;
                }
                return exploreHost.clearKeyboardFocus(virtualViewId);
            }
            return exploreHost.requestKeyboardFocus(virtualViewId);
        }
        WeakHashMap weakHashMap = T.a;
        return view.performAccessibilityAction(action, bundle);
    }
}
