/*
 * Encrypts and decrypts strings with AES under one fixed Base64-encoded key, and carries the
 * ciphertext as single-line Base64 text. encrypt turns UTF-8 text into Base64 ciphertext and
 * decrypt reverses it, so a value round-trips only when both methods use the same key and the same
 * cipher settings.
 */
package app.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final String TAG = "QB-AESUtils";

    public static final String ALGORITHM = "AES";//使用到的算法
    // 密钥（base64表示的）
    private static final String secretKey = "YOUR_BASE64_AES_KEY";
    //编码
    public static final String CHARSET = "utf-8";

    /**
     * 加密
     *
     * @param text
     * @return
     */
    public static String encrypt(String text) {
        try {
            byte[] keyBytes = Base64.decode(secretKey, Base64.NO_WRAP);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ALGORITHM);//生成加密解密需要的Key
            //获取加密算法
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);//执行加密操作
            byte[] encryptedBytes = cipher.doFinal(text.getBytes(CHARSET));//拿到加密过后的byte数组
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);//encode转成base64对应的String传输
        } catch (Exception e) {
            // Any failure, including a null text or an undecodable key, is logged, and the method
            // then returns null, so callers must check for null.
            Log.e(TAG, " encrypt: " + e);
        }

        return null;
    }

    /**
     * 解密
     *
     * @param text
     * @return
     */
    public static String decrypt(String text) {
        try {
            byte[] keyBytes = Base64.decode(secretKey, Base64.NO_WRAP);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ALGORITHM);//生成加密解密需要的Key
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // The input must be NO_WRAP Base64 of bytes produced by encrypt; bad Base64 or bad
            // padding lands in the catch and yields null.
            byte[] decryptBytes = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));//先base64解码

            return new String(decryptBytes, CHARSET);//拿到解密后的数据
        } catch (Exception e) {
            Log.e(TAG, " decrypt: " + e);
        }

        return null;
    }

}
