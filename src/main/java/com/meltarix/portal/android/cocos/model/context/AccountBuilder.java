/*
 * Mutable builder for Account: setters return the builder for chaining, and build copies the
 * current values into a new Account, so one builder can produce several.
 */
package com.meltarix.portal.android.cocos.model.context;

import com.meltarix.portal.android.cocos.model.context.types.AccountBrand;

public class AccountBuilder {

    /**
     * Brand is UNKNOWN until set, while the hashed id stays null and paymail false.
     */
    private AccountBrand brand = AccountBrand.UNKNOWN;
    private String hashedAccountId;
    private boolean isPaymail;

    public AccountBuilder setBrand(AccountBrand brand) {
        this.brand = brand;
        return this;
    }

    public AccountBuilder setHashedAccountId(String hashedAccountId) {
        this.hashedAccountId = hashedAccountId;
        return this;
    }

    public AccountBuilder setIsPaymail(boolean isPaymail) {
        this.isPaymail = isPaymail;
        return this;
    }

    public Account build() {
        return new Account(brand, hashedAccountId, isPaymail);
    }
}
