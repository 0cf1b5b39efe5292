/*
 * Wraps javax.crypto and Android Base64 to encrypt and decrypt strings and files and to hash text.
 * A Crypto instance holds the key algorithm, cipher transformation, file prefix size and a stop
 * flag, and its setters return the instance so calls can be chained. cipher() builds a freshly
 * initialized Cipher from those settings on every call. The string methods exchange ciphertext as
 * Base64, while the file methods hash a passphrase into the key and stream data through flush(),
 * which checks the stop flag once per buffer. Each encrypt or decrypt method clears the stop flag
 * when it starts, so stop() only affects a run already in progress.
 */
package com.fenritor.util;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * 加密解密帮助类
 *
 */
public final class Crypto {

    /*
    *   Hash算法
     */
    public static final String HASH_ALGORITHM_SHA256 = "SHA-256";
    public static final String HASH_ALGORITHM_SHA1 = "SHA-1";
    /*
        对称分组密码算法（Block Cipher）
        加解算法 工作模式 填充模式（CipherAlgorithm）
     */
    public static final String TRANSFORMATION_AES_CBC = "AES/CBC/PKCS5Padding";
    /**
     * ECB uses no IV, so pass a null iv with it; the String overloads decode a null iv to null,
     * and cipher() then initializes without parameters.
     */
    public static final String TRANSFORMATION_AES_ECB = "AES/ECB/PKCS5Padding";
    public static final String TRANSFORMATION_BLOWFISH = "Blowfish";
    /*
        密钥算法/密钥类型
        key_algorithm/key_type (KeyAlgorithm)
     */
    public static final String KEY_ALGORITHM_AES = "AES";
    public static final String KEY_ALGORITHM_BLOWFISH = "Blowfish";
    /**
     * ECB模式根本不需要任何初始化向量(IV)
     */
    public static final String KEY_ALGORITHM_ECB = "ECB";
    /**
     * 代表完整AES
     */
    public static int PREFIX_AES_SIZE_FULL = -1;
    /**
     * 缓冲区大小（8K）
     */
    private static int BUFFER_SIZE = 8 * 1024;

    /**
     * 密钥算法
     */
    private String mKeyAlgorithm;

    /**
     * CipherAlgorithm(加解密算法
     * 工作模式 Padding) 默认Crypto.TRANSFORMATION_AES_CBC加密
     */
    private String mCipherAlgorithm;

    /**
     * AES原文前多少位 默认全部加密
     */
    private int mPrefixAesSize;

    /*
     * 是否停止处理
     */
    private boolean mIsStop;

    /**
     * Returns a new instance on each call, so settings and the stop flag are never shared between
     * callers.
     */
    public static Crypto get() {
        return new Crypto();
    }

    /**
     * Defaults to AES keys, CBC mode with PKCS5 padding, and encryption of the whole file.
     */
    public Crypto() {
        this.mKeyAlgorithm = KEY_ALGORITHM_AES;
        this.mCipherAlgorithm = TRANSFORMATION_AES_CBC;
        this.mPrefixAesSize = PREFIX_AES_SIZE_FULL;
        this.mIsStop = false;
    }

    /**
     * 设置密钥算法
     *
     * @param algorithm
     * @return
     */
    public Crypto setKeyAlgorithm(String algorithm) {
        // cipher() uses this name for both the SecretKeySpec and the AlgorithmParameters lookup,
        // so it has to name the algorithm of the transformation in use.
        this.mKeyAlgorithm = algorithm;
        return this;
    }

    /**
     * 设置CipherAlgorithm Format:algorithm/mode/padding
     *
     * @param cipherTransformation
     * @return
     */
    public Crypto setCipherAlgorithm(String cipherTransformation) {
        this.mCipherAlgorithm = cipherTransformation;
        return this;
    }

