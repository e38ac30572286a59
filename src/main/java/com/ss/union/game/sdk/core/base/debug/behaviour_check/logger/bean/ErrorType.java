package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean;

/**
 * Kinds of errors; code is the first key of the rules and starts the error codes of the kind.
 */
public enum ErrorType {
    /**
     * code must match the first key of the rules. desc is the label of the kind.
     */
    BEHAVIOR("1", "行为错误"),
    PARAM("2", "参数错误"),
    API("3", "接口错误"),
    CONFIGURATION("4", "配置错误"),
    MODULE("5", "组件错误");

    public final String code;
    public final String desc;

    ErrorType(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
