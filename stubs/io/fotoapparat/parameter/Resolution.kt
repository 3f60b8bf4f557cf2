// Stand-in for Fotoapparat's frame size (see io/fotoapparat/Fotoapparat.kt).
package io.fotoapparat.parameter

class Resolution(val width: Int, val height: Int)
