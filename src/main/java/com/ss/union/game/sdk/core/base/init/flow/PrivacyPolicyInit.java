/*
 * Decides at startup whether to show the privacy policy dialog. doIt posts the platform, package
 * name and version to the privacy config endpoint; the success handler stores any agreement URLs
 * the server sends through LGPrivacyPolicyManager, then finishes at once if the user agreed
 * earlier, or otherwise shows the dialog only when the server set use_privacy_popup. A failed
 * request finishes without the dialog. The dialog needs an activity on top, so if none exists yet
 * the class waits for the next activity to be created; every way out goes through finishInit,
 * which finishes the step on the main thread.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import org.json.JSONObject;

/**
 * @Description 隐私政策检测
 */
public class PrivacyPolicyInit extends FlowItem {
    /**
     * Any failure while reading the stored agreement counts as not agreed.
     */
    private boolean isPrivacyAgreed() {
        try {
            return SPUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable t) {
        }
        return false;
    }

    private void requestPrivacyConfig() {
        ACoreRequestPost request = (ACoreRequestPost) CoreNetClient.post(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG)
                .param("device_platform", "android")
                .param("package", DeviceUtils.getAppPackageName())
                .param("version_name", DeviceUtils.getVersionName())
                .param("version_code", DeviceUtils.getVersionCode());
        request.api(new ICoreNetCallback() {
            public void onPolicyRequestSuccess(ACoreRequestPost req, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(req, response);
                // Starts false, so a body without a data object, or one that throws before the
                // flag is read, leads to no dialog.
                boolean usePrivacyPopup = false;
                try {
                    //是否弹隐私承诺书
                    JSONObject data = response.data.optJSONObject("data");
                    if (data != null) {
                        //是否使用隐私弹窗
                        usePrivacyPopup = data.optBoolean("use_privacy_popup");

                        //服务端提供的用户协议地址
                        String userProtocol = data.optString("user_protocol");
                        // Empty URLs are skipped, so a URL saved from an earlier response stays in
                        // use.
                        if (!TextUtils.isEmpty(userProtocol)) {
                            LGPrivacyPolicyManager.saveServerUserProtocolUrl(userProtocol);
                        }

                        //服务端提供的隐私协议地址
                        String privacyProtocol = data.optString("privacy_protocol");
                        if (!TextUtils.isEmpty(privacyProtocol)) {
                            LGPrivacyPolicyManager.saveServerPrivacyProtocolUrl(privacyProtocol);
                        }

                        //服务端提供的 identify 协议地址
                        String identifyProtocol = data.optString("identify_protocol");
                        if (!TextUtils.isEmpty(identifyProtocol)) {
                            LGPrivacyPolicyManager.saveServerIdentifyProtocolUrl(identifyProtocol);
                        }
                    }
                } catch (Throwable t) {
                }

                //判断本地是否同意了服务协议
                if (isPrivacyAgreed()) {
                    finishInit();
                } else {
                    applyPopupSetting(usePrivacyPopup);
                }
            }

            public void onPolicyRequestError(ACoreRequestPost req, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(req, response);
                // On a request failure the dialog is skipped and the step simply finishes.
                applyPopupSetting(false);
            }

            @Override
            public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                onPolicyRequestError((ACoreRequestPost) request, response);
            }

            @Override
            public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                onPolicyRequestSuccess((ACoreRequestPost) request, response);
            }
        });
    }

    /**
     * 注册监听activity创建的回调，这样在进入游戏之前肯定能保证弹到隐私政策
     * <code>
     * ActivityUtils.registerActivityLifecycleCallbacks然后仅在onCreate回调中使用一次，使用后务必注销，
     * 这样保证既不会多次回调，又能监听执行到。影响应用生命周期回调的慎用，一定要注销监听
     * </code>
     */
    private void registerActivityWaiter() {
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Unregistering before showing makes the waiter fire once; showPrivacyPolicy then
                // checks the top activity again and registers a new waiter if there is still none.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                showPrivacyPolicy();
            }
        });
    }

    /**
     * 应用设置
     */
    private void applyPopupSetting(boolean usePrivacyPopup) {
        if (usePrivacyPopup) {
            showPrivacyPolicy();
        } else {
            finishInit();
        }
    }

    /**
     * 显示弹窗
     */
    public void showPrivacyPolicy() {
        // With no activity on top the dialog cannot be shown yet, so display is deferred to the
        // first activity creation.
        if (ActivityUtils.getTopActivity() == null) {
            registerActivityWaiter();
        } else {
            // Posted to the main thread so the fragment is shown there whichever thread calls this
            // method.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    PrivacyPolicyFragment.show(new PrivacyPolicyFragment.Callback() {
                        @Override
                        public void onComplete() {
                            // The step finishes only once the dialog reports completion.
                            finishInit();
                        }
                    });
                }
            });
        }
    }

    private void finishInit() {
        // Posting finish to the main thread keeps every completion path, whether from a network
        // callback or the dialog, on one thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void doIt() {
        // Only starts the request; finishing waits for one of the callbacks.
        requestPrivacyConfig();
    }

    @Override
    public String toString() {
        return "PrivacyPolicyInit";
    }
}
