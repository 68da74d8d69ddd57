// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid): this device offers no OAID.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static void InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
    }
}
