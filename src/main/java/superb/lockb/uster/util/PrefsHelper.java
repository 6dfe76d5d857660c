package superb.lockb.uster.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;

/**
 * Reads what the app's sign-in stored in the preferences file "user_prefs".
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public String getUserCode() {
        return prefs.getString("user_code", "");
    }

    public String getUserIdKey() {
        return prefs.getString("user_id_key", ApiConfig.KEY_USER_ID);
    }

    public String getHashKey() {
        return prefs.getString("hash_key", "hash");
    }

    public String getRechargeAccount() {
        return prefs.getString("recharge_account", "");
    }

    public String getAdUnitId() {
        return prefs.getString("ad_unit_id", "");
    }

    public String getTopAdStatus() {
        return prefs.getString("top_ad_status", "");
    }

    public String getBottomAdStatus() {
        return prefs.getString("bottom_ad_status", "");
    }

    /** The SHA-256 digest of the text's UTF-8 bytes, in lower-case hex. */
    public String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
