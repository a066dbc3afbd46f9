/*
 * Holds the lower-case hex digits used to turn nibbles into characters.
 */
package app.auth.util;

public class HexConstants {
    /**
     * Lower-case hex digits, indexed by nibble value: ALPHABET[0xA] is 'a'.
     */
    public static final char[] ALPHABET = "0123456789abcdef".toCharArray();
}
