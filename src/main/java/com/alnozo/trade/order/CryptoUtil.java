/*
 * Holds small crypto helpers: hex encoding and decoding, a raw RSA step, symmetric encrypt and
 * decrypt wrappers over Crypto, and a singleton that keeps a token, a password and a key.
 * setCredentials stores the token and password and makes new keyBytes from a SecureRandom seed,
 * which the getters then return.
 */
package com.alnozo.trade.order;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.alnozo.trade.security.cipher.Crypto;
import com.alnozo.trade.security.cipher.SeedGenerator;

public final class CryptoUtil
{
    /**
     * Made on the first createInstance call; later calls return this same object.
     */
    private static CryptoUtil instance = null;
    private String token = "";
    private String account = "";
    private String password = "";
    private byte[] keyBytes = null;
    
    public static CryptoUtil createInstance()
    {
        if ( instance == null )
        {
            instance = new CryptoUtil();
        }
        return instance;
    }

    /**
     * Writes each byte as two uppercase hex digits, e.g. byte -1 masks to 0xFF and gives "FF", and
     * byte 5 gives "5", padded to "05".
     */
    public static String fromObject(byte[] src)
    {
        String retValue = "";
        
        for ( int i=0; i<src.length; ++i )
        {
            String strTemp = Integer.toHexString(src[i] & 0xFF);
            if ( strTemp.length() == 1 ) retValue += '0'; 
            retValue += strTemp.toUpperCase();
        }
        
        return retValue;        
    }

    /**
     * Reads two hex characters per byte, high nibble first, e.g. "0A" gives 0x0A; null or empty
     * input returns null, and with an odd length the last character is ignored because len is
     * length / 2.
     */
    public static byte[] toByteArray(String src)
    {
        byte[] retValue = null;
        if ( src == null || src.equals("") )
        {
            return retValue;
        }

        int len = src.length() / 2;
        char[] srcC = src.toCharArray();
        retValue = new byte[len];
        byte data1, data2;
        
        for ( int i=0; i<len; ++i )
        {
            data1 = (byte) Character.digit( srcC[ i * 2 ], 16 );
            data1 = (byte)(data1 << 4);
            data2 = (byte) Character.digit( srcC[ i * 2 + 1 ], 16 );
            retValue[i] = (byte) (data1 | data2);
        }
        return retValue;
    }
    
    /**
     * Reads exp and mod as hex, treats the input as an unsigned big-endian number, raises it to
     * exp modulo mod and returns a 128-byte big-endian result; a result over 128 bytes, or any
     * exception such as non-hex text, gives null.
     */
    public static byte[] rsa(byte[] toEncrypt, String exp, String mod)
    {
        byte[] retValue = null;
        try
        {
            BigInteger e = new BigInteger(exp, 16);
            BigInteger m = new BigInteger(mod, 16);
            BigInteger value = new BigInteger(1, toEncrypt);
            byte[] raw = value.modPow ( e, m ).toByteArray();
            // BigInteger.toByteArray adds a leading zero sign byte when the top bit is set, e.g.
            // 129 raw bytes with raw[0] == 0 give start 1 and len 128.
            int start = ( raw.length > 1 && raw[0] == 0 ) ? 1 : 0;
            int len = raw.length - start;
            if ( len <= 128 )
            {
                retValue = new byte[128];
                // Right-aligns the value in the 128-byte buffer, e.g. a 60-byte result fills
                // positions 68 to 127 and leaves zeros in front.
                System.arraycopy(raw, start, retValue, 128 - len, len);
            }
            if ( retValue != null )
            {
                if ( retValue.length != 128 )
                {
                    retValue = null;
                }
            }
        } catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return retValue;
    }

    /**
     * Derives a 32-byte key from keyBytes through Crypto.makeKey, runs Crypto.encrypt over the
     * whole array with it, and returns the same array object it was given.
     */
    public static byte[] encrypt(byte[] keyBytes, byte[] toEncrypt)
    {
        byte[] retValue = new byte[32];
        Crypto.makeKey(retValue, keyBytes);
        Crypto.encrypt(toEncrypt, 0, toEncrypt.length, retValue);
        return toEncrypt;
    }

    public static byte[] decrypt(byte[] keyBytes, byte[] toDecrypt)
    {
        byte[] retValue = new byte[32];
        Crypto.makeKey(retValue,keyBytes);
        Crypto.decrypt(toDecrypt, 0, toDecrypt.length, retValue);
        return toDecrypt;
    }

    /**
     * Each call stores a new token and password and replaces keyBytes with a fresh key, so bytes
     * encrypted under the earlier key need that earlier key.
     */
    public final void setCredentials(String s, String p)
    {
        token = s;
        password = p;
        
        s = String.valueOf( System.currentTimeMillis() );
        
        SeedGenerator sg = new SeedGenerator();
        keyBytes = sg.generate(new SecureRandom().nextLong());
    }

    public final byte[] getKeyBytes()
    {
        return keyBytes;
    }

    public final String getToken()
    {
        return token;
    }
    
    public final String getPassword()
    {
        return password;
    }
}
