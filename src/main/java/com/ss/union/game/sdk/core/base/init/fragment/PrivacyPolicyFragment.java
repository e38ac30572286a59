/*
 * Shows a consent dialog whose text carries two tappable links, the user agreement and the privacy
 * policy, each opened in BrowserFragment at the address LGPrivacyPolicyManager returns at that
 * moment. show() builds the fragment with its callback, and the base class then uses getLayoutId,
 * initView and initListener. Agreeing writes a flag into the "lg_init_config" preferences, closes
 * the dialog and calls Callback.onComplete. Refusing closes it and ends the process.
 */
package com.ss.union.game.sdk.core.base.init.fragment;

import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.SpannableStringUtils;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

/**
 * The SDK's privacy consent: agreeing is remembered and lets the game start; refusing exits.
 */
public class PrivacyPolicyFragment extends BaseFragment<PrivacyPolicyFragment.Callback, BasePresenter> {

    public interface Callback {
        void onComplete();
    }

    public static void show(Callback callback) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setCallback(callback);
        // The dialog is built non-cancelable so that it is left through one of its two buttons.
        new OperationBuilder(fragment).cancelable(false).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_privacy_policy";
    }

    /**
     * Each span keeps its own url; a tap opens that address in a new BrowserFragment.
     */
    private ClickableSpan link(final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BrowserFragment.show(url);
            }
        };
    }

    @Override
    protected void initView() {
        String text = ResourceUtils.getString("lg_privacy_policy_content");
        String user = ResourceUtils.getString("lg_privacy_policy_user_link");
        String privacy = ResourceUtils.getString("lg_privacy_policy_privacy_link");
        // Spans cover the first occurrence of each link phrase, so both phrases must appear
        // verbatim in the content string; for example a 6-character phrase found at index 10 spans
        // 10 to 16.
        int userAt = text.indexOf(user);
        int privacyAt = text.indexOf(privacy);
        TextView content = (TextView) findViewById("lg_privacy_policy_content");
        // LinkMovementMethod is what makes the TextView pass taps to its ClickableSpans; without
        // it the underlined links would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(SpannableStringUtils.create(text)
                .setClickable(link(LGPrivacyPolicyManager.userProtocolUrl()), userAt, userAt + user.length())
                .setUnderLine(userAt, userAt + user.length())
                .setClickable(link(LGPrivacyPolicyManager.privacyProtocolUrl()), privacyAt, privacyAt + privacy.length())
                .setUnderLine(privacyAt, privacyAt + privacy.length())
                .makeText());
    }

    @Override
    protected void initListener() {
        findViewById("lg_privacy_policy_agree").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent flag is saved before the dialog closes and before onComplete runs,
                // so it is stored whatever the callback does next.
                SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
                close();
                getCallback().onComplete();
            }
        });
        findViewById("lg_privacy_policy_refuse").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // System.exit(0) ends the process right after the close; onComplete is never
                // called on this path.
                System.exit(0);
            }
        });
    }
}
