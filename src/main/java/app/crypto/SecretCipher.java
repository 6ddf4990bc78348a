package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Encodes the values of the order-status request the way the shop's server decodes them: UTF-8
 * text as unpadded URL-safe Base64. The key of the app's hidden strings is not part of this
 * project, so unwrap and decrypt always refuse.
 */
public class SecretCipher {

    public byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A null text throws NullPointerException.
     */
    public byte[] encode(String text) {
        return toBytes(text);
    }

    public static String format(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static byte[] unwrap(byte[] data) throws GeneralSecurityException {
        throw new GeneralSecurityException("No key for the app's hidden strings");
    }

    public byte[] decrypt(String secret) throws GeneralSecurityException {
        throw new GeneralSecurityException("No key for the app's hidden strings");
    }
}
