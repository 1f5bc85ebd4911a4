/*
 * Decodes Base64 text by shifting each character's six bits into an accumulator and writing a byte
 * whenever at least eight bits are held. Fewer than eight leftover bits at the end are dropped.
 */
package com.quatetra.module_base.utils.base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Decodes standard Base64; white space is skipped and '=' ends the data.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String value) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(value.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Everything after the first '=' is ignored, including further data.
            if (c == '=') {
                break;
            }
            if (Character.isWhitespace(c)) {
                continue;
            }
            int v = indexOf(c);
            if (v < 0) {
                throw new IOException("not a Base64 character: " + c);
            }
            // Overflowing the int only loses high bits that were already written out. For example,
            // "TQ" gives 19 and 16, which makes 12 bits, writes (1216|16)>>4 = 77 and keeps 4
            // bits.
            buffer = (buffer << 6) | v;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }

    /**
     * Returns the position in the standard alphabet, or -1 for any other character, which the
     * caller rejects with an IOException.
     */
    private static int indexOf(char c) {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+') return 62;
        if (c == '/') return 63;
        return -1;
    }
}
