/*
 * Converts bytes to Base64 characters and back with the 64-character table; both directions work
 * on char arrays, not Strings.
 */
package app.net;

/**
 * Base64 (standard alphabet, '=' padding) used by the login protocol: encode(byte[]) writes the
 * strLogin pieces and the device token; encode(char[]) maps a Base64 text from the server (the
 * Google key in CP.apiKey) back to its characters.
 */
public final class ByteEncoder {

    public static final char[] table = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static char[] encode(byte[] in) {
        // Four characters are produced per started group of three bytes, so 4 bytes give (4+2)/3*4
        // = 8 characters.
        char[] out = new char[(in.length + 2) / 3 * 4];
        for (int i = 0, o = 0; i < in.length; i += 3, o += 4) {
            int n = (in[i] & 0xff) << 16 | (i + 1 < in.length ? (in[i + 1] & 0xff) << 8 : 0) | (i + 2 < in.length ? in[i + 2] & 0xff : 0);
            out[o] = table[n >> 18 & 63];
            out[o + 1] = table[n >> 12 & 63];
            // Missing bytes of the last group become '='; a single byte 0xFF gives n = 0xFF0000
            // and then the characters '/', 'w', '=' and '='.
            out[o + 2] = i + 1 < in.length ? table[n >> 6 & 63] : '=';
            out[o + 3] = i + 2 < in.length ? table[n & 63] : '=';
        }
        return out;
    }

    // each character of the result holds one decoded byte
    public static char[] encode(char[] in) {
        String text = new String(in).replace("=", "");
        // For example "/w==" becomes "/w", two characters, which gives 2*3/4 = 1 output character.
        char[] out = new char[text.length() * 3 / 4];
        int bits = 0, count = 0, o = 0;
        for (int i = 0; i < text.length(); i++) {
            // The input must hold only table characters and '='. bits is never masked, but each
            // byte is taken from its lowest 14 bits, so the high bits shifted out on long inputs
            // do not matter.
            bits = bits << 6 | new String(table).indexOf(text.charAt(i));
            count += 6;
            // Tracing "/w": bits is 63, then 4080 with count 12; count drops to 4 and the byte is
            // 4080 >> 4 & 0xff = 255.
            if (count >= 8) {
                count -= 8;
                out[o++] = (char) (bits >> count & 0xff);
            }
        }
        return out;
    }
}
