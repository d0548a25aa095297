/*
 * Severity levels of a GenericBreadcrumb, whose constructor picks INFO when none is given.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

public enum BreadcrumbLevel {
    DEBUG, INFO, WARNING, ERROR, CRITICAL
}
