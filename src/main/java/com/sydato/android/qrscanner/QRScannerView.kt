/*
 * Shows a camera preview, decodes barcodes from its frames with ZXing, and hands each result to a
 * listener as either an identity result or a launch intent. Fotoapparat passes each preview frame
 * to ZxingFrameProcessor, which forwards every tenth one while scanning is true.
 * processFrameWithZXing decodes only the square region that the cropper picks. Decoded text goes
 * first to IdentityScanParser, and if that throws, to UriLauncher as a possible URI. The inset
 * setters and size changes rebuild the cropper so the decoded square follows the overlay's insets,
 * and startCamera/stopCamera switch scanning and the torch along with the camera.
 */
package com.sydato.android.qrscanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.google.zxing.NotFoundException
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEventBuilder
import com.sydato.android.R
import com.sydato.android.home.guide_download.DownloadExtras
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity
import com.sydato.android.identity.util.IdentityScanParser
import com.sydato.android.identity.util.IdentityScanResult
import com.sydato.android.util.DisplayUtil
import com.sydato.util.router.UriLauncher

import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.preview.Frame
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch
import io.fotoapparat.view.CameraView

import java.io.ByteArrayOutputStream

/**
 * Child views are added in a fixed order, so the preview sits at the bottom, then the overlay,
 * then the hint, with the debug image on top when it is shown.
 */
