/*
 * Shows the system account's name taken from its arguments and asks for consent to log in. The
 * positive button passes the credentials to the parent fragment, and the negative button only
 * closes the dialog. Instances must be built with newInstance, because onCreateDialog reads the
 * serialized credentials from the arguments and requireArguments fails when there are none.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.magiclogin

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meltarix.portal.android.onlinestorage.R
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import timber.log.Timber

/**
 * Dialog asking the user for his consent to log in with the system account.
 */
class MagicLoginDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.host_magic_login_dialog, null, false)

        val accountNameView = view.findViewById<TextView>(R.id.text_account_name)
        val credentials = requireArguments().getSerializable(ACCOUNT_CREDENTIALS) as MagicLoginAccountCredentials
        accountNameView.text = credentials.username

        view.findViewById<Button>(R.id.button_positive).setOnClickListener { onPositiveButtonClicked(credentials) }
        view.findViewById<Button>(R.id.button_negative).setOnClickListener { onNegativeButtonClicked() }

        val builder = MaterialAlertDialogBuilder(requireActivity())
        builder.setView(view)

        Timber.d("Displaying a MagicLoginDialog")

        return builder.create()
    }

    private fun onPositiveButtonClicked(credentials: MagicLoginAccountCredentials) {
        val parentFragment = parentFragment
        // Only a parent fragment that implements MagicLoginConsentListener gets the consent. The
        // activity is not checked, and any other parent is reported as a handled crash.
        if (parentFragment is MagicLoginConsentListener) {
            parentFragment.onMagicLoginConsent(credentials)
        } else {
            CrashInfo.submitHandledCrash(Throwable("MagicLoginDialog is not shown within MagicLoginConsentListener"))
        }

        // The dialog closes in either case, and allowing state loss avoids an exception when the
        // state was already saved.
        dismissAllowingStateLoss()
    }

    private fun onNegativeButtonClicked() {
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "MagicLoginDialog"

        private const val ACCOUNT_CREDENTIALS = "account_credentials"

        @JvmStatic
        fun newInstance(accountCredentials: MagicLoginAccountCredentials): MagicLoginDialog {
            val dialog = MagicLoginDialog()
            val args = Bundle()
            // The credentials are stored as a Serializable so they survive when the fragment is
            // re-created.
            args.putSerializable(ACCOUNT_CREDENTIALS, accountCredentials)
            dialog.arguments = args
            return dialog
        }
    }
}
