/*
 * Registers each screen with the default EventBus in onCreate and unregisters it in onDestroy, so
 * AccountRemovedEvent reaches it for its whole life. Subclasses must implement onEvent.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of screens that show account data: it receives account-removed events on the event bus
 * from creation to destruction.
 */
public abstract class AccountStateAwareActivity extends AppCompatActivity {

    /**
     * Set by the subclass's injection, which runs after this class's onCreate.
     */
    @Inject
    protected OnlineStorageAccountManager accountManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus register throws when the class has no @Subscribe method, so a subclass that
        // leaves out the annotation fails here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a screen that is being
        // torn down and keeps the bus from holding on to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The subclass marks its implementation with @Subscribe, so the event bus delivers it.
     */
    public abstract void onEvent(AccountRemovedEvent event);
}
