/*
 * Immutable holder of the user ID that a login produced.
 */
package com.torlavio.sdk.verify;

public class UToken
{
    private final String userID;

    public UToken(String userID)
    {
        this.userID = userID;
    }

    public String getUserID()
    {
        return userID;
    }
}
