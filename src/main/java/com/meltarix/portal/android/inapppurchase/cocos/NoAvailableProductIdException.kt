/*
 * Checked exception; IapConfigurationDownloader treats it like any other failed category.
 */
package com.meltarix.portal.android.inapppurchase.cocos

class NoAvailableProductIdException(message: String) : Exception(message)
