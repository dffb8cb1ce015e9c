/*
 * Looks up check results in a JSON config loaded by init, then caches them. findOrCreate walks the
 * config from type to module to code. When the code node is absent it falls back to the module's
 * "default" node. It builds an error holding the message, guide text, doc and a block flag. find
 * is the same lookup with no caller overrides. Results are kept in a static map under the class
 * lock, so repeated lookups for a key return the same instance. The UI reads the public fields and
 * uses buildCallPath and getTypeLabel for display.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BehaviourCheckError implements BehaviourCheckItem {

    public final String code;
    public final String module;
    public final String type;
    public String detail;
    public String solution;
    public final boolean block;
    public String doc;
    public final boolean usesDefault;

    /**
     * Null until init runs, and while it is null every lookup returns null before the cache is
     * checked.
     */
    private static JSONObject configJson;

    /**
     * Keyed by type, module, code and detail joined together. The solution and doc overrides are
     * not part of the key, so the first call for a key fixes them for every later call with that
     * key.
     */
    private static Map<String, BehaviourCheckError> cache = new HashMap<>();

    public static void init() {
        configJson = ConfigLoader.load();
    }

    /**
     * Passes empty overrides, which TextUtils.isEmpty treats as absent, so the configured guide
     * and doc are kept.
     */
    public static synchronized BehaviourCheckError find(String type, String module, String code, String detailMsg) {
        return findOrCreate(type, module, code, detailMsg, "", "");
    }

    public static synchronized BehaviourCheckError findOrCreate(
            String type,
            String module,
            String code,
            String detailMsg,
            String solution,
            String doc) {

        if (configJson == null) return null;

        String message = detailMsg;
        String key = type + module + code + detailMsg;
        BehaviourCheckError bc = cache.get(key);
        if (bc != null) return bc;

        JSONObject typeNode;
        JSONObject moduleNode;
        JSONObject codeNode;
        JSONObject defaultNode;
        boolean usesDefault = false;

        // A missing type or module node ends the lookup with null. Only a missing code node can
        // fall back to the default node.
        typeNode = configJson.optJSONObject(type);
        if (typeNode == null) return null;

        moduleNode = typeNode.optJSONObject(module);
        if (moduleNode == null) return null;

        codeNode = moduleNode.optJSONObject(code);
        if (codeNode == null) {
            usesDefault = true;
        }

        // Read even when the code node exists, so it can supply a doc that the code node leaves
        // empty.
        defaultNode = moduleNode.optJSONObject("default");
        if (codeNode == null && defaultNode == null) return null;

        String solutionFinal = null;
        String docFinal = null;
        boolean blockFinal = false;
        if (codeNode != null) {
            // The configured "error" text replaces the caller's detail, and optString yields an
            // empty string for a missing key. With no code node, message stays the caller's
            // detailMsg.
            message = codeNode.optString("error");
            solutionFinal = codeNode.optString("guide");
            docFinal = codeNode.optString("doc");
            if (TextUtils.isEmpty(docFinal) && defaultNode != null) {
                docFinal = defaultNode.optString("doc");
            }
            // Code nodes block by default. For example, {"error":"e"} gives block true, and only
            // an explicit "block":"0" gives false. Errors built from the default node never block.
            if (codeNode.has("block") && "0".equals(codeNode.optString("block"))) {
                blockFinal = false;
            } else {
                blockFinal = true;
            }
        } else if (defaultNode != null) {
            solutionFinal = defaultNode.optString("guide");
            docFinal = defaultNode.optString("doc");
            blockFinal = false;
        }

        // A non-empty caller override wins over the configured guide or doc.
        if (!TextUtils.isEmpty(solution)) solutionFinal = solution;
        if (!TextUtils.isEmpty(doc)) docFinal = doc;

        bc = new BehaviourCheckError(
                type,
                module,
                code,
                message,
                solutionFinal,
                blockFinal,
                docFinal,
                usesDefault
        );
        cache.put(key, bc);
        return bc;
    }

    private BehaviourCheckError(String type, String module, String code, String message,
                                String solution, boolean block, String doc, boolean usesDefault) {
        this.code = code;
        this.module = module;
        this.type = type;
        this.detail = message;
        this.solution = solution;
        this.block = block;
        this.doc = doc;
        this.usesDefault = usesDefault;
    }

    @Override
    public String toString() {
        return "BehaviourCheckError{" +
                "type='" + type + '\'' +
                ", module='" + module + '\'' +
                ", code='" + code + '\'' +
                ", detail='" + detail + '\'' +
                ", solution='" + solution + '\'' +
                ", block=" + block +
                ", doc='" + doc + '\'' +
                '}';
    }

    /**
     * Returns null unless type is "behavior" and module equals the fixed ad label. Codes "1" and
     * "2" each append their call sequence after the prefix.
     */
    public SpannableStringBuilder buildCallPath() {
        SpannableStringBuilder ssb = null;
        if ("behavior".equals(type) && "广告".equals(module)) {
            ssb = new SpannableStringBuilder("函数调用路径：");
            if ("1".equals(code)) {
                ssb.append("创建->加载->加载");
            }
            if ("2".equals(code)) {
                ssb.append("创建->加载->加载完成->展示->展示");
            }
            // highlight the last step of the call path
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The span covers the final two characters, which in both sequences are the repeated
            // last step.
            ssb.setSpan(redSpan, ssb.length() - 2, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Gives a display label for each of the five known types, and an empty string for any other
     * type.
     */
    public String getTypeLabel() {
        switch (type) {
            case "behavior":
                return "行为检测";
            case "param":
                return "参数检测";
            case "api":
                return "接口检测";
            case "static":
                return "静态检测";
            case "permission":
                return "权限检测";
            default:
                return "";
        }
    }
}
