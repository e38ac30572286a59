/*
 * Builds behaviour-check error records and caches them for reuse. getInstance takes the caller's
 * text first and then rules looked up through RegularConfig, tried by code, then by code plus
 * detail, then by a default entry. It fills in fallback text, reports errors that matched no
 * specific rule through BehaviourCheckReporter, and caches each result in a static map. It returns
 * null while ConfigManager's env check is off. The nested Init, Ad and NoAccountPay classes fix
 * the module and error type, then forward to getInstance; Ad first remaps some known code/detail
 * pairs.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.rule.RegularConfig;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.reporter.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.utils.SDKEngineUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 错误日志实体
 */
public class BCError {

    /**
     * Keys read from a rule JSON object: ERROR_KEY supplies the detail, GUIDE_UNITY_KEY and
     * GUIDE_KEY the solution, DOC_KEY the doc. DEFAULT_KEY is the rule code used for the fallback
     * lookup.
     */
    private static final String ERROR_KEY = "error";
    private static final String GUIDE_KEY = "guide";
    private static final String GUIDE_UNITY_KEY = "guide_unity";
    private static final String BLOCK_KEY = "block";
    private static final String DOC_KEY = "doc";
    private static final String DEFAULT_KEY = "default";

    /**
     * Shared by all callers and only touched inside the synchronized getInstance methods; the
     * shown code never removes entries, so an instance lives for the whole process once created.
     */
    private static Map<String, BCError> cache = new HashMap<>();

    public final ErrorType type;
    public final BCModuleEnum module;
    public final String code;

    /**
     * These three are public and mutable on a cached, shared instance, so changing one is seen by
     * every later caller that gets the same id.
     */
    public String detail;
    public String solution;
    public String doc;
    /**
     * True when neither the caller's text nor a code or code_detail rule matched, even if the
     * default rule then supplied text.
     */
    public final boolean isUnknownIssue;

    private BCError(
            ErrorType errorType,
            BCModuleEnum module,
            String code,
            String detail,
            String solution,
            String doc,
            boolean isUnknownError
    ) {
        this.code = code;
        this.module = module;
        this.type = errorType;
        this.detail = detail;
        this.solution = solution;
        this.doc = doc;
        this.isUnknownIssue = isUnknownError;
    }

    /**
     * A non-empty caller detail wins; otherwise the rule's "error" text is used, or "" when the
     * rule has none.
     */
    private static String pickDetail(JSONObject json, String detail) {
        return TextUtils.isEmpty(detail) ? json.optString(ERROR_KEY, "") : detail;
    }

    /**
     * A non-empty caller solution wins. Otherwise, on the Unity engine "guide_unity" is tried
     * first, and "guide" is used when that is empty or absent.
     */
    private static String pickSolution(JSONObject json, String solution) {
        if (TextUtils.isEmpty(solution)) {
            if (SDKEngineUtils.isUnityEngine()) {
                solution = json.optString(GUIDE_UNITY_KEY, "");
            }
            if (TextUtils.isEmpty(solution)) {
                solution = json.optString(GUIDE_KEY, "");
            }
        }
        return solution;
    }

    private static String pickDoc(JSONObject json, String doc) {
        return TextUtils.isEmpty(doc) ? json.optString(DOC_KEY, "") : doc;
    }

    /**
     * Passes empty solution and doc, so step 1 in the full overload can never match and rule
     * lookup always runs.
     */
    public static synchronized BCError getInstance(
            @NonNull ErrorType type,
            @NonNull BCModuleEnum module,
            @NonNull String code,
            @NonNull String detail
    ) {
        return getInstance(type, module, code, detail, "", "");
    }

