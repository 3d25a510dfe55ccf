/*
 * One callback per outcome, each given a whole JSONObject instead of parsed fields.
 */
package callbacks;

import org.json.JSONObject;

/**
 * Receives the outcome of a Facebook login, share or invite as JSON with a "result" code.
 */
public interface JsonResultCallback {
    void onSuccess(JSONObject jsonObject);

    void onError(JSONObject e);

    void onCancel(JSONObject ret);
}
