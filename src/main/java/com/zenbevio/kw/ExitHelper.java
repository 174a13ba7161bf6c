/*
 * Exposes a static init that takes a Context and does nothing.
 */
package com.zenbevio.kw;

import android.content.Context;

public class ExitHelper {

    public static void init(Context context) {
    }

}
