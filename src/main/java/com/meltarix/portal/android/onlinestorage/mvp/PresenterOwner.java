/*
 * A view supplies the key of its presenter and creates a new presenter when asked.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

/**
 * A view that gets its presenter from the presenter provider.
 */
public interface PresenterOwner {

    PresenterId getPresenterId();

    Presenter<?> createPresenter();
}
