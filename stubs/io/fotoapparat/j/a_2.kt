// Stand-in for Fotoapparat's camera frame (see io/fotoapparat/a_2.kt): its size, its NV21 bytes
// and the clockwise rotation of the image relative to the screen.
package io.fotoapparat.j

class a_2(private val size: Size, private val image: ByteArray, private val rotation: Int) {
    fun a() = size

    fun b() = image

    fun c() = rotation

    /** b is the width, c the height. */
    class Size(val b: Int, val c: Int)
}