    /**
     * Failures from put are swallowed, so a partly filled object can be returned instead of an
     * exception.
     */
    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.code);
            json.put("typeDesc", type.desc);
            json.put("module", module.moduleName);
            json.put("code", code);
            json.put("detail", detail);
            json.put("solution", solution);
            json.put("doc", doc);
        } catch (Throwable e) {
        }
        return json;
    }

    /**
     * Returns null when the env check is off, so every factory below can return null too. Later
     * calls with the same id get the first cached instance, so any solution or doc they pass is
     * ignored.
     */
    @Nullable
    public static synchronized BCError getInstance(
            @NonNull ErrorType type,
            @NonNull BCModuleEnum module,
            @NonNull String code,
            @NonNull String detail,
            @Nullable String solution,
            @Nullable String doc
    ) {
        if (!ConfigManager.AppConfig.isOpenEnvCheck()) {
            return null;
        }
        // The key joins the four parts with no separator; solution and doc are not part of it.
        String id = type.code + module.moduleName + code + detail;
        BCError e = cache.get(id);
        if (e == null) {
            String resolvedDetail = "";
            boolean unknownError = false;
            // do/while(false) lets each matching step break straight to the shared fallback and
            // caching code below.
            do {
                // 1. 如果 detail + solution 不为空，则以此作为优先级最高的配置
                if (!TextUtils.isEmpty(detail) && !TextUtils.isEmpty(solution)) {
                    resolvedDetail = detail;
                    break;
                }
                // 2. 按 code 匹配
                JSONObject json = RegularConfig.findRule(type.code, module.moduleName, code);
                if (json != null) {
                    resolvedDetail = pickDetail(json, detail);
                    solution = pickSolution(json, solution);
                    doc = pickDoc(json, doc);
                    break;
                }
                // 3. 按 code_detail 匹配
                json = RegularConfig.findRule(type.code, module.moduleName, code + "_" + detail);
                if (json != null) {
                    resolvedDetail = pickDetail(json, detail);
                    solution = pickSolution(json, solution);
                    doc = pickDoc(json, doc);
                    break;
                }

                // 走到这一步说明未收录到新的错误信息
                unknownError = true;
                // 4. 加载默认报错
                json = RegularConfig.findRule(type.code, module.moduleName, DEFAULT_KEY);
                if (json != null) {
                    resolvedDetail = pickDetail(json, detail);
                    solution = pickSolution(json, solution);
                    doc = pickDoc(json, doc);
                } else {
                    // resolvedDetail stays "" here, so the caller's detail is replaced by the
                    // placeholder below. The detail is still used in the report and the cache key.
                    solution = "";
                    doc = "";
                }
            } while (false);

            // These fallbacks make detail and solution always non-empty in a new instance; doc can
            // still be empty.
            if (TextUtils.isEmpty(resolvedDetail)) {
                resolvedDetail = "未收录错误";
            }
            if (TextUtils.isEmpty(solution)) {
                solution = "请将错误信息提供给我们";
            }

            // This runs only when an instance is first created, so each unknown id is reported
            // once per process while it stays cached.
            if (unknownError) {
                BehaviourCheckReporter.report(type.code, module.moduleName, code, detail);
            }

            // Stores the caller's original code with the resolved detail, which can differ from
            // the detail used in the cache key.
            e = new BCError(type, module, code, resolvedDetail, solution, doc, unknownError);
            cache.put(id, e);
        }
        return e;
    }

    /**
     * Returns null here.
     */
    @Nullable
    public SpannableStringBuilder getTrace() {
        return null;
    }

    @Override
    public String toString() {
        return "BehaviourCheckError{" +
                "type='" + type + '\'' +
                ", module='" + module + '\'' +
                ", code='" + code + '\'' +
                ", detail='" + detail + '\'' +
                ", solution='" + solution + '\'' +
                ", doc='" + doc + '\'' +
                '}';
    }


    /**
     * 初始化模块错误
     */
    public static class Init {
        /**
         * The single-argument forms pass an empty detail, so rules are looked up by code, then
         * "code_", then default.
         */
        public static BCError api(@NonNull String code) {
            return getInstance(ErrorType.API, BCModuleEnum.INIT, code, "");
        }

        public static BCError behavior(@NonNull String code) {
            return getInstance(ErrorType.BEHAVIOR, BCModuleEnum.INIT, code, "");
        }

        public static BCError configuration(@NonNull String code) {
            return getInstance(ErrorType.CONFIGURATION, BCModuleEnum.INIT, code, "");
        }

        public static BCError module(@NonNull String code) {
            return getInstance(ErrorType.MODULE, BCModuleEnum.INIT, code, "");
        }

        public static BCError param(@NonNull String code) {
            return getInstance(ErrorType.PARAM, BCModuleEnum.INIT, code, "");
        }

        public static BCError api(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.API, BCModuleEnum.INIT, code, detail, solution, doc);
        }

        public static BCError behavior(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.BEHAVIOR, BCModuleEnum.INIT, code, detail, solution, doc);
        }

        public static BCError configuration(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.CONFIGURATION, BCModuleEnum.INIT, code, detail, solution, doc);
        }

        public static BCError module(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.MODULE, BCModuleEnum.INIT, code, detail, solution, doc);
        }

        public static BCError param(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.PARAM, BCModuleEnum.INIT, code, detail, solution, doc);
        }
    }


    /**
     * 广告模块错误
     */
    public static class Ad {
        /**
         * The joined "code_detail" string becomes the detail passed on. It therefore feeds the
         * cache key, and step 3 looks up customCode + "_" + id. Example: code "402" with detail
         * "no watch ad" gives id "402_no watch ad", which maps to code "3002001" with an empty
         * solution, so step 1 is skipped and the rules for "3002001" apply.
         */
        public static BCError api(@NonNull String code, String detail, String solution, String doc) {
            String id = code + "_" + detail;
            String customCode = code;
            String customSolution = solution;

            if ("402_close and no reward".equals(id)
                    || "402_no watch ad".equals(id)) {
                // 用户点叉关掉了广告，或者没有看完广告，没有拿到奖励
                customCode = "3002001";
                customSolution = "";
            } else if (id.contains("20005") || id.contains("20001")
                    || id.contains("暂无广告可用")) {
                // 暂无广告可用
                customCode = "3002002";
                customSolution = "";
            } else if ("403_AdType is invalid".equals(id)) {
                // AdType不匹配
                customCode = "3002003";
                customSolution = "";
            } else if ("100_不是国内IP".equals(id)) {
                // 不是国内IP
                customCode = "3002004";
                customSolution = "";
            } else if ("-4_资源加载中，请稍后重试".equals(id)) {
                // 资源加载中，请稍后重试
                customCode = "3002005";
                customSolution = "";
            }

            // For ids that match no branch, the original code and solution pass through unchanged.
            return getInstance(ErrorType.API, BCModuleEnum.AD, customCode, id, customSolution, doc);
        }

        public static BCError behavior(@NonNull String code) {
            return getInstance(ErrorType.BEHAVIOR, BCModuleEnum.AD, code, "");
        }


        public static BCError module(@NonNull String code) {
            return getInstance(ErrorType.MODULE, BCModuleEnum.AD, code, "");
        }

        public static BCError param(@NonNull String code) {
            return getInstance(ErrorType.PARAM, BCModuleEnum.AD, code, "");
        }

        public static BCError behavior(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.BEHAVIOR, BCModuleEnum.AD, code, detail, solution, doc);
        }


        public static BCError module(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.MODULE, BCModuleEnum.AD, code, detail, solution, doc);
        }

        public static BCError param(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.PARAM, BCModuleEnum.AD, code, detail, solution, doc);
        }


        public static BCError configuration(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.CONFIGURATION, BCModuleEnum.AD, code, detail, solution, doc);
        }
    }


    /**
     * Same forwarding pattern as Init, with the module fixed to NO_ACCOUNT_PAY.
     */
    public static class NoAccountPay {
        public static BCError api(@NonNull String code) {
            return getInstance(ErrorType.API, BCModuleEnum.NO_ACCOUNT_PAY, code, "");
        }

        public static BCError behavior(@NonNull String code) {
            return getInstance(ErrorType.BEHAVIOR, BCModuleEnum.NO_ACCOUNT_PAY, code, "");
        }


        public static BCError module(@NonNull String code) {
            return getInstance(ErrorType.MODULE, BCModuleEnum.NO_ACCOUNT_PAY, code, "");
        }

        public static BCError param(@NonNull String code) {
            return getInstance(ErrorType.PARAM, BCModuleEnum.NO_ACCOUNT_PAY, code, "");
        }

        public static BCError api(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.API, BCModuleEnum.NO_ACCOUNT_PAY, code, detail, solution, doc);
        }

        public static BCError behavior(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.BEHAVIOR, BCModuleEnum.NO_ACCOUNT_PAY, code, detail, solution, doc);
        }


        public static BCError module(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.MODULE, BCModuleEnum.NO_ACCOUNT_PAY, code, detail, solution, doc);
        }

        public static BCError param(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.PARAM, BCModuleEnum.NO_ACCOUNT_PAY, code, detail, solution, doc);
        }


        public static BCError configuration(@NonNull String code, String detail, String solution, String doc) {
            return getInstance(ErrorType.CONFIGURATION, BCModuleEnum.NO_ACCOUNT_PAY, code, detail, solution, doc);
        }
    }
}
