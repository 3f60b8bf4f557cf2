// Stand-in for the Fotoapparat camera library, which no registry here serves, with the members
// the app calls. A camera is a device and is not rebuilt: this keeps the configuration and hands
// each frame it is given (deliverFrame) to the frame processor of every started camera.
package io.fotoapparat

import android.content.Context

import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.preview.Frame
import io.fotoapparat.view.CameraView

class Fotoapparat(
    context: Context,
    view: CameraView,
    scaleType: ScaleType,
    cameraConfiguration: CameraConfiguration
) {
    var configuration = cameraConfiguration
        private set

    fun start() {
        started.add(this)
    }

    fun stop() {
        started.remove(this)
    }

    /** Updates the configuration of the running camera. */
    fun updateConfiguration(configuration: CameraConfiguration) {
        this.configuration = configuration
    }

    /** The device's capabilities. */
    fun getCapabilities() = PendingResult(Capabilities(flashModes))

    class Capabilities(val flashModes: Set<Flash>)

    class PendingResult<T>(private val value: T?) {
        /** Hands the result to the callback. */
        fun whenAvailable(callback: (T?) -> Unit) = callback(value)
    }

    companion object {
        private val started = LinkedHashSet<Fotoapparat>()

        /** The flash modes of the device stand-in. */
        var flashModes: Set<Flash> = setOf(Flash.Off, Flash.Torch)

        /** The device's frame: every started camera hands it to its frame processor. */
        fun deliverFrame(frame: Frame) {
            started.toList().forEach { it.configuration.frameProcessor?.invoke(frame) }
        }
    }
}
