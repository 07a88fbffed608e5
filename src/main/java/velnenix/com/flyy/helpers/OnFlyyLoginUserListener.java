/*
 * Receives the external user ID and auth token on login, or a failure message.
 */
package velnenix.com.flyy.helpers;

public interface OnFlyyLoginUserListener {

    public void onLoginSuccess(String extUid, String authToken);
    public void onLoginFailure(String message);
}
