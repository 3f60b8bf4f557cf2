/*
 * Draws a dimmed scanner background with a square, round-cornered window cut out of it, plus white
 * corner brackets around that window. All geometry is rebuilt in invalidate(), which runs on size
 * changes and whenever an inset changes, so the two cached paths follow the view and its insets.
 * onDraw only paints those paths. getViewfinderFramingRect() returns the same rectangle object
 * that each recompute overwrites.
 */
package com.sydato.android.qrscanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.annotation.IntRange

import com.sydato.chameleon.core.ColorUtil
import com.sydato.util.DimensionUtil

import kotlin.math.min

class ScannerOverlayView : View {
    private val innerCornerRadius = DimensionUtil.dpToPx(context, 6f)
    private val outerCornerRadius = DimensionUtil.dpToPx(context, 10f)
    private val indicatorThickness = DimensionUtil.dpToPx(context, 6f)

    /**
     * The window's side as a fraction of the smaller of the width and the height left after the
     * insets.
     */
    private val viewfinderSize = 0.7f
    /**
     * The fraction of each side left as the gap between brackets; the remaining ends form the
     * corner arms.
     */
    private val indicatorBreakSizePercent = 0.625f

    private val viewfinderRect = RectF(0f, 0f, 0f, 0f)
    private val indicatorRect = RectF(0f, 0f, 0f, 0f)
    private val rect = RectF(0f, 0f, 0f, 0f)

    private val path = Path()
    private val indicatorPath = Path()
    private val backgroundPaint = Paint()
    private val indicatorPaint = Paint()

    /**
     * Pixels covered by other UI at the top and bottom; the window is centered in the band between
     * them.
     */
    private var insetTop: Int = 0
    private var insetBottom: Int = 0

    init {
        backgroundPaint.apply {
            color = ColorUtil.adjustAlpha(Color.BLACK, 0.28f)
            isAntiAlias = true
        }

        indicatorPaint.apply {
            color = ColorUtil.adjustAlpha(Color.WHITE, 0.62f)
            isAntiAlias = true
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    fun getViewfinderFramingRect() = viewfinderRect

    fun setInsetTop(@IntRange(from = 0) insetTop: Int) {
        this.insetTop = insetTop
        invalidate()
    }


    fun setInsetBottom(@IntRange(from = 0) insetBottom: Int) {
        this.insetBottom = insetBottom
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidate()
    }

    /**
     * Recomputes the paths on every redraw request so they are ready before onDraw. For example,
     * w=1000, h=2000 and insets 100 and 200 give baseSize min(1000, 1700)*0.7 = 700 and offset
     * (700-437.5)/2 = 131.25. The window then spans 150..850 by 600..1300, centered on y=950 of
     * the 100..1800 band.
     */
    override fun invalidate() {
        super.invalidate()

        val w = width
        val h = height

        val baseSize = min(w, h - insetTop - insetBottom) * viewfinderSize
        val offset = (baseSize - (indicatorBreakSizePercent * baseSize)) / 2

        val left = (w - baseSize) / 2
        val top = (h + insetTop - insetBottom - baseSize) / 2
        viewfinderRect.set(left, top, left + baseSize, top + baseSize)

        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        indicatorRect.set(viewfinderRect.left - indicatorThickness,
                viewfinderRect.top - indicatorThickness,
                viewfinderRect.right + indicatorThickness,
                viewfinderRect.bottom + indicatorThickness)


        // The clockwise outer rect and the counter-clockwise window cancel under the default
        // winding fill, leaving a hole where the camera shows through.
        path.apply {
            reset()
            addRect(rect, Path.Direction.CW)
            addRoundRect(viewfinderRect, innerCornerRadius, innerCornerRadius, Path.Direction.CCW)
        }

        // A ring between indicatorRect and the window, built the same way.
        indicatorPath.apply {
            reset()
            addRoundRect(indicatorRect, outerCornerRadius, outerCornerRadius, Path.Direction.CW)

            addRoundRect(viewfinderRect, innerCornerRadius, innerCornerRadius, Path.Direction.CCW)

            // Cut a gap out of the middle of each side so only the corners stay visible
            addRect(indicatorRect.left, viewfinderRect.top + offset,
                    viewfinderRect.left, viewfinderRect.bottom - offset, Path.Direction.CCW)

            addRect(viewfinderRect.left + offset, indicatorRect.top,
                    viewfinderRect.right - offset, viewfinderRect.top, Path.Direction.CCW)

            // Each counter-clockwise gap rectangle cancels the ring's winding between the offset
            // points, leaving arms about offset long from each corner.
            addRect(viewfinderRect.right, viewfinderRect.top + offset,
                    indicatorRect.right, viewfinderRect.bottom - offset, Path.Direction.CCW)

            addRect(viewfinderRect.left + offset, viewfinderRect.bottom,
                    viewfinderRect.right - offset, indicatorRect.bottom, Path.Direction.CCW)
        }
    }

    /**
     * Only the cached paths are drawn here; nothing is computed.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, backgroundPaint)
        canvas.drawPath(indicatorPath, indicatorPaint)
    }
}
