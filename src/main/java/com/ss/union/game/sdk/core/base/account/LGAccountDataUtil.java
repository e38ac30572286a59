/*
 * Keeps the signed-in account on the device in three places: a static User cache, a private
 * SharedPreferences file holding each user's JSON under its open_id with LAST_OPEN_ID pointing at
 * the active entry, and, for guest accounts only, an AES-encrypted file on external storage.
 * getCurrentUserLocal fills the cache from preferences on demand, and every query helper (token,
 * login type, adult, identified, login state, login kind) reads through it. saveUserData is the
 * main write path: it merges fields from the previous user, updates the cache and preferences,
 * then passes the user on to the external file, RealNameStateHelper and UidManager.
 * clearLocalUserData empties all three stores and clears the uid.
 */
package com.ss.union.game.sdk.core.base.account;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.AES;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.PermissionUtils;
import com.ss.union.game.sdk.common.util.SdcardUtils;
import com.ss.union.game.sdk.common.util.StringEncryptUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.account.uid.UidManager;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.realName.helper.RealNameStateHelper;

import java.io.File;

import org.json.JSONObject;

public class LGAccountDataUtil {
    private static final String USER_INFO_SP_NAME = "LG_USER_INFO";
    private static final String LAST_OPEN_ID_KEY = "LAST_OPEN_ID";
    private static final String LAST_MOBILE_KEY = "LAST_MOBILE";
    private static final String AES_KEY = "YOUR_AES_KEY_PLACEHOLDER";
    /**
     * Null until getCurrentUserLocal loads it or saveUserData sets it, and reset by
     * clearLocalUserData; refreshRealNameInfoAndSave reads it directly.
     */
    private static User currentUser;

    /**
     * The file sits in a hidden .light_game folder at the external storage root, named by running
     * encryptByMD5 over the package name plus a fixed suffix, so each app sharing the folder gets
     * its own file.
     */
    private static String getVisitorFilePath(Context context) {
        String fileName = StringEncryptUtils.encryptByMD5(context.getPackageName() + "_visitor_account_info");
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".light_game" + File.separator + fileName;
    }

    private static void deleteVisitorFile(Context context) {
        try {
            String filePath = getVisitorFilePath(context);
            FileUtils.deleteFile(filePath);
        } catch (Exception e) {
            LogUtils.log("fun_account 帐号", "Exception:" + e);
        }
    }

    public static void clearLocalUserData() {
        SharedPreferences sharedPreferences = getUserInfoSp();
        if (sharedPreferences != null) {
            // Clearing the whole file also drops LAST_OPEN_ID, so the next getCurrentUserLocal
            // finds no open id and stays null instead of reloading the old user.
            sharedPreferences.edit().clear().apply();
        }
        currentUser = null;
        deleteVisitorFile(GlobalApplicationUtils.getContext());
        // Besides removing the uid, clearUid requests the device-level uid again from the network.
        UidManager.clearUid();
    }

