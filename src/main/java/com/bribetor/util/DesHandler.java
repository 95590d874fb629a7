/*
 * Triple-DES (DESede) text encryption behind one shared instance. getSecretKey turns a key string
 * into a SecretKey, encrypt runs the cipher over the text's bytes and Base64-encodes the result,
 * and decrypt reverses those steps. The one-argument overloads use the instance's default key,
 * which the constructor settles when the class loads.
 */
package com.bribetor.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import compat.sun.misc.BASE64Decoder;
import compat.sun.misc.BASE64Encoder;

public class DesHandler {

    private static final String ALGORITHM = "DESede";
    private static final DesHandler desHandler = new DesHandler();
    /**
     * This literal is six characters long, so the constructor replaces it with a generated key.
     */
    private String defaultKey = "moa2.5";

    private DesHandler() {
        // a default key that is not 24 characters long is replaced by a generated one
        if (defaultKey == null || "".equals(defaultKey)
                || defaultKey.length() != 24) {
            try {
                defaultKey = this.generateKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static DesHandler getInstance() {
        return desHandler;
    }

    public String getDefaultKey() {
        return defaultKey;
    }

    /**
     * Each byte of the 24-byte encoded key is appended as its signed decimal number, so bytes 5
     * and -12 give "5-12" and the result has 24 to 96 characters.
     */
    public String generateKey() throws Exception {
        SecureRandom sr = new SecureRandom();
        KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
        kg.init(sr);
        SecretKey key = kg.generateKey();
        byte[] keys = key.getEncoded();
        StringBuffer sb = new StringBuffer(24);
        for (byte b : keys) {
            sb.append(b);
        }
        return sb.toString();
    }

    public SecretKey getSecretKey(String key) throws Exception {
        SecretKeyFactory secretKeyFactory = SecretKeyFactory
                .getInstance(ALGORITHM);
        // DESedeKeySpec reads only the first 24 bytes of the string's bytes and throws if there
        // are fewer, so shorter key strings fail here.
        return secretKeyFactory.generateSecret(new DESedeKeySpec(key.getBytes()));
    }

    public String encrypt(String source, String keyStr) {
        try {
            SecretKey key = getSecretKey(keyStr);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The text is turned into bytes with the platform default charset, and decrypt
            // rebuilds the String with that same default.
            byte[] b = source.getBytes();
            byte[] b1 = cipher.doFinal(b);
            BASE64Encoder encoder = new BASE64Encoder();
            source = encoder.encode(b1);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return source;
    }

    public String decrypt(String cryptograph, String keyStr) {
        try {
            SecretKey key = getSecretKey(keyStr);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            BASE64Decoder decoder = new BASE64Decoder();
            // The ciphertext is Base64-decoded before the cipher sees it, mirroring the last step
            // of encrypt.
            byte[] b1 = decoder.decodeBuffer(cryptograph);
            byte[] b = cipher.doFinal(b1);
            cryptograph = new String(b);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return cryptograph;
    }

    public String encrypt(String source) {
        return encrypt(source, defaultKey);
    }

    public String decrypt(String cryptograph) {
        return decrypt(cryptograph, defaultKey);
    }

    /**
     * Runs one encryption of a sample string with the generated default key.
     */
    public static void main(String[] args) throws Exception {
        getInstance()
                .encrypt(
                        "我是神!!!");
    }

}
