/*
 * Values a HostAccount reports in getCapabilities; CLOUD is the only one.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * What a host account can be used for.
 */
public enum Capability {
    CLOUD
}
