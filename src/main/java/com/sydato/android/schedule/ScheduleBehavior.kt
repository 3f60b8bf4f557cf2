/*
 * Sends vertical nested scrolls and flings in a CoordinatorLayout to the SchedulePickerView inside
 * the child, so the picker can move before the scrolling list does. A scroll sets the shared
 * isScroll flag and a handled fling clears it. When the gesture stops, the picker is snapped only
 * if the last handled gesture was a scroll.
 */
package com.sydato.android.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.sydato.android.R
import com.sydato.android.schedule.picker.ui.SchedulePickerView

class ScheduleBehavior : CoordinatorLayout.Behavior<View> {

    /**
     * Starts as true and is read by onStopNestedScroll to decide whether to snap the picker.
     */
    private var isScroll: Boolean = true

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: View, target: View, velocityX: Float, velocityY: Float): Boolean {
        val picker = child.findViewById<SchedulePickerView>(R.id.schedule_picker)
        // The picker takes the fling when it comes from a NestedScrollView, or when velocityY is
        // positive while the picker is not collapsed. The velocity is negated before it is passed
        // to flingPicker.
        return if (target is NestedScrollView || (velocityY > 0 && !picker.collapsed)) {
            picker.flingPicker(-velocityY)
            isScroll = false
            true
        } else {
            super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        }

    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {

        val picker = child.findViewById<SchedulePickerView>(R.id.schedule_picker)
        // In this case the whole dx and dy are marked as consumed, so the target does not scroll.
        // A RecyclerView target is stopped first so that its own momentum does not continue.
        if (target is NestedScrollView || !picker.collapsed) {
            if (target is RecyclerView) target.stopScroll()
            picker.scroll(dy)
            isScroll = true;
            consumed[0] = dx
            consumed[1] = dy
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }

    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        val picker = child.findViewById<SchedulePickerView>(R.id.schedule_picker)
        // Vertical nested scrolls are accepted only when the picker is swipable and is not itself
        // the target.
        return if (axes == ViewCompat.SCROLL_AXIS_VERTICAL)
            picker.swipable && picker != target
        else super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {

        val picker = child.findViewById<SchedulePickerView>(R.id.schedule_picker)
        // Skipped when the last handled gesture was a fling.
        if (isScroll) picker.snapPicker()
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }
}
