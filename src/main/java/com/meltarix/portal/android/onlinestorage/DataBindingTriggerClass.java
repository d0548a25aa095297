/*
 * An empty class with no members.
 */
package com.meltarix.portal.android.onlinestorage;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {

}
