// Stand-in for Fotoapparat's camera frame (see io/fotoapparat/Fotoapparat.kt): its size, its NV21
// bytes and the clockwise rotation of the image relative to the screen.
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

class Frame(val size: Resolution, val image: ByteArray, val rotation: Int)