    /**
     * When the cache is empty it reads the JSON stored under the last open id. A missing entry
     * yields "", which JSONObject rejects; the exception is swallowed and null is returned, so a
     * failed load is tried again on the next call.
     */
    public static User getCurrentUserLocal() {
        if (currentUser == null) {
            String openId = getCurrentUserOpenId();
            if (!TextUtils.isEmpty(openId)) {
                try {
                    JSONObject jsonObject = new JSONObject(getUserInfoSp().getString(openId, ""));
                    currentUser = User.parseUser(jsonObject);
                    // A user restored without a login type or token is kept, but isLogined reports
                    // it as logged out.
                    if (TextUtils.isEmpty(currentUser.login_type) || TextUtils.isEmpty(currentUser.token)) {
                        currentUser.mIsLogin = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return currentUser;
    }

    public static String getLoginToken() {
        User user = getCurrentUserLocal();
        if (user != null) {
            return user.token;
        }
        return "";
    }

    public static String getLoginType() {
        User user = getCurrentUserLocal();
        if (user != null) {
            return user.login_type;
        }
        return "";
    }

    /**
     * Masks the middle four digits of each 11-digit run: 13812345678 becomes 138****5678. Shorter
     * strings come back unchanged, and a null input throws inside the try and is returned as null.
     */
    public static String getMobileWithRegular(String mobile) {
        try {
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {
        }
        return mobile;
    }

    public static boolean isAdult() {
        User user = getCurrentUserLocal();
        if (user != null) {
            return user.is_adult;
        }
        return false;
    }

    /**
     * With no stored user, the player is treated as logging in for the first time.
     */
    public static boolean isFirstLogin() {
        User user = getCurrentUserLocal();
        if (user == null) {
            return true;
        }
        return user.isFirstLogin;
    }

    public static boolean isIdentifyValidated() {
        User user = getCurrentUserLocal();
        if (user != null) {
            return user.is_identify_validated;
        }
        return false;
    }

    public static boolean isLogined() {
        User user = getCurrentUserLocal();
        return user != null && user.mIsLogin;
    }

    public static VisitorUser readUserDataFromSD(Context context) {
        VisitorUser visitorUser = null;
        // Returns null if storage is not mounted, read permission is missing, the file is empty,
        // the decrypted text is empty or the decoded user lacks a token or open id; read or parse
        // exceptions are only logged.
        if (SdcardUtils.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (PermissionUtils.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                LogUtils.log("fun_account 帐号", "readUserDataFromSD()");
                try {
                    String accountInfoPath = getVisitorFilePath(context);
                    String content = FileUtils.readFile(accountInfoPath);
                    if (TextUtils.isEmpty(content)) {
                        return null;
                    }
                    String json = AES.decrypt(content, AES_KEY);
                    if (!TextUtils.isEmpty(json)) {
                        visitorUser = VisitorUser.fromJSON(new JSONObject(json));
                        if (isVisitorUserValid(visitorUser)) {
                            return visitorUser;
                        } else {
                            return null;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log("fun_account 帐号", "Exception:" + Log.getStackTraceString(e));
                }
            }
        }

        return visitorUser;
    }

    /**
     * Works on the static field without loading it, so it does nothing until a user has been
     * loaded or saved in this process.
     */
    public static void refreshRealNameInfoAndSave(boolean isIdentifyValidated, boolean isAdult) {
        if (currentUser != null) {
            currentUser.is_identify_validated = isIdentifyValidated;
            currentUser.is_adult = isAdult;
            saveUserData(currentUser);
        }
    }

    public static void saveUserData(User user) {
        if (user == null) return;

        // The previous user is read before currentUser is replaced, so a new user without a mobile
        // keeps the last known number.
        User localUser = getCurrentUserLocal();
        if (TextUtils.isEmpty(user.mobile) && localUser != null && !TextUtils.isEmpty(localUser.mobile)) {
            user.mobile = localUser.mobile;
        }
        // galaxy_open_id is copied over only when the new user has the same open id as the cached
        // one and brings no value of its own.
        if (currentUser != null && user.open_id != null && user.open_id.equals(currentUser.open_id)) {
            if (TextUtils.isEmpty(user.galaxy_open_id)) {
                user.galaxy_open_id = currentUser.galaxy_open_id;
            }
        }
        // Saving counts as a login, unless login type or token is empty, which is the same check
        // getCurrentUserLocal applies.
        user.mIsLogin = true;
        currentUser = user;
        if (TextUtils.isEmpty(currentUser.login_type) || TextUtils.isEmpty(currentUser.token)) {
            currentUser.mIsLogin = false;
        }
        SharedPreferences.Editor editor = getUserInfoSp().edit();
        editor.putString(user.open_id, user.toJson().toString());
        editor.putString(LAST_OPEN_ID_KEY, user.open_id);
        if (!TextUtils.isEmpty(user.mobile)) {
            editor.putString(LAST_MOBILE_KEY, user.mobile);
            // Cloud-phone logins also store the mobile number as a key pointing to its open id.
            if (LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE.getName().equals(user.login_type)) {
                editor.putString(user.mobile, user.open_id);
            }
        }
        editor.apply();

        // The external copy is written only for guest users that pass isVisitorUserValid; see
        // saveUserData2SD.
        VisitorUser visitorUser = new VisitorUser(user, true);
        saveUserData2SD(GlobalApplicationUtils.getContext(), visitorUser);
        RealNameStateHelper.onUserUpdated(user);
        //保存uid
        UidManager.saveUid(user.uid);
    }

    /**
     * Writes the encrypted JSON only when the user is valid, storage is mounted, write permission
     * is granted and the login type is guest. In every other case it returns silently, and write
     * errors are only logged.
     */
    public static void saveUserData2SD(Context context, VisitorUser userInfo) {
        if (!isVisitorUserValid(userInfo)) return;
        if (SdcardUtils.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(userInfo.user.login_type)) {
                    try {
                        String accountInfoPath = getVisitorFilePath(context);
                        String content = userInfo.toJSON().toString();
                        FileUtils.writeToExternal(AES.encrypt(content, AES_KEY), accountInfoPath);
                        LogUtils.log("fun_account 帐号", "saveUserData2SD():" + "filePath" + new File(accountInfoPath).getName() + ",user:" + userInfo.user.nick_name);
                    } catch (Exception e) {
                        LogUtils.log("fun_account 帐号", "Exception:" + e);
                    }
                }
            }
        }
    }

    /**
     * A visitor record is usable only with a user, a non-empty token and a non-empty open id.
     */
    private static boolean isVisitorUserValid(VisitorUser userInfo) {
        return !(userInfo == null || userInfo.user == null || TextUtils.isEmpty(userInfo.user.token) || TextUtils.isEmpty(userInfo.user.open_id));
    }

    public static String getCurrentUserOpenId() {
        // An empty string means no user has been saved since the last clear.
        return getUserInfoSp().getString(LAST_OPEN_ID_KEY, "");
    }

    public static SharedPreferences getUserInfoSp() {
        return GlobalApplicationUtils.getContext().getSharedPreferences(USER_INFO_SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDyLogin() {
        User currentUser = getCurrentUserLocal();
        return currentUser != null && LGAccountConstant.LoginType.LOGIN_TYPE_DY.getName().equals(currentUser.login_type);

    }

    public static boolean isVisitor() {
        User currentUser = getCurrentUserLocal();
        return currentUser != null && LGAccountConstant.LoginType.LOGIN_TYPE_GUEST.getName().equals(currentUser.login_type);
    }
}
