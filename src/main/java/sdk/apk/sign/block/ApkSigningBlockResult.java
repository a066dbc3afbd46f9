package sdk.apk.sign.block;

/**
 * A pair: the APK Signing Block contents and where the block starts in the file.
 */
public class ApkSigningBlockResult<A, B> {
    public final A buffer;
    public final B offset;

    public ApkSigningBlockResult(A buffer, B offset) {
        this.buffer = buffer;
        this.offset = offset;
    }
}
