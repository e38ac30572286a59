/*
 * Shows a real-name verification form that takes a name and an ID-card number, checks the ID as it
 * is typed, and submits both through RealNamePresenter. The factory puts the window type and a
 * close-button flag into the arguments. initArgument combines these with the anti-addiction config
 * to set canClose, which drives the close button and Back handling. Text watchers keep nameEmpty
 * and cardError current, and updateSubmitState enables submit from them. Logged-in users go down
 * the account path and everyone else down the device path; the presenter answers through the
 * RealNameView callbacks, which either notify the caller's callback and LGRealNameManagerImpl and
 * close, or show the error under the ID field.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.WindowKeyBoardUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpannableStringUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.helper.RealNameStateHelper;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.presenter.RealNameContract;
import com.ss.union.game.sdk.core.realName.presenter.RealNamePresenter;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;

import java.util.HashMap;
import java.util.Map;

public class RealNameFragment extends BaseFragment<LGRealNameCallback, RealNamePresenter> implements RealNameContract.RealNameView {

    /**
     * Window-type codes passed to newInstance and kept in bundleType. In this class only
     * KEY_TYPE_REAL_NAME_INVOKE_OUTER and KEY_TYPE_FROM_PAY change behaviour; the type is also
     * passed to the close-window log event.
     */
    public static final int TYPE_ACCOUNT_REAL_NAME_ALTER_LOGIN = 101;
    public static final int TYPE_AFTER_GUEST_LOGIN = 102;

    public static final int TYPE_DEVICE_REAL_NAME_AFTER_INIT = 100;

    public static final int TYPE_TEENAGER_ANTI_ADDI = 105;
    public static final int TYPE_CREATE_GUEST_FAIL = 103;

    private static final String BUNDLE_TYPE_KEY = "key_bundle_type";
    private static final String SHOW_CLOSE_BTN_KEY = "key_show_close_btn";

    public static final int KEY_TYPE_VISITOR_TIME_LIMITED = 104;
    public static final int KEY_TYPE_REAL_NAME_INVOKE_OUTER = 108;
    // 支付
    public static final int KEY_TYPE_FROM_PAY = 109;

    public static final int KEY_TYPE_22_POINT_REAL_NAME_TEENAGER = 106;

    public static final int KEY_TYPE_22_POINT_UN_REAL_NAME_TEENAGER = 107;

    LinearLayout formLayout;
    ImageView closeBtn;
    /**
     * Starts as true; initArgument recomputes it, and initListener uses it to show or hide the
     * close button.
     */
    private boolean canClose = true;
    ImageView nameDeleteBtn;
    ImageView cardDeleteBtn;
    EditText nameEdit;
    EditText cardEdit;
    TextView cardErrorText;
    TextView nameErrorText;
    TextView nextButton;
    ProgressBar loadingBar;
    FrameLayout submitLayout;
    TextView msgText;
    ImageView backBtn;

    View rootView;

    private CheckBox privacyCheckBox;
    private TextView privacyText;

    /**
     * Stays 0 when the arguments carry no type, since initArgument uses the current field value as
     * the default.
     */
    private int bundleType;
    private static final String ID_LENGTH_ERROR_MESSAGE = "身份证长度不能超过18位！";
    private static final String ID_FORMAT_ERROR_MESSAGE = "填写格式不正确";
    private static final String ILLEGAL_CHAR_MESSAGE = "身份证有非法字符！";
    /**
     * Passed to updateInputState: STATE_ERROR marks the ID field red and sets cardError,
     * STATE_NORMAL hides the label and clears both.
     */
    private static final int STATE_ERROR = 1;
    private static final int STATE_NORMAL = 2;

    /**
     * Keeps the keyboard listener registered on the activity window so onDestroyView can release
     * it.
     */
    private WindowKeyBoardUtils keyboardObserver;

    /**
     * Guard for the submit click: while the agreement box is unchecked it shows a toast and blocks
     * the request.
     */
    private boolean checkPrivacyAgreed() {
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.getInstance().toast("阅读并同意底部协议才可进行实名认证");
            return false;
        }
        return true;
    }

    /**
     * The type and close flag travel in the arguments Bundle and are read back in initArgument;
     * the callback is set directly on the instance.
     */
    public static RealNameFragment newInstance(int type, boolean showCloseBtn, LGRealNameCallback callback) {
        Bundle bundle = new Bundle();
        RealNameFragment fragment = new RealNameFragment();
        bundle.putInt(BUNDLE_TYPE_KEY, type);
        bundle.putBoolean(SHOW_CLOSE_BTN_KEY, showCloseBtn);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    @SuppressWarnings("unused")
    public static void show(int type, LGRealNameCallback callback) {
        new OperationBuilder(newInstance(type, true, callback)).show();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        bundleType = bundle.getInt(BUNDLE_TYPE_KEY, bundleType);
        if (bundleType == KEY_TYPE_REAL_NAME_INVOKE_OUTER) {
            canClose = true;
        } else {
            boolean showCloseBtn = bundle.getBoolean(SHOW_CLOSE_BTN_KEY, true);
            if (!showCloseBtn) {
                canClose = false;
            } else {
                if (ConfigManager.LoginConfig.isNoUserLogin()) {
                    canClose = GameOptionConfig.GameOption.AntiAddiction.Device.isRealNameWindowCanClose();
                } else {
                    canClose = GameOptionConfig.GameOption.AntiAddiction.Account.isRealNameWindowCanClose();
                }
            }
        }
        return true;
    }

    @Override
    protected void initData() {

    }

    /**
     * Back does what the close button does, and nothing while the window can't be closed.
     */
    @Override
    protected boolean onBackPressed() {
        return !canClose || closeBtn.performClick();
    }

    @Override
    protected void initView() {
        rootView = findViewById("root_view");
        formLayout = (LinearLayout) findViewById("lg_rl_ll");
        closeBtn = (ImageView) findViewById("lg_rl_close");
        nameDeleteBtn = (ImageView) findViewById("lg_name_del_iv");
        cardDeleteBtn = (ImageView) findViewById("lg_card_del_iv");
        nameEdit = (EditText) findViewById("lg_rl_name_et");
        cardEdit = (EditText) findViewById("lg_rl_card_et");
        cardErrorText = (TextView) findViewById("lg_card_error_tv");
        nameErrorText = (TextView) findViewById("lg_name_error_tv");
        nextButton = (TextView) findViewById("lg_rl_next");
        loadingBar = (ProgressBar) findViewById("lg_rl_loading");
        submitLayout = (FrameLayout) findViewById("lg_submit_fl");
        msgText = (TextView) findViewById("real_name_msg_tv");
        backBtn = (ImageView) findViewById("lg_real_name_back");
        privacyCheckBox = (CheckBox) findViewById("lg_privacy_checkbox");
        // Widens the checkbox's touch area so the small box is easier to tap.
        UIUtils.expandClickRegion(privacyCheckBox, 36);
        privacyText = (TextView) findViewById("lg_real_name_privacy_container");
        int textIdLen = "认证服务协议".length();
        // The whole agreement text is underlined and clickable, and a tap opens the
        // identity-verification protocol.
        privacyText.setText(SpannableStringUtils.create("认证服务协议")
                .setUnderLine(0, textIdLen)
                .setClickable(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        LGPrivacyPolicyManager.openIdentifyProtocol(RealNameFragment.this);
                    }

                    // An empty body skips ClickableSpan's default drawing, which would recolour
                    // the text with the link colour and add its own underline, so the text keeps
                    // its own colour and the underline set on the span.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // must keep empty
                    }
                }, 0, textIdLen).makeText());
        // A transparent highlight stops the span from flashing a coloured block when tapped.
        privacyText.setHighlightColor(Color.parseColor("#00000000"));
        // Without a LinkMovementMethod the TextView does not pass touches on to the ClickableSpan.
        privacyText.setMovementMethod(new LinkMovementMethod());
        // Reads bundleType, so it depends on initArgument having already run.
        reportShowEvent();
    }

    @Override
    protected void initListener() {
        nameDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nameEdit != null) {
                    nameEdit.setText("");
                }
            }
        });
        cardDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardEdit != null) {
                    cardEdit.setText("");
                }
            }
        });
        // Runs once before any text is entered; with both flags still true it starts the submit
        // button disabled.
        updateSubmitState();
        // Focusing the ID field hides any shown error and red background, which also clears
        // cardError until the next edit checks the ID again.
        cardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    updateInputState(STATE_NORMAL, null);
                    RealNameLogEvent.realNameWindowIDNumberInputClick();
                }
            }
        });
        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, "11010519491231002x" (18 characters) passes isLegalId and clears
                // cardError, "1234567890123" (13) leaves cardError true with no message, and a
                // 19-character input shows the length error.
                String input = cardEdit.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    int length = input.length();
                    if (length > 0) {
                        // Only lengths 15 and 18 are validated, and only lengths over 18 are
                        // flagged. Lengths 1–14 and 16–17 show no error but keep submit
                        // disabled, so it is enabled only while a legal 15- or 18-character ID
                        // is entered.
                        cardError = true;
                        if (length >= 15) {
                            if (length == 15 || length == 18) {
                                if (!isLegalId(input)) {
                                    updateInputState(STATE_ERROR, ID_FORMAT_ERROR_MESSAGE);
                                } else {
                                    updateInputState(STATE_NORMAL, null);
                                }
                            } else if (length > 18) {
                                updateInputState(STATE_ERROR, ID_LENGTH_ERROR_MESSAGE);
                            }
                        }
                        if (cardDeleteBtn != null && cardDeleteBtn.getVisibility() == View.GONE) {
                            cardDeleteBtn.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Clearing the field resets the error display; submit still stays off because
                    // updateSubmitState also checks for empty text.
                    updateInputState(STATE_NORMAL, null);
                    if (cardDeleteBtn != null && cardDeleteBtn.getVisibility() == View.VISIBLE) {
                        cardDeleteBtn.setVisibility(View.GONE);
                    }
                }
                updateSubmitState();
            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    RealNameLogEvent.realNameWindowNameInputClick();
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // nameEmpty only tracks whether the name is empty; its content is not otherwise
                // checked here.
                if (editable != null && editable.length() > 0) {
                    if (nameDeleteBtn != null && nameDeleteBtn.getVisibility() == View.GONE) {
                        nameDeleteBtn.setVisibility(View.VISIBLE);
                    }
                    nameEmpty = false;
                } else {
                    if (nameDeleteBtn != null && nameDeleteBtn.getVisibility() == View.VISIBLE) {
                        nameDeleteBtn.setVisibility(View.GONE);
                    }
                    nameEmpty = true;
                }
                updateSubmitState();
            }
        });
        // Closing reports -1004 as a dismissing failure, which tells the global manager and the
        // callback and closes the window, then logs the close with the window type.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFailure(-1004, true);
                RealNameLogEvent.closeRealNameWindow(bundleType);
                close();
            }
        });
        // The listener sits on the container, which updateSubmitState disables until the form is
        // complete; the privacy box is checked only when clicked.
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkPrivacyAgreed()) {
                    return;
                }
                RealNameLogEvent.realNameWindowSubmitClick();
                submit();
            }
        });
        // Back only records the unnamed page event and steps back; no failure reaches the callback
        // or the global manager.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithFailure(-1004, false);
            }
        });
        if (canClose) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
        backBtn.setVisibility(canShowBack() ? View.VISIBLE : View.GONE);

        showPayMessage();

        // Scrolls the root up by 85 dp when the keyboard appears so the form stays visible. The
        // half-shift check keeps repeated show events from stacking: from scrollY 0 it scrolls to
        // 85 dp, and a second event finds scrollY at 85 dp, above the 42.5 dp threshold, and does
        // nothing. Hiding always scrolls back to the top.
        keyboardObserver = WindowKeyBoardUtils.setListener(getActivity().getWindow(), new WindowKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyboardHeight) {
                if (rootView != null && rootView.getScrollY() < UIUtils.dip2Px(85.0F) / 2) {
                    rootView.scrollBy(0, UIUtils.dip2Px(85.0F));
                }
            }

            @Override
            public void keyBoardHide(int oldKeyboardHeight) {
                if (rootView != null) {
                    rootView.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The listener is registered on the activity window, which outlives this view, so it is
        // released here.
        super.onDestroyView();
        if (keyboardObserver != null) {
            keyboardObserver.release();
        }
    }

    private void showPayMessage() {
        // Only the payment entry point swaps in its own message; other types keep the text from
        // the layout.
        if (bundleType == KEY_TYPE_FROM_PAY) {
            msgText.setText(ResourceUtils.getString("lg_tt_ss_real_name_msg_for_pay"));
        }
    }

    private void updateSubmitState() {
        // Submit is enabled only when both fields have text, nameEmpty is false and cardError is
        // false; the button and its container are always toggled together.
        if (TextUtils.isEmpty(nameEdit.getText().toString()) || TextUtils.isEmpty(cardEdit.getText().toString()) || nameEmpty || cardError) {
            if (submitLayout != null) {
                submitLayout.setEnabled(false);
                nextButton.setEnabled(false);
            }
        } else {
            if (submitLayout != null) {
                submitLayout.setEnabled(true);
                nextButton.setEnabled(true);
            }
        }
    }

    private void submit() {
        // The spinner replaces the button until a presenter callback puts it back.
        loadingBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        hideKeyboard();
        String name = nameEdit.getText().toString();
        String card = cardEdit.getText().toString();
        // Logged-in users are verified against their account and everyone else against the device;
        // each answer comes back through the matching RealNameView callback.
        if (LGAccountDataUtil.isLogined()) {
            submitAccountRealName(card, name);
        } else {
            submitDeviceRealName(card, name);
        }
    }

    /**
     * Both start true so the form counts as incomplete until the watchers see valid input.
     */
    boolean nameEmpty = true;
    boolean cardError = true;


    @Override
    protected void loadData() {

    }

    @Override
    protected RealNamePresenter initPresenter() {
        return new RealNamePresenter();
    }

    private void reportShowEvent() {
        // Type 108 logs no show event here; other types log the passive-show event for a guest
        // account, a non-guest account or the device.
        boolean isGlobalWindow = bundleType == KEY_TYPE_REAL_NAME_INVOKE_OUTER;
        if (LGAccountDataUtil.isLogined()) {
            if (!isGlobalWindow) {
                if (LGAccountDataUtil.isVisitor()) {
                    RealNameLogEvent.accountGuestRealNameWindowShowBeiDong();
                } else {
                    RealNameLogEvent.accountNonGuestRealNameWindowShowBeiDong();
                }
            }
        } else {
            // 设备未登录
            if (!isGlobalWindow) {
                RealNameLogEvent.deviceRealNameWindowShowBeiDong();
            }
        }
    }

    private void submitAccountRealName(String card, String name) {
        mPresenter.requestAccountRealName(card, name);
    }

    @Override
    public void onAccountRealNameSuccess(boolean isFirst, boolean isAdult) {
        onRealNameSuccess(isFirst, isAdult);
    }

    @Override
    public void onAccountRealNameFailure(int code, String message) {
        onRealNameFailed(code, message);
    }

    private void submitDeviceRealName(String card, String name) {
        mPresenter.requestDeviceRealName(card, name);
    }

    @Override
    public void onDeviceRealNameSuccess(boolean isFirst, boolean isAdult) {
        // Only the device path updates the adult state in RealNameStateHelper, and it does so
        // after onRealNameSuccess has already asked the window to close.
        onRealNameSuccess(isFirst, isAdult);
        RealNameStateHelper.updateAdultState(isAdult);
    }

    @Override
    public void onDeviceRealNameFailure(int code, String message) {
        onRealNameFailed(code, message);
    }

    /**
     * The success log event fires only for a first verification; the caller's callback and the
     * global manager are both told, and then the window closes.
     */
    private void onRealNameSuccess(boolean isFirst, boolean isAdult) {
        if (isFirst) {
            RealNameLogEvent.reportRealNameSuccess(isAdult);
        }
        loadingBar.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        if (getCallback() != null) {
            getCallback().onSuccess(isFirst, isAdult);
        }
        LGRealNameManagerImpl.getInstance().globalRealNameSuccess(isFirst, isAdult);
        close();
    }

    private void onRealNameFailed(int code, String message) {
        RealNameLogEvent.reportRealNameFail("" + code);
        loadingBar.setVisibility(View.GONE);
        // The label under the ID field also shows server errors; cardError is left as it was, so
        // submit stays enabled for a retry.
        cardErrorText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        // Code 40001, whose local message says the account is already verified, fails and closes
        // the window instead of showing an error. For other codes a server message takes priority
        // over the local table.
        if (code == 40001) {
            finishWithFailure(code, true);
        } else if (!TextUtils.isEmpty(message)) {
            cardErrorText.setText(message);
        } else {
            cardErrorText.setText(getErrorMessage(code));
        }
    }

    private void updateInputState(int state, String errorMessage) {
        // Does nothing before the views are bound.
        if (cardEdit == null || cardErrorText == null) {
            return;
        }
        switch (state) {
            case STATE_ERROR:
                // An error with no message still turns the field red and blocks submit, but leaves
                // the label as it was.
                if (!TextUtils.isEmpty(errorMessage)) {
                    cardErrorText.setVisibility(View.VISIBLE);
                    cardErrorText.setText(errorMessage);
                }
                cardEdit.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_real_name_input_error"));
                cardError = true;
                break;
            case STATE_NORMAL:
                if (cardErrorText.getVisibility() == View.VISIBLE) {
                    cardErrorText.setVisibility(View.GONE);
                }
                cardEdit.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_selector_real_name_input"));
                cardError = false;
                break;
        }
    }


    public static boolean isLegalId(String id) {
        // Accepts exactly 15 digits, or 17 digits followed by a digit or X; upper-casing first
        // lets a lowercase x pass. Only the shape is checked: "123456789012345" passes and
        // "12345678901234567Y" fails. The argument must be non-null.
        return (id.toUpperCase()).matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    private void finishWithFailure(int code, boolean isDismiss) {
        // Every call records the unnamed-status page event, whether or not the window is
        // dismissed.
        Map<String, String> map = new HashMap<>();
        map.put("realname_status", "unnamed");
        PageStater.onEvent("ohayoo_sdk_realname", map);
        if (isDismiss) {
            // The message sent with the failure always comes from the local table, even when the
            // server had sent its own text.
            LGRealNameManagerImpl.getInstance().globalRealNameFail(code, getErrorMessage(code));
            if (getCallback() != null) {
                getCallback().onFail(code, getErrorMessage(code));
            }
            close();
        } else {
            back();
        }
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_real_name_authentication";
    }

    private static String getErrorMessage(int code) {
        // Any code not listed here, including unknown server codes, falls back to the generic
        // server-error text.
        switch (code) {
            case 4:
                return "参数错误";
            case 40000:
                return "不能对游客账号进行实名";
            case 40001:
                return "该账号已经完成实名认证";
            case 40002:
                return "身份证号不合法";
            case 40003:
                return "实名认证失败";
            case 41000:
                return "当天实名认证次数达到限制";
            case 10002:
                return "自动登录token不合法";
            case -1004:
                return "取消实名认证";
            default:
                return "服务器出错,请稍后重试";
        }
    }
}
