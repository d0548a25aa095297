/*
 * Holder whose one final field hands a module's cocos configuration to the host as a plain Object,
 * which the receiver must cast to the type it expects.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

/**
 * A module's in-app-purchase settings. The cocos configuration is kept untyped so that this
 * library does not depend on the cocos client.
 */
public class IAPConfig {

    private final Object cocosConfig;

    public IAPConfig(Object cocosConfig) {
        this.cocosConfig = cocosConfig;
    }

    public Object getCocosConfig() {
        return cocosConfig;
    }
}
