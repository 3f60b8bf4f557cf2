// Stand-in for Fotoapparat's flash selectors (see io/fotoapparat/Fotoapparat.kt).
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash

/** Flash off. */
fun off(): Flash = Flash.Off

/** Torch. */
fun torch(): Flash = Flash.Torch
