// Stand-in for the phone-number auth SDK (com.mobile.auth.gatewayauth): click callback of a custom view.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
