// Stand-in for Fotoapparat's flash modes (see io/fotoapparat/a_2.kt): a is off, e is torch.
package io.fotoapparat.i

sealed class b_2 {
    object a : b_2()
    object e : b_2()
}