open class QRScannerView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * onIdentityScanned is posted to the UI thread. onIntentScanned is called directly from the
     * frame-processing path.
     */
    var listener: Listener? = null
    /**
     * Gates decoding in ZxingFrameProcessor; startCamera sets it and stopCamera clears it.
     */
    var scanning = false
    var flashEnabled = false

    /**
     * Insets are stored so that each Cropper rebuilt by onSizeChanged gets the current values,
     * even if the setters ran before the view had a size.
     */
    private var insetTop: Int = 0

    private var insetBottom: Int = 0

    fun setInsetTop(insetTop: Int) {
        this.insetTop = insetTop
        overlayView.setInsetTop(insetTop)
        refreshCropper()
    }

    fun setInsetBottom(insetBottom: Int) {
        this.insetBottom = insetBottom
        overlayView.setInsetBottom(insetBottom)

        // adjust hint text positioning
        val layoutParams = hintText.layoutParams as LayoutParams
        // Raises the hint above the bottom inset by the same amount the overlay reserves.
        layoutParams.bottomMargin = insetBottom
        hintText.layoutParams = layoutParams

        refreshCropper()
    }

    /* Listener */

    interface Listener {
        fun onIntentScanned(intent: Intent)
        fun onIdentityScanned(result: IdentityScanResult)
    }

    private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    private val vibrateDuration = 50L
    /**
     * Assigned only by refreshCropper, so a frame processed before the first size change or inset
     * call would hit an uninitialized property.
     */
    private lateinit var cropper: Cropper
    private val cropWidthPercent = .75F
    private val scanParser = IdentityScanParser()

    /**
     * A var because toggleFlash swaps it for a copy with a new flash mode. It starts with flash
     * off.
     */
    private var configuration: CameraConfiguration

    private val debugKey = "debugScannerFraming"
    private val debugFraming = getDebugScannerFraming()

    private val cameraView: CameraView
    private val overlayView: ScannerOverlayView
    private val hintText: AppCompatTextView
    private val debugView: ImageView

    private val fotoapparat: Fotoapparat

    init {
        configuration = CameraConfiguration(
            off(),
            frameProcessor = ZxingFrameProcessor()
        )

        // The views are created before Fotoapparat because its constructor needs cameraView.
        cameraView = createCameraView()
        overlayView = createOverlayView()
        hintText = createHintText()
        debugView = createDebugView()

        addView(cameraView)
        addView(overlayView)
        addView(hintText)
        if (debugFraming) addView(debugView)

        fotoapparat = Fotoapparat(
            context = context,
            view = cameraView,
            scaleType = ScaleType.CenterCrop,
            cameraConfiguration = configuration
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        refreshCropper()
    }

    private fun refreshCropper() {
        cropper = Cropper(height, width, cropWidthPercent)
        cropper.setInsetTop(insetTop)
        cropper.setInsetBottom(insetBottom)
    }

    /** Frame Processing **/

    inner class ZxingFrameProcessor : (Frame) -> Unit {

        /**
         * Counts down from 10 and resets after reaching 0.
         */
        var count = 10

        /**
         * Example: starting at 10, frames one to nine bring count to 1, the tenth brings it to 0
         * and is decoded if scanning, and then count goes back to 10.
         */
        override fun invoke(frame: Frame) {
            // Only every tenth frame is handed to the decoder
            count--

            if (scanning && count == 0) {
                processFrameWithZXing(frame)
            }

            // The reset also runs when scanning is false, so the ten-frame cycle keeps turning
            // while decoding is paused.
            if (count <= 0) {
                count = 10
            }
        }
    }

    private fun processFrameWithZXing(frame: Frame) {
        val image = YuvImage(frame.image, ImageFormat.NV21, frame.size.width, frame.size.height, null)
        val data = cropper.crop(frame)

        // Reads the luminance plane of the NV21 buffer at the full frame dimensions, but only the
        // cropSize-by-cropSize square at offsetX/offsetY is decoded, without horizontal mirroring.
        val rect = PlanarYUVLuminanceSource(
            image.yuvData,
            data.width, data.height,
            data.offsetX, data.offsetY,
            data.cropSize, data.cropSize,
            false
        )

        // A new reader is built for each decoded frame. NotFoundException, thrown when no code is
        // found in the square, is the only exception caught.
        val bitmap = BinaryBitmap(HybridBinarizer(rect))

        try {
            // Attempt to render the bitmap if we are debugging
            if (debugFraming) renderDebugFrame(frame, data)

            // Parse out the text from the barcode
            val result = MultiFormatReader().decode(bitmap)
            val text = result.text

            // Handle the decoded text
            onScanResult(text)
        } catch (e: NotFoundException) {
            // No barcode found, wait for next frame
        }
    }

    /**
     * Runs on the frame-processing path. scanning is not cleared after a result, so a code that
     * stays in view is decoded again every tenth frame.
     */
    private fun onScanResult(text: String) {
        try {
            val scanResult = scanParser.parse(text)
            // A null parse result means the text is ignored, with no vibration or event. Only a
            // ParseException sends the text on to URI handling.
            if (scanResult != null) {
                // The identity callback is posted with runOnUiThread, which requires the view's
                // context to be an Activity, or the cast throws.
                vibrate()

                (context as Activity).runOnUiThread {
                    listener?.onIdentityScanned(scanResult)

                    fireMetricsEvent("connection")
                }
            }
        } catch (e: IdentityScanParser.ParseException) {
            onPossibleGbUrl(text)
        }
    }

    private fun onPossibleGbUrl(possibleGbUrl: String) {
        try {
            // If no launcher matches the text, the exception is swallowed and the scan causes no
            // vibration, event or callback.
            val intent = UriLauncher.getIntent(possibleGbUrl, context)

            val downloadExtrasKey = FetchGuideDetailsActivity.getDownloadExtrasKey()
            // Download extras already present in the intent are rebuilt with the download method
            // "scan". Intents without that key are left unchanged.
            if (intent.hasExtra(downloadExtrasKey)) {
                intent.putExtra(
                    downloadExtrasKey,
                    intent.getParcelableExtra<DownloadExtras>(downloadExtrasKey).buildUpon().downloadMethod("scan").build()
                )
            }

            // Any text starting with http, including https, is counted as "url". All other
            // launchable text counts as "gburl".
            if (possibleGbUrl.startsWith("http")) {
                fireMetricsEvent("url")
            } else {
                fireMetricsEvent("gburl")
            }

            vibrate()

            listener?.onIntentScanned(intent)
        } catch (e: UriLauncher.LauncherNotFoundException) { }
    }

    private fun fireMetricsEvent(type: String) {
        val event = TrackerEventBuilder()
            .setEvent("CodeScanned")
            .addProperty("scan_type", type)
            .build()

        AnalyticsTrackerUtil.trackEvent(event)
    }

    /**
     * Encodes only the cropped square to JPEG at quality 100 and decodes it back, so the debug
     * image shows exactly the pixels given to ZXing.
     */
    private fun renderDebugFrame(frame: Frame, data: Cropper.CropData) {
        // Render image with read pixels
        val image = YuvImage(frame.image, ImageFormat.NV21, frame.size.width, frame.size.height, null)
        val byteArrayOutputStream = ByteArrayOutputStream()

        image.compressToJpeg(
            Rect(
                data.offsetX,
                data.offsetY,
                data.offsetX + data.cropSize,
                data.offsetY + data.cropSize
            ),
            100,
            byteArrayOutputStream
        )

        val array = byteArrayOutputStream.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(array, 0, array.size)

        post {
            // The bitmap is built on the frame thread and applied inside post, because views may
            // only be changed on the UI thread.
            debugView.setImageBitmap(bitmap)
            // Counter-rotate the preview by the frame's rotation
            debugView.rotation = 360F - frame.rotation
        }
    }

    /** Public **/

    open fun startCamera() {
        fotoapparat.start()
        scanning = true
    }

    fun stopCamera() {
        scanning = false
        // Turns the torch off through toggleFlash before stopping, so flashEnabled and the stored
        // configuration both read as off on the next start.
        if (flash) toggleFlash()
        fotoapparat.stop()
    }

    val flash: Boolean
        get() = flashEnabled

    fun getViewfinderFramingRect(): RectF {
        return overlayView.getViewfinderFramingRect()
    }

    /** Flash **/

    open fun toggleFlash() {
        // The new mode is read from the current flag before the flag flips. Example: with flash
        // false, torch is chosen and then flashEnabled becomes true.
        configuration = configuration.copy(
            flashMode = if (flash) off() else torch()
        )

        flashEnabled = !flashEnabled

        fotoapparat.updateConfiguration(configuration)
    }

    fun deviceHasFlash(callback: (Boolean) -> Unit) {
        // Answers asynchronously. The answer is false when no capabilities are available, and true
        // only if Torch is among the flash modes, since toggleFlash uses only torch.
        fotoapparat.getCapabilities().whenAvailable { capabilities ->
            if (capabilities == null) {
                callback(false)
                return@whenAvailable
            }

            val hasFlash = capabilities.flashModes.any { it is Flash.Torch }
            callback(hasFlash)
        }
    }

    /** Private **/

    @Suppress("DEPRECATION")
    private fun vibrate() {
        // API 26 and later use a one-shot VibrationEffect at default amplitude; older versions use
        // the deprecated duration-only call, both for 50 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(vibrateDuration)
        }
    }

    private fun createCameraView() = CameraView(context)
        .apply { layoutParams = createLayoutParams() }

    private fun createOverlayView() = ScannerOverlayView(context)
        .apply { layoutParams = createLayoutParams() }

    private fun createDebugView() = ImageView(context)
        .apply {
            val size = DisplayUtil.dpToPx(context, 200)
            val margin = DisplayUtil.dpToPx(context, 8)

            // A 200 dp square pinned bottom-end with 8 dp margins. FIT_CENTER leaves red bars
            // wherever the image's aspect ratio differs from the square.
            layoutParams = LayoutParams(size, size)
            (layoutParams as MarginLayoutParams).setMargins(margin, margin, margin, margin)
            (layoutParams as LayoutParams).gravity = Gravity.BOTTOM or Gravity.END
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(android.graphics.Color.RED)
        }

    private fun createHintText() = AppCompatTextView(ContextThemeWrapper(context, R.style.Text_Scanner))
        .apply {
            setText(R.string.QR_SCANNER_HINT)
            gravity = Gravity.CENTER

            // ensure there is some padding around the hint text
            val density = this@QRScannerView.resources.displayMetrics.density
            // Converts 16 dp to pixels. Example: at density 2.0 this gives 32 px on each side.
            val textPadding = (density * 16).toInt()
            setPadding(textPadding, textPadding, textPadding, textPadding)

            // position the hint text at the bottom of the view
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Only the bottom margin changes later, through setInsetBottom.
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
        }

    private fun createLayoutParams() = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    private fun getDebugScannerFraming(): Boolean {
        return false
    }
}
