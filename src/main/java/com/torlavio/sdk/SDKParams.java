/*
 * String-keyed settings map whose getters cast or parse stored values; toString renders every
 * entry as one JSON object.
 */
package com.torlavio.sdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKParams
{
    private final Map<String, Object> params = new HashMap<>();

    public void put(String key, Object value)
    {
        params.put(key, value);
    }

    public String getString(String key)
    {
        return (String) params.get(key);
    }

    /**
     * A missing key throws NumberFormatException, as parseInt(null) does.
     */
    public int getInt(String key)
    {
        return Integer.parseInt(getString(key));
    }

    @Override
    public String toString()
    {
        return new JSONObject(params).toString();
    }
}
