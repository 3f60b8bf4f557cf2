// Stand-in for Fotoapparat's camera configuration (see io/fotoapparat/a_2.kt).
package io.fotoapparat.d

import io.fotoapparat.i.b_2 as Flash
import io.fotoapparat.j.a_2 as Frame

class a_2(val flashMode: Flash, val frameProcessor: ((Frame) -> Unit)? = null) {
    /** A copy with the given values changed. */
    fun a(flashMode: Flash = this.flashMode, frameProcessor: ((Frame) -> Unit)? = this.frameProcessor) = a_2(flashMode, frameProcessor)
}
