package jp.co.elvirel.happymailapp.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通信データの暗号化・復号
 * <ul>
 * <li>AES は AES/ECB/PKCS5Padding</li>
 * <li>MQTT 接続情報 (hmmt) の鍵: SHA-256(セッショントークン) の先頭 16 バイト</li>
 * <li>端末 ID (dih) の鍵: SHA-256(端末 ID + rns) の先頭 16 バイト (rns が空なら鍵なし)</li>
 * <li>RSA は RSA/ECB/PKCS1Padding、結果は改行なしの Base64</li>
 * </ul>
 */
public class EncryptionUtils {

    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static byte[] encryptByAesEcbPkcs5Padding(byte[] data, SecretKeySpec key) {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decryptByAES(byte[] data, SecretKeySpec key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    public static SecretKeySpec getMqttKey(String sessionToken) {
        return aesKeyFrom(sessionToken == null ? "" : sessionToken);
    }

    public static SecretKeySpec getDeviceIdKey(String deviceId, String rns) {
        if (TextUtils.isEmpty(rns)) {
            return null;
        }
        return aesKeyFrom((deviceId == null ? "" : deviceId) + rns);
    }

    public static String encryptRSA(String text, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static SecretKeySpec aesKeyFrom(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] data, SecretKeySpec key) {
        try {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogUtils.e("Mylog", "EncryptionUtils:aes@" + e);
            return new byte[0];
        }
    }
}
