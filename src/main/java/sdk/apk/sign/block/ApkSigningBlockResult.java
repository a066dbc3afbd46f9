/*
 * Generic holder whose one field, buffer, is fixed at construction.
 */
package sdk.apk.sign.block;

/**
 * The APK Signing Block contents; the caller also hands in where the block starts in the file,
 * which nothing reads.
 */
public class ApkSigningBlockResult<A, B> {
    public final A buffer;

    public ApkSigningBlockResult(A buffer, B offset) {
        this.buffer = buffer;
    }
}
