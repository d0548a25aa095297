/*
 * Builds the dialog from dialog_developer_login. When the positive button is pressed, it posts the
 * e-mail and password to the default EventBus; cancel only closes the dialog.
 */
package com.meltarix.portal.android.onlinestorage.application.developer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.android.onlinestorage.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Developer login: test credentials entered here are posted as a {@link DeveloperLoginEvent},
 * which the login screen fills in and submits.
 */
public class DeveloperDialog extends DialogFragment {

    public static DeveloperDialog newInstance() {
        return new DeveloperDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, because the dialog attaches the view itself through setView.
        final View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_developer_login, null, false);
        final EditText email = view.findViewById(R.id.developer_login_email);
        final EditText password = view.findViewById(R.id.developer_login_password);

        return new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.developer_login_title)
                .setView(view)
                .setPositiveButton(R.string.developer_login_button, (dialog, which) -> EventBus.getDefault().post(
                        new DeveloperLoginEvent(email.getText().toString().trim(), password.getText().toString())))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
