/*
 * Decrypts RSA ciphertext with a PKCS#8 private key, both given as Base64 text, and returns UTF-8
 * plaintext, or null when anything fails.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 解密
 */
public final class RSAUtils {

    private RSAUtils() {
    }

    /**
     * 用私钥（Base64 的 PKCS#8）解密 Base64 密文，分段解密；失败返回 null
     */
    public static String decryptByPrivate(String data, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
            // Each PKCS#1 ciphertext block is as long as the key modulus, for example 2048 bits /
            // 8 = 256 bytes, so the input is split into chunks of that size and each chunk is
            // decrypted on its own.
            int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < encrypted.length; offset += blockSize) {
                // Math.min lets the last chunk be shorter than a full block, and the plaintext
                // pieces are appended in input order.
                out.write(cipher.doFinal(encrypted, offset, Math.min(blockSize, encrypted.length - offset)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
