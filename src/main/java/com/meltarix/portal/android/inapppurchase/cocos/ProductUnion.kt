package com.meltarix.portal.android.inapppurchase.cocos

import com.meltarix.portal.android.inapppurchase.cocos.entities.CocosProduct
import com.meltarix.portal.android.inapppurchase.cocos.entities.PlayStoreDetail

/**
 * A CoCos product together with the Play details chosen to sell it.
 */
data class ProductUnion(
    val cocosProduct: CocosProduct,
    val playStoreDetail: PlayStoreDetail
)
