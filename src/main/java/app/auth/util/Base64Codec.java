/*
 * Converts bytes to standard Base64 text and back. encode packs every three bytes into four
 * ALPHABET characters, pads a one- or two-byte tail with '=', and inserts a space after each 60
 * characters. decodeToStream skips whitespace between four-character groups and maps each
 * character through decodeChar.
 */
package app.auth.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
 
    public final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
 
    /**
     * Gives a character's 6-bit index, e.g. 'z' is 25+26=51 and '5' is 5+52=57; '=' counts as 0 so
     * padded groups still sum, and any other character throws.
     */
    public static int decodeChar(char c){
        if(c>='A' && c<='Z'){
            return c-'A';
        }else if(c>='a' && c<='z'){
            return c-'a'+26;
        }else if(c>='0' && c<='9'){
            return c-'0'+26+26;
        }else if(c=='+'){
            return 62;
        }else if(c=='/'){
            return 63;
        }else if(c=='='){
            return 0;
        }else{
            throw new RuntimeException("unexpected code: " + c);
        }
    }
    /**
     * Base64 编码，每60个字符插入一个空格
     */
    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);		// 计算缓冲区大小
        int end = len - 3;
        int i = start;
        int n = 0;
        while (i <= end) {
            // The 0xff masks undo sign extension before packing 24 bits; "Man" gives d=0x4D616E,
            // split into 19,22,5,46, i.e. "TWFu".
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8)
                    | (((int) data[i + 2]) & 0x0ff);
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);
            i += 3;
            // The check is true on the 15th group since the last space, so spaces fall every 60
            // characters.
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }
        // A two-byte tail "Ma" becomes "TWE=" and a one-byte tail "M" becomes "TQ=="; a length
        // divisible by three gets no padding, and an empty array gives "".
        if (i == start + len - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 255) << 8);
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = (((int) data[i]) & 0x0ff) << 16;
            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");

        }
        return buf.toString();
    }
    public static void decodeToStream(String s, OutputStream out) throws IOException{
        int i=0;
        int len = s.length();
        while(true){
            // Whitespace is skipped only before a group; the four characters of a group must
            // follow without gaps, or charAt or decodeChar throws.
            while(i<len && s.charAt(i)<=' '){
                i++;
            }
            if(i==len){
                break;
            }
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i+1)) << 12)
                    + (decodeChar(s.charAt(i+2)) << 6)
                    + (decodeChar(s.charAt(i+3)));
            out.write((tri >> 16) & 255);
            // For "TWE=", tri is 0x4D6100, so 0x4D and 0x61 are written before the '=' ends
            // decoding; text after a padded group is never read.
            if(s.charAt(i+2) == '='){
                break;
            }
            out.write((tri >> 8) & 255);
            if(s.charAt(i+3) == '='){break;}
            out.write(tri & 255);
            i+=4;
        }
    }
    /**
     * Base64 解码，跳过空白字符
     */
    public static byte[] decode(String s){
 
        ByteArrayOutputStream bout = null;
        try{
            bout = new ByteArrayOutputStream();
            decodeToStream(s, bout);
            return bout.toByteArray();
        }catch (IOException e){
            throw new RuntimeException();
        }finally {
            if(bout != null){
                try {
                    bout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
