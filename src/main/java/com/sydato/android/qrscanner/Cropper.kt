package com.sydato.android.qrscanner

import io.fotoapparat.preview.Frame

import kotlin.math.max
import kotlin.math.min

/**
 * Finds the square of a camera frame that lies under the scanner's viewfinder: the viewfinder is
 * placed as ScannerOverlayView places it, cropWidthPercent of the smaller side between the insets,
 * on a frame shown turned upright and scaled to cover the view.
 */
class Cropper(private val viewHeight: Int, private val viewWidth: Int, private val cropWidthPercent: Float) {

    private var insetTop = 0
    private var insetBottom = 0

    fun setInsetTop(insetTop: Int) {
        this.insetTop = insetTop
    }

    fun setInsetBottom(insetBottom: Int) {
        this.insetBottom = insetBottom
    }

    fun crop(frame: Frame): CropData {
        val width = frame.size.width
        val height = frame.size.height
        val rotation = frame.rotation
        // The frame is shown turned counter-clockwise by its rotation.
        val sideways = rotation % 180 != 0
        val shownWidth = if (sideways) height else width
        val shownHeight = if (sideways) width else height
        val scale = max(viewWidth.toFloat() / shownWidth, viewHeight.toFloat() / shownHeight)

        val size = min(viewWidth, viewHeight - insetTop - insetBottom) * cropWidthPercent
        val left = (viewWidth - size) / 2
        val top = (viewHeight + insetTop - insetBottom - size) / 2

        // The square on the upright frame, then turned back to the frame's own orientation.
        val cropSize = min((size / scale).toInt(), min(width, height))
        val x = ((left + (shownWidth * scale - viewWidth) / 2) / scale).toInt()
        val y = ((top + (shownHeight * scale - viewHeight) / 2) / scale).toInt()
        val (offsetX, offsetY) = when (rotation) {
            90 -> width - y - cropSize to x
            180 -> width - x - cropSize to height - y - cropSize
            270 -> y to height - x - cropSize
            else -> x to y
        }
        return CropData(width, height, offsetX.coerceIn(0, width - cropSize), offsetY.coerceIn(0, height - cropSize), cropSize)
    }

    /** A square of cropSize at offsetX, offsetY in a frame of width by height. */
    class CropData(val width: Int, val height: Int, val offsetX: Int, val offsetY: Int, val cropSize: Int)
}
