/*
 * Shows a progress dialog fragment with no title and an undimmed background that a touch outside
 * does not cancel. Callers create it through newInstance and display it with show, which first
 * removes any earlier attachment of the same fragment.
 */
package com.zalvodex.guorentong.myapplication.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.zalvodex.guorentong.myapplication.R

class ProgressDialog : AppCompatDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        // The layout is inflated without a parent, so no container applies layout parameters to
        // its root.
        return View.inflate(context, R.layout.base_dialog_progress, null)
    }


    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // The dialog's window exists by onStart, so its attributes are changed here; a
                // dimAmount of 0 leaves the screen behind the dialog undimmed.
                val params = window.attributes
                params.dimAmount = 0f
                window.attributes = params
            }
        }
    }


    /**
     * Removes this fragment in a separate transaction before showing it again.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // The removal is committed as its own transaction, queued ahead of the add transaction
        // that super.show commits.
        val fragmentTransactionWithRemove: FragmentTransaction? = manager.beginTransaction()
        fragmentTransactionWithRemove?.remove(this)?.commit()
        super.show(manager, tag)
    }


    override fun dismiss() {
        super.dismiss()
    }

    companion object {
        fun newInstance(): ProgressDialog {
            // The fragment always gets an arguments Bundle, even though it is empty, so arguments
            // is non-null after creation.
            val args = Bundle()
            val fragment = ProgressDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
