/*
 * Callback that receives one string result, as archive loads deliver it.
 */
package com.torlavio.sdk;

public interface MARCallBack
{
    void onCallBack(String data);
}
