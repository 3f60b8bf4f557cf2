/*
 * Shows a bottom sheet with a copy action and a cancel action for one piece of text. The caller
 * sets the text with setTextToCopy before the user taps copy; onCreate inflates the layout, forces
 * the sheet fully open and wires both buttons, each of which dismisses the dialog.
 */
package com.sydato.android.app.activity.guide.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sydato.android.R
import com.sydato.android.util.ClipboardUtil

class CopyTextBottomSheetDialog(context: Context): BottomSheetDialog(context) {

    /**
     * Must be set through setTextToCopy before the copy button is tapped, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textToCopy: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.copy_bottom_sheet, null)
        setContentView(view)

        // The sheet container only exists after layout. The listener is never removed, so every
        // later layout pass sets it expanded with zero peek height again.
        view.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val bottomSheetDialog = findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val behavior = BottomSheetBehavior.from(bottomSheetDialog)
                behavior.apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    peekHeight = 0
                }
            }
        })

        // Makes the dialog window span the screen width while its height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.copyAction).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // The same string is passed as both text arguments; the dialog then closes.
                ClipboardUtil.copyText(context, textToCopy, textToCopy, true)
                dismiss()
            }
        })

        findViewById<TextView>(R.id.cancelAction).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    fun setTextToCopy(textToCopy: String) {
        this.textToCopy = textToCopy
    }
}
