/*
 * Stand-in for the sign-in services' answer callback (LINE, VK and OK; none can be had here).
 */
package vendor;

public interface SignInListener {
    void onSuccess(String accessToken, String userId);

    void onCancel();

    void onError(String message);
}
