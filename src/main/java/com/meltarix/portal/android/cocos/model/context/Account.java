/*
 * Immutable account data of a request context; every field is fixed at construction and only read
 * afterwards.
 */
package com.meltarix.portal.android.cocos.model.context;

import com.meltarix.portal.android.cocos.model.context.types.AccountBrand;

/**
 * The account part of a CoCos request context. Built with {@link AccountBuilder}.
 */
public class Account {

    private final AccountBrand brand;
    private final String hashedAccountId;
    private final boolean isPaymail;

    /**
     * Package-private, so code outside this package gets an Account only through
     * AccountBuilder.build.
     */
    Account(AccountBrand brand, String hashedAccountId, boolean isPaymail) {
        this.brand = brand;
        this.hashedAccountId = hashedAccountId;
        this.isPaymail = isPaymail;
    }

    public AccountBrand getBrand() {
        return brand;
    }

    public String getHashedAccountId() {
        return hashedAccountId;
    }

    public boolean isPaymail() {
        return isPaymail;
    }
}
