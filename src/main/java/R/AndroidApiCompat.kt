/*
 * Every function forwards one call or property read to the platform object it is given and returns
 * the result unchanged. None of them checks the SDK level, so the version guard has to sit at the
 * call site. @JvmStatic makes each one a static method for Java callers, and the object holds no
 * state.
 */
package R

import android.graphics.Rect
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import android.window.BackEvent

// Static wrappers around platform APIs that only exist on newer Android versions.

object AndroidApiCompat {

     @JvmStatic
     fun getScrollInDirectionAction(): AccessibilityNodeInfo.AccessibilityAction =
          AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION

     @JvmStatic
     fun getAxisVelocity(tracker: VelocityTracker, axis: Int): Float =
          tracker.getAxisVelocity(axis)

     /**
      * The bounds are written into outBounds rather than returned, so the caller supplies and owns
      * the Rect.
      */
     @JvmStatic
     fun getBoundsInWindow(info: AccessibilityNodeInfo, outBounds: Rect) =
          info.getBoundsInWindow(outBounds)

     @JvmStatic
     fun getContainerTitle(info: AccessibilityNodeInfo): CharSequence? =
          info.containerTitle

     /**
      * The limit is looked up for a specific device, input source and motion axis, so different
      * input devices can get different fling thresholds.
      */
     @JvmStatic
     fun getScaledMaximumFlingVelocity(
          viewConfiguration: ViewConfiguration,
          deviceId: Int,
          source: Int,
          axis: Int,
     ): Int = viewConfiguration.getScaledMaximumFlingVelocity(deviceId, source, axis)

     @JvmStatic
     fun getScaledMinimumFlingVelocity(
          viewConfiguration: ViewConfiguration,
          deviceId: Int,
          source: Int,
          axis: Int,
     ): Int = viewConfiguration.getScaledMinimumFlingVelocity(deviceId, source, axis)

     @JvmStatic
     fun isAccessibilityDataSensitive(info: AccessibilityNodeInfo): Boolean =
          info.isAccessibilityDataSensitive

     @JvmStatic
     fun getProgress(backEvent: BackEvent): Float =
          backEvent.progress

     /**
      * unit is a TypedValue complex unit, so lineHeight is read in that unit rather than always in
      * pixels.
      */
     @JvmStatic
     fun setLineHeight(view: TextView, unit: Int, lineHeight: Float) =
          view.setLineHeight(unit, lineHeight)

     @JvmStatic
     fun getSwipeEdge(backEvent: BackEvent): Int =
          backEvent.swipeEdge

     @JvmStatic
     fun getTouchX(backEvent: BackEvent): Float =
          backEvent.touchX

     @JvmStatic
     fun getTouchY(backEvent: BackEvent): Float =
          backEvent.touchY
}
