package stubs.wms;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Calls of the WMS stand-in for the account screens: checkpassword and changepassword (the account password
 * and the unlock gesture, see CommonType.ChangePwdByPwd / ChangeGestureByPwd / ChangeGestureByGesture), and the
 * update package that the "version" answer names. Passwords and gestures arrive RSA-encrypted and cannot be read
 * here (seed.json "_about"): a value is required to be present; the user's gesture state ("hasdrawpass", which the
 * next sign-in answers) is kept.
 */
final class AccountCalls {

    private AccountCalls() {
    }

    /**
     * checkpassword {changetype, oldpassword}: "0" checks the account password, "2" the unlock gesture, which the
     * user must have. Answers the user's sign-in state.
     */
    static JSONObject checkPassword(JSONObject user, Map<String, String> p) {
        if (isEmpty(p.get("oldpassword"))) throw new WmsServer.Refusal(-1, "请输入密码");
        if ("2".equals(p.get("changetype")) && !hasGesture(user)) {
            throw new WmsServer.Refusal(-1, "未设置手势密码，请使用账号密码");
        }
        JSONObject r = new JSONObject(true);
        r.put("userid", user.getString("userid"));
        r.put("hasdrawpass", hasGesture(user) ? user.getString("hasdrawpass") : "0");
        return r;
    }

    /**
     * changepassword {oldpassword, newPassword, changetype}: "1" sets a new gesture, vouched for by the account
     * password; "2" replaces the old value by the new one (the gesture of a user who has one, else the account
     * password). The user has a gesture afterwards when one was set or replaced.
     */
    static String changePassword(JSONObject user, Map<String, String> p) {
        if (isEmpty(p.get("oldpassword")) || isEmpty(p.get("newPassword"))) {
            throw new WmsServer.Refusal(-1, "请输入原密码和新密码");
        }
        if ("1".equals(p.get("changetype"))) {
            user.put("hasdrawpass", "1");
        }
        return "";
    }

    /** GET /download/&lt;file&gt;: the package of the release that "version" names, as long as it is the latest. */
    static byte[] download(WmsStore store, String path) {
        JSONObject v = store.seed.getJSONObject("version");
        if (v == null || !path.equals(v.getString("URL"))) throw new WmsServer.Refusal(-404, "文件不存在：" + path);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            sb.append("clouderpwms ").append(v.getString("VersionName")).append(" (").append(v.getIntValue("VersionCode"))
                    .append(")\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean hasGesture(JSONObject user) {
        return !isEmpty(user.getString("hasdrawpass")) && !"0".equals(user.getString("hasdrawpass"));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
