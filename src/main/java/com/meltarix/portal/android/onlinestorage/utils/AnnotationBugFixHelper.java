/*
 * Forces a fixed list of annotation classes to load through this class's own loader. A class that
 * fails to load is logged, and the rest still load.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import timber.log.Timber;

/**
 * Loads the annotation classes read by reflection (Jackson, javax.inject, EventBus) on the main
 * thread at start-up, before worker threads race to load them the first time.
 */
public final class AnnotationBugFixHelper {

    private static final String[] ANNOTATION_CLASSES = {
            "com.fasterxml.jackson.annotation.JsonProperty",
            "com.fasterxml.jackson.annotation.JsonIgnoreProperties",
            "com.fasterxml.jackson.annotation.JsonCreator",
            "javax.inject.Inject",
            "org.greenrobot.eventbus.Subscribe",
    };

    private AnnotationBugFixHelper() {
    }

    public static void loadAnnotationClasses() {
        ClassLoader loader = AnnotationBugFixHelper.class.getClassLoader();
        for (String name : ANNOTATION_CLASSES) {
            try {
                // initialize=true also runs static initializers now, rather than on the first
                // reflective use.
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                Timber.w(e, "Annotation class %s not loaded", name);
            }
        }
    }
}
