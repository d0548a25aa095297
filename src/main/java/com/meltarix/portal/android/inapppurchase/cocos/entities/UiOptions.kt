/*
 * UiOptions has no members. It is the type of CocosProduct.uiOptions, which defaults to null.
 */
package com.meltarix.portal.android.inapppurchase.cocos.entities

class UiOptions
