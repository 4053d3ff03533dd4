/*
 * Triple DES text encryption: encrypt UTF-8 encodes, enciphers and Base64-encodes; decrypt
 * reverses the steps; any exception is logged under the caller's name and yields null.
 */
package crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.util.Logger;

/**
 * 3DES加解密: 24位密钥,密文为Base64文本;失败返回null并按名称记录日志
 */
public class TripleDes {

    /**
     * ECB mode uses no IV, so the same key and text always give the same ciphertext.
     */
    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

    public static String encrypt(String key, String text, String name) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Codec.encode(encrypted);
        } catch (Exception e) {
            Logger.logError(name, "encrypt", e);
            return null;
        }
    }

    public static String decrypt(String key, String text, String name) {
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Codec.decode(text));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.logError(name, "decrypt", e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // The key's UTF-8 bytes become the DESede key; a length DESede rejects makes init throw,
        // which the callers turn into null.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
        return cipher;
    }
}
