// Stand-in for Fotoapparat's preview view (see io/fotoapparat/Fotoapparat.kt); no preview is drawn.
package io.fotoapparat.view

import android.content.Context
import android.widget.FrameLayout

class CameraView(context: Context) : FrameLayout(context)
