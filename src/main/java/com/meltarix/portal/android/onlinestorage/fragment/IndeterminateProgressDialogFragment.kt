/*
 * Shows an uncancellable progress dialog whose title and message travel in the fragment arguments,
 * so both survive recreation by the fragment manager. newInstance fills the arguments that
 * onCreateDialog requires; an instance built with the bare constructor has none, and
 * requireArguments then throws.
 */
package com.meltarix.portal.android.onlinestorage.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meltarix.android.loginlogic.R

/**
 * A spinner with a title and a message that the user cannot cancel; its owner dismisses it.
 */
class IndeterminateProgressDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment, which passes it to the dialog, so neither back nor a tap outside
        // dismisses it.
        isCancelable = false
        // No parent, because the dialog builder supplies the container for this view.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.progressbar_with_text_right, null, false)
        // The safe call skips the message when the layout has no txtMessage, instead of throwing.
        view.findViewById<TextView>(R.id.txtMessage)?.text = requireArguments().getString(ARG_MESSAGE)
        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(requireArguments().getString(ARG_TITLE))
            .setView(view)
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"

        @JvmStatic
        fun newInstance(title: String, message: String): IndeterminateProgressDialogFragment {
            val fragment = IndeterminateProgressDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
            return fragment
        }
    }
}
