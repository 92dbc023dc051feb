/*
 * Encrypts and decrypts strings with a 16-character key through javax.crypto, taking the
 * transformation and key algorithm names from StringTable. encrypt turns the ciphertext into text
 * with Codec's encoder, and decrypt reverses that with Codec's decoder. Both methods report every
 * failure only by returning an empty string.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.obraren.vipgift.StringTable;

public class AesCipher {

    /**
     * 加密
     *
     * @param key     加密密码
     * @param content 需要加密的内容
     * @return 加密结果
     */
    public static String encrypt(String key, String content) {
        // A null key, or one whose length is not exactly 16 characters, prints a StringTable
        // message and yields an empty string without touching the cipher.
        if (key == null) {
            System.out.print(StringTable.resolveOrEmpty(""));
            return "";
        }
        if (key.length() != 16) {
            System.out.print(StringTable.resolveOrEmpty(""));
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(StringTable.resolveOrEmpty(""));// 创建密码器
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), StringTable.resolveOrEmpty(""));//创建密钥
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);// 初始化
            // A null content throws here and, like any cipher error, falls into the catch below,
            // so the caller gets an empty string.
            byte[] result = cipher.doFinal(content.getBytes());
            return Codec.encoder().configured().encode(result);//编码后返回
        } catch (Exception ex) {
            // 出错时返回空字符串
        }
        return "";
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     * @param key     解密密钥
     * @return 解密结果
     */
    public static String decrypt(String content, String key) {
        if (key == null) {
            System.out.print(StringTable.resolveOrEmpty(""));
            return "";
        }
        if (key.length() != 16) {
            System.out.print(StringTable.resolveOrEmpty(""));
            return "";
        }
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);//获得密钥对应的字节数组
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringTable.resolveOrEmpty(""));//创建密钥
            Cipher cipher = Cipher.getInstance(StringTable.resolveOrEmpty(""));//获得Cipher实例
            cipher.init(Cipher.DECRYPT_MODE, keySpec);// 初始化为解密模式
            // Input that Codec cannot decode, or ciphertext that doFinal rejects for this key,
            // ends in the catch and an empty result.
            byte[] result = cipher.doFinal(Codec.decoder().decode(content));// 先解码再解密
            return new String(result, StandardCharsets.UTF_8.name());//转换成字符串
        } catch (Exception ex) {
            // 出错时返回空字符串
        }
        return "";
    }

}
