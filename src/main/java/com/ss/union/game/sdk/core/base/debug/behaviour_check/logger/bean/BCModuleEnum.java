package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean;

/**
 * The SDK modules the behaviour check reports on; moduleName is the second key of the rules.
 */
public enum BCModuleEnum {
    /**
     * moduleName, not the constant name, must match the key used in the rules.
     */
    INIT("init"),
    AD("ad"),
    NO_ACCOUNT_PAY("no_account_pay");

    public final String moduleName;

    BCModuleEnum(String moduleName) {
        this.moduleName = moduleName;
    }
}
