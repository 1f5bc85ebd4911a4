/*
 * Provides DES string encryption, MD5 hex digests and Base64 conversion. encoderByDES turns text
 * into UTF-8 bytes, runs them through coderByDES in encrypt mode and renders the result as
 * lowercase hex. decoderByDES parses the hex, runs the same routine in decrypt mode and rebuilds
 * UTF-8 text. Both derive an 8-byte key from the key string with makeKey, so decryption needs the
 * same key string, and both swallow every failure and return an empty string.
 */
package com.quatetra.module_base.utils;

import com.quatetra.module_base.utils.base64.BASE64Decoder;
import com.quatetra.module_base.utils.base64.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecurityEncode {
    /**
     * Round-trip demo: prints the plaintext, its hex ciphertext and the decrypted text, which
     * should equal the first line.
     */
    public static void main(String[] args) {

        String str = "123";
        String k = "123";
        String toKen = SecurityEncode.encoderByDES(str, k);
        String decrToken = SecurityEncode.decoderByDES(toKen, k);
        System.out.println(str);
        System.out.println(toKen);
        System.out.println(decrToken);
    }

    /**
     * mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE; the key is rebuilt on every call.
     */
    static private byte[] coderByDES(byte[] bytes, String paramKey, int mode)
            throws InvalidKeyException, InvalidKeySpecException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException,
            UnsupportedEncodingException {

        SecureRandom sr = new SecureRandom();
        byte rawKeyData[] = makeKey(paramKey);/*
         * 用密匙数据创建DESKeySpec对象
         */
        DESKeySpec dks = new DESKeySpec(rawKeyData);/*
         * 创建密匙工厂，将DESKeySpec对象转换成 转换成SecretKey对象
         */
        SecretKeyFactory keyFactory = SecretKeyFactory
                .getInstance("DES");
        // The cipher below is requested as plain "DES", which leaves mode and padding to the
        // provider default, so ciphertext matches only between providers with the same default.
        SecretKey key = keyFactory.generateSecret(dks);

        /* Cipher对象实际完成加密操作 */
        Cipher cipher = Cipher.getInstance("DES");/*
         * 用密匙初始化Cipher对象
         */
        cipher.init(mode, key, sr);
        /* 正式执行加密操作 */
        return cipher.doFinal(bytes);
    }

    /*
     * 生成8字节密钥，超出8字节的部分截断，不足补0
     */
    private static byte[] makeKey(String paramKey)
            throws UnsupportedEncodingException {
        // Copies at most the first 8 UTF-8 bytes and leaves the rest zero. A 10-byte key loses its
        // last 2 bytes, keys that share their first 8 bytes act the same, and a multi-byte
        // character can be cut at byte 8.
        byte rawKeyData[] = new byte[8];
        byte temp[] = paramKey.getBytes("utf-8");
        for (int i = 0; i < temp.length && i < 8; i++) {
            rawKeyData[i] = temp[i];
        }
        return rawKeyData;
    }

    /**
     * Description 根据键值进行加密
     *
     * @param data
     * @param key  加密键
     * @return 十六进制密文，失败时为空字符串
     */
    public static String encoderByDES(String data, String key) {
        try {
            // A null data throws inside the try and yields an empty string.
            byte[] bt = coderByDES(data.getBytes("UTF-8"), key,
                    Cipher.ENCRYPT_MODE);
            return byteArr2HexStr(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Description 根据键值进行解密
     *
     * @param credentials 十六进制密文
     * @param key         加密键
     * @return 明文，失败时为空字符串
     */
    public static String decoderByDES(String credentials, String key) {
        try {
            // Malformed hex or a failed decryption throws and yields an empty string.
            byte[] bt = coderByDES(hexStr2ByteArr(credentials), key, Cipher.DECRYPT_MODE);
            return new String(bt, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * bytes转换成十六进制字符串
     */
    private static String byteArr2HexStr(byte[] arrB) {
        int iLen = arrB.length;// 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            int intTmp = arrB[i];
            // Maps a signed byte to 0..255, e.g. -1 becomes 255; one addition is always enough.
            while (intTmp < 0) {// 把负数转换为正数
                intTmp = intTmp + 256;
            }
            // Pads to two digits, e.g. 10 becomes "0a" and 255 becomes "ff", so the output is
            // twice as long as the byte array.
            if (intTmp < 16) {// 小于0F的数需要在前面补0
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转换成bytes
     *
     * @throws NumberFormatException
     */
    private static byte[] hexStr2ByteArr(String strIn)
            throws NumberFormatException {
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;// 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        // Each pair of characters becomes one byte, e.g. "0aff" gives {10, -1}; an odd-length
        // string throws on its last single character.
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of src's bytes in the platform default charset,
     * or null if anything throws, e.g. for a null src.
     */
    public final static String MD5(String src) {
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            byte[] btInput = src.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < md.length; i++) {
                // Masking gives 0..255, the same mapping as the loop in byteArr2HexStr.
                int val = md[i] & 0xff;
                if (val < 16) sb.append("0");
                sb.append(Integer.toHexString(val));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String base64Encode(byte[] bytes) {
        BASE64Encoder base64Encoder = new BASE64Encoder();
        return base64Encoder.encode(bytes);
    }

    public static byte[] base64Decode(String value) throws Exception {
        // Null is returned rather than an empty array when the value is empty; decoder exceptions
        // reach the caller.
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        BASE64Decoder base64Decoder = new BASE64Decoder();
        return base64Decoder.decodeBuffer(value);
    }


}
