// Stand-in for Fotoapparat's preview scale types (see io/fotoapparat/Fotoapparat.kt).
package io.fotoapparat.parameter

sealed class ScaleType {
    object CenterCrop : ScaleType()
}
