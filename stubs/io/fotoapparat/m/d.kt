// Stand-in for Fotoapparat's flash selectors (see io/fotoapparat/a_2.kt).
package io.fotoapparat.m

import io.fotoapparat.i.b_2 as Flash

object d {
    /** Flash off. */
    fun a(): Flash = Flash.a

    /** Torch. */
    fun b(): Flash = Flash.e
}
