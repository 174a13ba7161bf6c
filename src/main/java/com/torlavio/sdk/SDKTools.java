/*
 * Shows a title-less progress dialog, and later dismisses the dialog it returned.
 */
package com.torlavio.sdk;

import android.app.ProgressDialog;
import android.content.Context;

public class SDKTools
{
    public static ProgressDialog showProgressTip(Context context, String msg)
    {
        return ProgressDialog.show(context, null, msg);
    }

    public static void hideProgressTip(ProgressDialog dialog)
    {
        dialog.dismiss();
    }
}
