// Stand-in for Fotoapparat's flash modes (see io/fotoapparat/Fotoapparat.kt).
package io.fotoapparat.parameter

sealed class Flash {
    object Off : Flash()
    object Torch : Flash()
}
