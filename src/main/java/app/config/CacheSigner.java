/*
 * Produces a salt and signature pair in fields marked with the json Key and Sensitive annotations,
 * with a fresh salt drawn on each construction. Static helpers give a hex MD5 digest and Base64
 * text of a string.
 */
package app.config;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import json.Key;
import json.Sensitive;

public class CacheSigner {
    @Sensitive
    @Key("salt")
    private String salt;

    @Sensitive
    @Key("sign")
    private String signature;

    // The signature is the MD5 of the secret key followed by the salt.
    public CacheSigner() {
        this.salt = randomSalt() +"";
        this.signature = md5("SIGN_KEY_PLACEHOLDER" + salt);
    }

    private int randomSalt(){
        Random random = new Random();
        // Yields 0 to 899, turned into unpadded decimal text, so "7" and "512" are both possible
        // salts.
        return random.nextInt(900);
    }

    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two lowercase hex digits, so a 16-byte MD5 digest gives 32
                // characters.
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so callers get null.
        return null;
    }

    public static String base64Encode(String str) {
        // Base64.DEFAULT wraps lines and ends with a newline, which the returned string keeps.
        byte[] data = Base64.encode(str.getBytes(), Base64.DEFAULT);
        return new String(data);
    }
}
