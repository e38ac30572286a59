/*
 * Builds request URLs for the SDK's backend by picking one of four host names and putting the
 * HTTPS scheme in front. getCurrentDomain picks the host, getServerEnv turns that host into an
 * environment label, and path joins scheme, host and a path given by the caller. onlineHost
 * ignores the selection and always yields the release host.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

public final class LGUris {
    public static final String API_HOST_PREVIEW_OHAYOO = "preview.gamehub.example";
    private static final String BOE_DOMAIN = "boe.gamehub.example";
    private static final String SANDBOX_DOMAIN = "sandbox.gamehub.example";
    private static final String ONLINE_DOMAIN = "gamehub.example";
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";
    /**
     * Chosen environment; while it is null, getCurrentDomain uses the debug flag from
     * ConfigManager to pick the sandbox host or the release host.
     */
    private static DomainType domainType;

    // 正式、预览、boe、沙盒环境
    private enum DomainType {
        ONLINE,
        PREVIEW_ONLINE,
        BOE,
        SEND_BOX
    }

    public static String getCurrentDomain() {
        if (domainType == null) {
            return ConfigManager.AppConfig.isDebug() ? SANDBOX_DOMAIN : ONLINE_DOMAIN;
        }
        switch (domainType) {
            case ONLINE:
            default:
                return ONLINE_DOMAIN;
            case SEND_BOX:
                return SANDBOX_DOMAIN;
            case BOE:
                return BOE_DOMAIN;
            case PREVIEW_ONLINE:
                return API_HOST_PREVIEW_OHAYOO;
        }
    }

    /**
     * Compares the current host with the four host constants to give BOE, SANDBOX, PREVIEW or
     * RELEASE; any other non-empty host is returned unchanged, and an empty one gives "unknown".
     */
    public static String getServerEnv(){
        String currentDomain = getCurrentDomain();
        if(!TextUtils.isEmpty(currentDomain)){
            if(BOE_DOMAIN.equals(currentDomain)){
                return "BOE";
            } else if(SANDBOX_DOMAIN.equals(currentDomain)){
                return "SANDBOX";
            } else if(API_HOST_PREVIEW_OHAYOO.equals(currentDomain)){
                return "PREVIEW";
            } else if(ONLINE_DOMAIN.equals(currentDomain)){
                return "RELEASE";
            } else {
                return currentDomain;
            }
        }
        return "unknown";
    }

    public static String onlineHost() {
        return HTTPS_PREFIX + ONLINE_DOMAIN;
    }

    public static String path(String uri) {
        return HTTPS_PREFIX + getCurrentDomain() + uri;
    }
}
