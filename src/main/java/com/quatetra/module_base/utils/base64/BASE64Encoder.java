/*
 * Encodes bytes three at a time into four alphabet characters. Missing bytes of a last short group
 * count as zero, and '=' replaces the characters that would encode only them.
 */
package com.quatetra.module_base.utils.base64;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks).
 */
public class BASE64Encoder {
    static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public String encode(byte[] bytes) {
        // Each started 3-byte group gives 4 characters: 4 bytes give (4+2)/3*4 = 8.
        StringBuilder sb = new StringBuilder((bytes.length + 2) / 3 * 4);
        for (int i = 0; i < bytes.length; i += 3) {
            int b0 = bytes[i] & 0xff;
            int b1 = i + 1 < bytes.length ? bytes[i + 1] & 0xff : 0;
            int b2 = i + 2 < bytes.length ? bytes[i + 2] & 0xff : 0;
            sb.append(ALPHABET[b0 >> 2]);
            sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            // A one-byte tail ends in "==" and a two-byte tail ends in a single "=".
            sb.append(i + 1 < bytes.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            sb.append(i + 2 < bytes.length ? ALPHABET[b2 & 0x3f] : '=');
        }
        return sb.toString();
    }
}
