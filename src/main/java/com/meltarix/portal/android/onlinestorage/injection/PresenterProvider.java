/*
 * Caches presenters by the owner's PresenterId, so an owner that returns with the same id gets the
 * same presenter instead of a new one.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterId;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps presenters across configuration changes: one per PresenterId, created by its owner on
 * first request and dropped by killPresenter.
 */
public class PresenterProvider {

    /**
     * Lookup uses PresenterId's equals and hashCode, and every access happens under this object's
     * lock.
     */
    private final Map<PresenterId, Presenter<?>> presenters = new HashMap<>();

    public synchronized Presenter<?> getPresenter(PresenterOwner owner) {
        PresenterId id = owner.getPresenterId();
        Presenter<?> presenter = presenters.get(id);
        if (presenter == null) {
            presenter = owner.createPresenter();
            presenters.put(id, presenter);
        }
        return presenter;
    }

    public synchronized void killPresenter(PresenterOwner owner) {
        // Removing an unknown id does nothing; the next getPresenter for that id creates a new
        // presenter.
        presenters.remove(owner.getPresenterId());
    }
}
