package app.player;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job 120: every reply body is AES-decrypted before the listener runs (key, or md5(key + token)).
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    private static String encrypt(String key, String iv, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        String value = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        String json = "{\"iv\":\"" + iv + "\",\"value\":\"" + value + "\"}";
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void decryptsWithTheKeyAndWithTheTokenKey() throws Exception {
        String key = "K7f3Qx9Lm2Vb8Rt1";
        assertEquals("{\"a\":1}", CryptoUtils.decryptAes(key, encrypt(key, "0123456789abcdef", "{\"a\":1}")));
        String tokenKey = CryptoUtils.md5(key + "tok");
        assertEquals(32, tokenKey.length());
        assertEquals("[2]", CryptoUtils.decryptAes(tokenKey, encrypt(tokenKey, "fedcba9876543210", "[2]")));
    }
}
