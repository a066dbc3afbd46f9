/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * lowercase hex. The key and the IV both come from aesKey through SdkUtils digest helpers. For a
 * given appKey, the same plaintext therefore always gives the same hex output.
 */
package app.crypto;

import app.config.AppConfig;
import sdk.ui.util.SdkUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    /**
     * This is copied once, when AesEncryptor is first loaded, so a later change to
     * AppConfig.appKey is not seen here. appKey must be set before this class is first used.
     */
    public static final String aesKey = AppConfig.appKey;

    /**
     * <p>AES加密，结果转为十六进制字符串</p>
     * @param plainText 待加密文本
     * @return String
     */
    public static String encryptToHex(String plainText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skey = null;
            IvParameterSpec iv = null;
            try {
                byte[] raw = SdkUtils.getMd5Hex(aesKey).getBytes("UTF-8");
                skey = new SecretKeySpec(raw, "AES");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                // An AES IV must be 16 bytes long, so only the first 16 characters of the digest
                // string are taken.
                byte[] ivRaw = SdkUtils.md5Hex32(aesKey).substring(0, 16).getBytes("UTF-8");
                iv = new IvParameterSpec(ivRaw);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            cipher.init(Cipher.ENCRYPT_MODE, skey, iv);
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            int length = encrypted.length;
            StringBuffer stringBuffer = new StringBuffer(length * 2);
            for (int i = 0; i < length; i++) {
                int current = encrypted[ i ];
                // Each signed byte is shifted into the range 0–255 and padded to two hex digits.
                // For example, byte -1 becomes 255 and prints as "ff", and byte 10 prints as "0a".
                while (current < 0) current += 256; if (current < 16) { stringBuffer.append("0"); } stringBuffer.append(Integer.toString(current, 16)); }
            return stringBuffer.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
