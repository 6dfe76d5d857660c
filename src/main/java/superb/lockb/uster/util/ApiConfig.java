package superb.lockb.uster.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The API's addresses, request keys and the headers every request sends.
 */
public class ApiConfig {

    // Setting: the API's base address, the replacement in stubs/ on this machine.
    public static final String BASE_URL = "http://127.0.0.1:8470/";

    public static final String URL_BALANCE = BASE_URL + "balance";
    public static final String URL_PAYMENT = BASE_URL + "payment";
    public static final String URL_HISTORY = BASE_URL + "history";
    public static final String URL_TEAM = BASE_URL + "team";
    public static final String URL_MORE_APPS = BASE_URL + "moreapps";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_AMOUNT = "amount";

    public static final String HASH_SALT = "uster";

    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }
}
