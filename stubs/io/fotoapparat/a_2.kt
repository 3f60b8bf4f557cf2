// Stand-in for the Fotoapparat camera library, which no registry here serves, under the names
// the app imports. A camera is a device and is not rebuilt: this keeps the configuration and
// hands each frame it is given (deliverFrame) to the frame processor of every started camera.
package io.fotoapparat

import android.content.Context

import io.fotoapparat.d.a_2 as CameraConfiguration
import io.fotoapparat.i.b_2 as Flash
import io.fotoapparat.i.g as ScaleType
import io.fotoapparat.j.a_2 as Frame
import io.fotoapparat.view.CameraView

class a_2(
    context: Context,
    view: CameraView,
    scaleType: ScaleType,
    cameraConfiguration: CameraConfiguration
) {
    var configuration = cameraConfiguration
        private set

    /** Starts the camera. */
    fun a() {
        started.add(this)
    }

    /** Stops the camera. */
    fun b() {
        started.remove(this)
    }

    /** Updates the configuration of the running camera. */
    fun a(configuration: CameraConfiguration) {
        this.configuration = configuration
    }

    /** The device's capabilities. */
    fun c() = PendingResult(Capabilities(flashModes))

    class Capabilities(private val flashModes: Set<Flash>) {
        /** The flash modes the device has. */
        fun a(): Set<Flash> = flashModes
    }

    class PendingResult<T>(private val value: T?) {
        /** Hands the result to the callback. */
        fun a(callback: (T?) -> Unit) = callback(value)
    }

    companion object {
        private val started = LinkedHashSet<a_2>()

        /** The flash modes of the device stand-in. */
        var flashModes: Set<Flash> = setOf(Flash.a, Flash.e)

        /** The device's frame: every started camera hands it to its frame processor. */
        fun deliverFrame(frame: Frame) {
            started.toList().forEach { it.configuration.frameProcessor?.invoke(frame) }
        }
    }
}
