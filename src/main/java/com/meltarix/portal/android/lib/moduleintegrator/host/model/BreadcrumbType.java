/*
 * Kinds a GenericBreadcrumb can be tagged with; its constructor picks DEFAULT when none is given.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

public enum BreadcrumbType {
    DEFAULT, HTTP, NAVIGATION, USER
}
