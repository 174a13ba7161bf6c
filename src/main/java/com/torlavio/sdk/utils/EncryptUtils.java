/*
 * Returns the MD5 hash of a string's UTF-8 bytes as lowercase hex.
 */
package com.torlavio.sdk.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import static java.nio.charset.StandardCharsets.UTF_8;

public class EncryptUtils
{
    public static String md5(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            // %032x restores leading zeros that BigInteger drops, keeping the length at 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
    }
}
