// Stand-in for Fotoapparat's camera configuration (see io/fotoapparat/Fotoapparat.kt).
package io.fotoapparat.configuration

import io.fotoapparat.parameter.Flash
import io.fotoapparat.preview.Frame

data class CameraConfiguration(val flashMode: Flash, val frameProcessor: ((Frame) -> Unit)? = null)
