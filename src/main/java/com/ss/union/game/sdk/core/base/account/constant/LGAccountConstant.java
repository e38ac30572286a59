package com.ss.union.game.sdk.core.base.account.constant;

public class LGAccountConstant {

    /**
     * How a user logged in; the name is the user's login_type.
     */
    public enum LoginType {
        LOGIN_TYPE_GUEST("guest"),
        LOGIN_TYPE_DY("dy"),
        LOGIN_TYPE_CLOUD_PHONE("cloud_phone");

        /**
         * Unlike name(), which gives the constant, e.g. LOGIN_TYPE_DY, getName gives the stored
         * string, e.g. "dy".
         */
        private final String name;

        LoginType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
