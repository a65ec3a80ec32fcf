package app.ui.menu;

import android.view.Window;

import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import menu.MenuCallback;
import menu.PanelMenu;
import menu.SubMenuPopup;

import widget.ActionMenuController;

/**
 * owner's type depends on the constructor used. onCloseMenu and onOpenMenu cast it to
 * ToolbarActionBar, and isRtl casts it to DirectionHeuristic, so a mismatched owner throws
 * ClassCastException. For the direction constructors, closing serves as the default result.
 */
public final class ToolbarMenuCallback implements MenuCallback {
    public final Object owner;
    public boolean closing;

    public ToolbarMenuCallback(Object owner) {
        this.owner = owner;
    }

    public ToolbarMenuCallback(DirectionHeuristic heuristic, boolean rtlContext) {
        this((Object) heuristic);
        closing = rtlContext;
    }

    public ToolbarMenuCallback(String rtlCode, boolean defaultIsRtl) {
        closing = defaultIsRtl;
        owner = rtlCode;
    }

    public ToolbarMenuCallback(BottomSheetBehavior behavior, boolean closing) {
        this.owner = behavior;
        this.closing = closing;
    }

    public boolean isClosing() {
        return closing;
    }

    @Override
    public void onCloseMenu(PanelMenu menu, boolean closeAll) {
        ToolbarActionBar actionBar = (ToolbarActionBar) this.owner;

        // Re-entrancy guard: dismissing the menus below can call back into this method, so closing
        // is set before and cleared after.
        if (closing) {
            return;
        }
        closing = true;

        ActionMenuView actionMenuView = actionBar.a.a.b;
        if (actionMenuView != null) {
            ActionMenuController controller = actionMenuView.u;
            if (controller != null) {
                controller.hideOverflowMenu();
                SubMenuPopup subMenuPopup = controller.subMenuPopup;
                if (subMenuPopup != null && subMenuPopup.isShowing()) {
                    subMenuPopup.popup.dismiss();
                }
            }
        }

        // 108 is the support action bar panel feature id
        Window.Callback callback = actionBar.b;
        callback.onPanelClosed(108, menu);

        closing = false;
    }

    @Override
    public boolean onOpenMenu(PanelMenu menu) {
        ((ToolbarActionBar) this.owner).b.onMenuOpened(108, menu);
        return true;
    }

    public boolean isRtl(CharSequence str, int length) {
        // Rejects a null string, a negative length, or a length longer than the string.
        if (str == null || length < 0 || str.length() - length < 0) {
            throw new IllegalArgumentException();
        }

        DirectionHeuristic heuristic = (DirectionHeuristic) this.owner;
        // With no heuristic, the stored default decides.
        if (heuristic == null) {
            return isClosing();
        }

        heuristic.getClass();

        // 0 = right-to-left, 1 = left-to-right, 2 = not yet known
        int direction = 2;
        // Scans until the first strongly directional character. Directionality 0 and the 14/15
        // embeddings or overrides are left-to-right; 1, 2 and 16/17 are right-to-left.
        for (int index = 0; index < length && direction == 2; index++) {
            int directionality = Character.getDirectionality(str.charAt(index));

            ToolbarMenuCallback defaultHeuristic = DirectionHeuristics.DEFAULT;
            if (directionality == 0) {
                direction = 1;
            } else if (directionality == 1 || directionality == 2) {
                direction = 0;
            } else {
                switch (directionality) {
                    case 14:
                    case 15:
                        direction = 1;
                        break;
                    case 16:
                    case 17:
                        direction = 0;
                        break;
                    default:
                        direction = 2;
                        break;
                }
            }
        }

        if (direction == 0) {
            return true;
        } else if (direction != 1) {
            // No strong character within length (including length 0) falls back to the default.
            return isClosing();
        } else {
            return false;
        }
    }
}
