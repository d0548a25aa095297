/*
 * Gives screens one place to keep their view and to hear when it comes and goes; subclasses
 * override the two hooks.
 */
package com.meltarix.portal.android.onlinestorage.mvp;

import androidx.annotation.Nullable;

/**
 * Base presenter. Holds at most one view; attaching a view while one is attached replaces it.
 */
public abstract class Presenter<V> {

    @Nullable
    private V view;

    public void attachView(V view) {
        this.view = view;
        // Runs on every attach, also when it replaces an earlier view, and that earlier view gets
        // no onViewDetached.
        onViewAttached(view);
    }

    public void detachView() {
        // A second detach does nothing, so onViewDetached fires only once per attach.
        if (view != null) {
            view = null;
            onViewDetached();
        }
    }

    protected void onViewAttached(V view) {
    }

    protected void onViewDetached() {
    }

    @Nullable
    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
