// Stand-in for Fotoapparat's preview scale types (see io/fotoapparat/a_2.kt).
package io.fotoapparat.i

sealed class g {
    object CenterCrop : g()
}
