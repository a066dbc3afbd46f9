/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package sdk.apk.sign.block;

/**
 * The file has no APK Signing Block, or its layout is not one.
 */
public class ApkSigningException extends Exception {
    public ApkSigningException(String message) {
        super(message);
    }
}
