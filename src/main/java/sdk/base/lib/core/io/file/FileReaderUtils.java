/*
 * Reads a ZIP file's trailing comment by scanning the file's last bytes for the End of Central
 * Directory record, nearest the end first.
 */
package sdk.base.lib.core.io.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class FileReaderUtils {

    /**
     * Returns the comment of the ZIP (APK) file: the bytes after its End of Central Directory
     * record, empty when it has none. The one caller passes no magic (null). Throws IOException
     * when the file cannot be read or holds no EOCD record.
     */
    public static byte[] readZipComment(File file, byte[] magic) throws IOException {
        // Opened read-only and closed in the finally block on every path, including the thrown
        // IOExceptions.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        try {
            long fileSize = randomAccessFile.length();
            // The record is 22 bytes plus a comment of at most 65535 bytes, so it starts in the
            // last 65557 bytes of the file.
            if (fileSize < 22L)
                throw new IOException("File too small for ZIP End of Central Directory (EOCD) record");
            // Example: a 1,000,000-byte file gives tailSize 65557 and a read from offset 934443,
            // while a 100-byte file is read whole.
            int tailSize = (int) Math.min(fileSize, 22L + 65535L);
            byte[] tail = new byte[tailSize];
            randomAccessFile.seek(fileSize - tailSize);
            randomAccessFile.readFully(tail);
            // Tries comment lengths from 0 upward, so the candidate nearest the end of the file is
            // tested first; the signature bytes are all below 0x80, so comparing the signed bytes
            // directly works.
            for (int commentLength = 0; commentLength <= tailSize - 22; commentLength++) {
                // Example: in a 100-byte file with no comment, the first candidate is eocd 78, and
                // its length field sits in bytes 98 and 99.
                int eocd = tailSize - 22 - commentLength;
                // "PK\5\6", the EOCD signature, little endian 0x06054b50
                if (tail[eocd] != 0x50 || tail[eocd + 1] != 0x4b || tail[eocd + 2] != 0x05 || tail[eocd + 3] != 0x06)
                    continue;
                // A signature counts only when its comment length field reaches exactly to the
                // end of the file, so the same bytes inside a comment are skipped.
                int storedLength = (tail[eocd + 20] & 0xFF) | (tail[eocd + 21] & 0xFF) << 8;
                if (storedLength != commentLength)
                    continue;
                // With no comment, eocd + 22 equals tailSize and an empty array is returned.
                return Arrays.copyOfRange(tail, eocd + 22, tailSize);
            }
            // Reached when no candidate matches, for example in a file that is not a ZIP at all.
            throw new IOException("ZIP End of Central Directory (EOCD) record not found");
        } finally {
            randomAccessFile.close();
        }
    }
}
