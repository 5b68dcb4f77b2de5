/*
 * Two static helpers: decryptAes opens a base64 JSON envelope that holds an AES/CBC ciphertext,
 * and md5 hashes a string to lowercase hex.
 */
package app.player;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CryptoUtils {

    public static String decryptAes(String key, String ivValue) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        // ivValue is the whole payload: base64 of a JSON object whose iv and value fields are read
        // next.
        String data = new String(Base64.decode(ivValue, Base64.NO_WRAP));
        JSONObject json = new JSONObject(data);

        String iv = json.getString("iv");
        String enc = json.getString("value");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // Key and IV are the raw UTF-8 bytes of the strings, so the key must be 16, 24 or 32 bytes
        // and the IV exactly 16 bytes, or init throws.
        Key skey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, skey, ivParameterSpec);
        byte[] original = cipher.doFinal(Base64.decode(enc.getBytes("UTF-8"), Base64.NO_WRAP));

        // The plaintext is decoded with the platform default charset.
        return new String(original);
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF turns negative bytes positive, and the padding gives two
                // digits per byte: byte 0x0A gives a, then 0a, and byte -1 gives ff, for 32
                // characters in all.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & b));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the stack trace is printed and an empty string is returned.
            e.printStackTrace();
        }
        return "";
    }


}
