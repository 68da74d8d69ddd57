// Stand-in for the phone-number auth SDK (com.mobile.auth.gatewayauth): token callbacks.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