    /**
     * 设置文件原文前多少位进行AES处理
     *
     * @param prefixAesSize
     * @return
     */
    public Crypto setPrefixAesSizeOfFile(int prefixAesSize) {
        // The size is in bytes, and decryptFile needs the same value and the same transformation
        // to find where the encrypted head ends.
        this.mPrefixAesSize = prefixAesSize;
        return this;
    }

    /**
     * AES加密
     *
     * @param aesKey
     * @param iv
     * @param val
     * @return
     */
    public String encrypt(String aesKey, String iv, String val) {
        // The key string's bytes, in the platform charset, are used directly as the key, so their
        // count has to be a valid key size (16, 24 or 32 for AES); a 16-character ASCII key from
        // packageNameToAesKey gives 16 bytes. The iv is expected as Base64.
        return encrypt(aesKey.getBytes(), base64Decode(iv), val.getBytes());
    }

    /**
     * AES解密
     *
     * @param aesKey
     * @param iv
     * @param cipher_text
     * @return
     */
    public String decrypt(String aesKey, String iv, String cipher_text) {
        // Takes ciphertext in the Base64 form that encrypt returns.
        return decrypt(aesKey.getBytes(), base64Decode(iv), base64Decode(cipher_text));
    }

    /**
     * AES加密
     *
     * @param aesKey
     * @param iv
     * @param val
     * @return
     */
    public String encrypt(byte[] aesKey, byte[] iv, byte[] val) {
        try {
            this.mIsStop = false;
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, aesKey, iv);
            // Base64.DEFAULT breaks long output into lines, and base64Decode accepts those line
            // breaks when the text comes back.
            return new String(base64Encode(cipher.doFinal(val)));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * AES解密
     *
     * @param aesKey
     * @param iv
     * @param cipher_val
     * @return
     */
    public String decrypt(byte[] aesKey, byte[] iv, byte[] cipher_val) {
        try {
            this.mIsStop = false;
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, aesKey, iv);
            // Turns the plaintext into a String with the platform charset, matching the getBytes
            // call in the String encrypt overload.
            return new String(cipher.doFinal(cipher_val));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 加密文件
     *
     * @param key
     * @param iv
     * @param sourceFile
     * @param cipherFile
     * @throws Exception
     */
    public void encryptFile(String key, String iv, File sourceFile, File cipherFile) throws Exception {
        // SHA-256 gives a 32-byte digest, which becomes an AES-256 key.
        this.encryptFile(key, Crypto.HASH_ALGORITHM_SHA256, iv, sourceFile, cipherFile);
    }

    /**
     * 加密文件
     *
     * @param key
     * @param hashAlgorithm
     * @param iv
     * @param sourceFile
     * @param cipherFile
     * @throws Exception
     */
    public void encryptFile(String key, String hashAlgorithm, String iv, File sourceFile, File cipherFile) throws Exception {
        this.mIsStop = false;
        // The digest becomes the key directly, so its length has to suit the key algorithm;
        // SHA-1's 20 bytes are not a valid AES key size.
        byte[] aesKey = hashBytes(hashAlgorithm, key);
        InputStream is = null;
        OutputStream os = null;
        ByteArrayInputStream bais = null;

        try {
            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(cipherFile);

            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, aesKey, base64Decode(iv));
            CipherOutputStream cos = new CipherOutputStream(os, cipher);

            if (this.mPrefixAesSize > 0) {
                // Only the prefix is fed to the cipher; with a 16-byte block cipher and padding, a
                // prefix of 100 gives 112 bytes of ciphertext.
                byte[] bs = new byte[this.mPrefixAesSize];
                // Reads until the prefix is full or the file ends; only the bytes read are
                // encrypted, so a file shorter than the prefix gains no zeros.
                int n = 0, r;
                while (n < bs.length && (r = is.read(bs, n, bs.length - n)) != -1) n += r;
                bais = new ByteArrayInputStream(bs, 0, n);
                // flush pushes the prefix through cos into the cipher; with padding, any partial
                // final block stays inside the cipher until doFinal.
                flush(bais, cos);
                // Closing cos would close os too, so the cipher's final padded block is written
                // here.
                os.write(cipher.doFinal());
                // The rest of the source is copied to os unencrypted, so the output is the
                // encrypted head followed by the plaintext tail.
                flush(is, os);
            } else {
                // Sends the whole file through the cipher.
                flush(is, cos);
                // Closing writes the cipher's final padded block.
                cos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after the finally block closes the streams; a partly written cipherFile is
            // not removed.
            throw e;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解密文件
     *
     * @param key
     * @param iv
     * @param cipherFile
     * @param targetFile
     * @throws Exception
     */
    public void decryptFile(String key, String iv, File cipherFile, File targetFile) throws Exception {
        this.decryptFile(key, Crypto.HASH_ALGORITHM_SHA256, iv, cipherFile, targetFile);
    }

    /**
     * 解密文件
     *
     * @param key
     * @param hashAlgorithm
     * @param iv
     * @param cipherFile
     * @param targetFile
     * @throws Exception
     */
    public void decryptFile(String key, String hashAlgorithm, String iv, File cipherFile, File targetFile) throws Exception {
        this.mIsStop = false;
        CipherInputStream cis = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            is = new FileInputStream(cipherFile);
            os = new FileOutputStream(targetFile);

            // The hash algorithm, iv and transformation must match those used by encryptFile, or
            // the key and head layout will differ.
            byte[] aesKey = hashBytes(hashAlgorithm, key);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, aesKey, base64Decode(iv));
            if (this.mPrefixAesSize > 0) {
                // aes原文前多少位进行aes还原
                // The encrypted head is as long as the ciphertext encryptFile made of the prefix.
                // A file shorter than the prefix is all head, so only the bytes read are decrypted.
                byte[] bs = new byte[cipher(Cipher.ENCRYPT_MODE, aesKey, base64Decode(iv)).getOutputSize(this.mPrefixAesSize)];
                int n = 0, r;
                while (n < bs.length && (r = is.read(bs, n, bs.length - n)) != -1) n += r;
                // doFinal decrypts the head and strips its padding; with a 100-byte prefix the
                // 112-byte head writes back 100 bytes. A head whose length is not a whole number
                // of blocks makes doFinal throw.
                os.write(cipher.doFinal(bs, 0, n));
                // The tail after the head is plaintext and is copied byte for byte.
                BufferedInputStream bis = new BufferedInputStream(is);
                BufferedOutputStream bos = new BufferedOutputStream(os);
                bs = new byte[BUFFER_SIZE];
                int len = 0;
                while ((len = bis.read(bs)) != -1) {
                    // A stop during the tail copy deletes the partial target and returns normally,
                    // without throwing.
                    if (mIsStop) {
                        targetFile.delete();
                        bos.close();
                        bis.close();
                        return;
                    }
                    bos.write(bs, 0, len);
                }
                bos.flush();
                bos.close();
                bis.close();
            } else {
                // CipherInputStream decrypts as it is read and removes the padding at the end of
                // the stream.
                cis = new CipherInputStream(is, cipher);
                flush(cis, os);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cis != null) {
                try {
                    cis.close();
                } catch (Exception e) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * SHA哈希
     *
     * @param val
     * @return
     */
    public static String hash(String val) {
        return hash(Crypto.HASH_ALGORITHM_SHA256, val);
    }

    /**
     * SHA哈希
     *
     * @param algorithm
     * @param val
     * @return
     */
    public static String hash(String algorithm, String val) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] data = null;
            // Uses the platform default charset, unlike hashBytes, which uses UTF-8, so the two
            // can disagree on non-ASCII input.
            digest.update(val.getBytes());
            data = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0, size = data.length; i < size; i++) {
                // Masking with 0xFF maps the signed byte to 0–255, so byte -1 gives "ff", and byte
                // 10 gives "a", which is padded to "0a". A SHA-256 result is 64 hex characters.
                String toHexStr = Integer.toHexString(data[i] & 0XFF);
                if (toHexStr.length() == 1) {
                    sb.append('0');
                }
                sb.append(toHexStr);
            }
            return sb.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * SHA哈希
     *
     * @param algorithm
     * @param val 编码集UTF-8
     * @return
     */
    public static byte[] hashBytes(String algorithm, String val) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(val.getBytes("UTF-8"));
            return digest.digest();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * packagename转AES密钥
     *
     * @param packageName
     * @return
     */
    public static String packageNameToAesKey(String packageName) {
        // Digits are prepended to names shorter than 16 characters so that there are always 16
        // characters to take. The key is the last 16 characters in reverse order: "com.a.b"
        // becomes "1234567890123456com.a.b", whose last 16 characters reversed give
        // "b.a.moc654321098".
        String padding = "1234567890123456";
        int length = packageName.length();

        if (length < 16) {
            packageName = padding + packageName;
        }

        char[] chars = new char[16];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = packageName.charAt(packageName.length() - 1 - i);
        }

        return new String(chars);
    }

    /**
     * base64编码
     *
     * @param val
     * @return
     */
    public static byte[] base64Encode(String val) {
        // A null input returns null instead of throwing, and the same holds for the other three
        // Base64 helpers.
        if (val != null) {
            return Base64.encode(val.getBytes(), Base64.DEFAULT);
        } else {
            return null;
        }
    }

    /**
     * base64编码
     *
     * @param val
     * @return
     */
    public static byte[] base64Encode(byte[] val) {
        if (val != null) {
            return Base64.encode(val, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    /**
     * base64解码
     *
     * @param val
     * @return
     */
    public static byte[] base64Decode(String val) {
        if (val != null) {
            return Base64.decode(val, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    /**
     * base64解码
     *
     * @param val
     * @return
     */
    public static byte[] base64Decode(byte[] val) {
        if (val != null) {
            return Base64.decode(val, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    /**
     * Builds and initializes a new Cipher on each call, so file methods can ask for a second one,
     * as decryptFile does to size the head. A null iv selects init without parameters. Any failure
     * is wrapped in a RuntimeException.
     */
    private Cipher cipher(int mode, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(mCipherAlgorithm);

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, mKeyAlgorithm);

            if (iv != null) {
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance(mKeyAlgorithm);
                algorithmParameters.init(ivParameterSpec);
                cipher.init(mode, secretKeySpec, ivParameterSpec);
            } else {
                cipher.init(mode, secretKeySpec);
            }
            return cipher;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies in 8 KB chunks until the end of the stream or a stop. It never closes either stream,
     * so the caller keeps ownership. After a stop, the caller carries on with its remaining steps.
     */
    public void flush(InputStream is, OutputStream os) {
        try {
            // 用于输入流读取
            BufferedInputStream bis = new BufferedInputStream(is);
            // 用于输出流写入
            BufferedOutputStream bos = new BufferedOutputStream(os);

            byte[] b = new byte[BUFFER_SIZE];
            int len = 0;

            // 循环读写，停止时不刷新缓冲
            while ((len = bis.read(b)) != -1) {
                if (mIsStop) {
                    return;
                }
                bos.write(b, 0, len);
            }

            // Needed because bos is never closed; without it the last partly filled buffer would
            // not reach os.
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 停止处理
     */
    public void stop() {
        // Checked once per buffer read in flush and in decryptFile's tail loop, so it takes effect
        // at the next chunk. The next encrypt or decrypt call clears it again.
        this.mIsStop = true;
    }

    /**
     * 重置停止标志
     */
    public void reset() {
        // Does the same as the reset each encrypt or decrypt method performs when it starts.
        this.mIsStop = false;
    }
}
