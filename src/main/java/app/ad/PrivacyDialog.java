/*
 * Shows a consent dialog that neither the back key nor an outside touch can close. Two phrases in
 * its tip text are styled as blue 18dp links that open the terms activity and the privacy policy
 * activity. Either button dismisses the dialog and stores the shown version plus a consent flag
 * through AppHelper. Exit then ends the process, while enter notifies the imported AdManager, a
 * different class from this package's AdManager, and starts its init when isInited is true.
 * isSameVersion compares a version with the one the buttons stored.
 */
package app.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.ads.base.AdManager;
import com.xh.ads.base.PrivacyPolicyActivity;
import com.xh.ads.base.TermsActivity;

import org.cocos2d.xhsg.R;

public class PrivacyDialog extends Dialog {
    /**
     * setCancelable(false) blocks the back key, and setCanceledOnTouchOutside(false) blocks
     * outside touches, so a button is the only way out.
     */
    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    private static String KEY_PRIVACY_VERSION = "sp_privacy_version";
    private static String KEY_PRIVACY_CONFIRMED = "sp_privacy_confirmed";


    /**
     * The cast unboxes the stored Long. -1L is the default passed for a missing key.
     */
    public static boolean isSameVersion(Context context, long version) {
        long localVersion = (long) AppHelper.getPref(context, KEY_PRIVACY_VERSION, -1L);
        return version == localVersion;
    }



    public static void show(Activity activity, long version, boolean isInited) {
        PrivacyDialog dialog = new PrivacyDialog(activity);
        // The views are looked up in the layout set by the constructor, so the ids must exist in
        // dialog_privacy.
        TextView textContent = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();

        String key1 = activity.getResources().getString(R.string.xh_privacy_tips_key1);
        String key2 = activity.getResources().getString(R.string.xh_privacy_tips_key2);
        String tips = activity.getResources().getString(R.string.xh_privacy_tips);
        // Both key strings must occur in tips, because indexOf returns -1 otherwise and gives a
        // negative span start that setSpan rejects. Only the first occurrence of each key is
        // styled.
        int index1 = tips.indexOf(key1);
        int index2 = tips.indexOf(key2);
        SpannableString spannableString = new SpannableString(tips);
        // Each range gets its own span objects because setSpan with an instance that is already
        // attached moves it instead of adding a second range.
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF036EB8"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF036EB8"));
        // EXCLUSIVE_INCLUSIVE lets the span grow over text inserted right after its end, but not
        // before its start.
        spannableString.setSpan(foregroundColorSpan1, index1, index1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(foregroundColorSpan2, index2, index2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // true makes 18 a density-independent size, so it scales with screen density.
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(18, true);

        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(18, true);

        spannableString.setSpan(absoluteSizeSpan1, index1, index1 + key1.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan2, index2, index2 + key2.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Tapping the key1 range opens TermsActivity, and tapping the key2 range opens
        // PrivacyPolicyActivity.
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intentTerm = new Intent(activity, TermsActivity.class);
                activity.startActivity(intentTerm);
            }

            // Not calling super skips the default link color and underline, so the blue foreground
            // span alone colors the link.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent intentPrivacy = new Intent(activity, PrivacyPolicyActivity.class);
                activity.startActivity(intentPrivacy);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        spannableString.setSpan(clickableSpan1, index1, index1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, index2, index2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight hides the pressed background. LinkMovementMethod routes touches
        // to the clickable spans, and without it onClick never fires.
        textContent.setHighlightColor(Color.TRANSPARENT);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        textContent.setText(spannableString);
        //设置dialog的宽度为当前手机屏幕的80%
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // 80% of the display width in pixels, so a 1080 px wide screen gives 864.
        layoutParams.width = (int) (point.x * 0.8);
        dialog.getWindow().setAttributes(layoutParams);

        // The version is saved even on decline, so isSameVersion matches it afterwards while the
        // stored consent is false. System.exit(0) then ends the process.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //记录同意策略的版本
                AppHelper.savePref(activity, KEY_PRIVACY_VERSION, version);
                //记录是否同意隐私政策
                AppHelper.savePref(activity, KEY_PRIVACY_CONFIRMED, false);
                System.exit(0);
            }
        });

        // Stores the version and a consent of true before notifying the imported AdManager.
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //记录同意策略的版本
                AppHelper.savePref(activity, KEY_PRIVACY_VERSION, version);
                //记录是否同意隐私政策
                AppHelper.savePref(activity, KEY_PRIVACY_CONFIRMED, true);
                // Runs before the isInited check, so it is called on every accept.
                // initWithActivity runs only when isInited is true.
                AdManager.onWindowFocusChanged(isInited);
                if (isInited){
                    AdManager.initWithActivity(AdManager.getCurrentActivity());
                }
            }
        });
    }
}
