/*
 * Wraps javax.crypto ciphers for text and files, with the key algorithm, transformation and file
 * prefix size held per instance and set through chainable setters before a call. Text calls use
 * the key string's bytes directly and exchange Base64, while file calls first hash a password into
 * the key with hashBytes, then encrypt either the whole file or only a leading prefix, leaving the
 * rest as plaintext. Every operation builds its Cipher through cipher() and copies streams through
 * flush(), whose loop, like the prefix-mode decrypt loop, polls the stop flag that stop() sets and
 * each operation clears on entry.
 */
package com.fenritor.util.copy;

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
 * 加密操作类
 */
public final class Crypto {
    /** <code>PREFIX_AES_SIZE_FULL</code> - 全部加密 */
    static public int PREFIX_AES_SIZE_FULL = -1;
    /** <code>BUFFER_SIZE</code> - 缓冲区大小 */
    private static int BUFFER_SIZE = 8 * 1024;

    /**
     * Names handed to Cipher, SecretKeySpec and MessageDigest; the instance defaults below use the
     * AES and AES/CBC values, and the short file overloads use SHA-256.
     */
    static public final String KEY_ALGORITHM_AES = "AES";
    static public final String KEY_ALGORITHM_BLOWFISH = "Blowfish";
    static public final String KEY_ALGORITHM_ECB = "ECB";
    static public final String TRANSFORMATION_AES_ECB = "AES/ECB/PKCS5Padding";
    static public final String TRANSFORMATION_AES_CBC = "AES/CBC/PKCS5Padding";
    static public final String TRANSFORMATION_BLOWFISH = "Blowfish";
    static public final String HASH_ALGORITHM_SHA1 = "SHA-1";
    static public final String HASH_ALGORITHM_SHA256 = "SHA-256";

    /** <code>mKeyAlgorithm</code> - 秘钥算法 */
    private String mKeyAlgorithm = KEY_ALGORITHM_AES;
    /** <code>mCipherAlgorithm</code> - 加密算法 */
    private String mCipherAlgorithm = TRANSFORMATION_AES_CBC;
    /**
     * Set by stop() and polled once per buffer read; each encrypt or decrypt call clears it on
     * entry, so a stop issued before a call has no effect on that call.
     */
    private boolean mIsStop = false;
    /**
     * Plaintext bytes encrypted at the head of a file; any value at or below zero,
     * PREFIX_AES_SIZE_FULL included, encrypts the whole file. Both sides must use the same value,
     * since decryptFile derives the header length from it.
     */
    private int mPrefixAesSize = PREFIX_AES_SIZE_FULL;

    /**
     * Returns a fresh instance each call, so settings and the stop flag are not shared between
     * callers that obtain it here.
     */
    static public Crypto get() {
        return new Crypto();
    }

    /**
     * 设置秘钥算法，默认为AES
     * @param algorithm 秘钥算法
     */
    public Crypto setKeyAlgorithm(String algorithm) {
        // Only stored; cipher() resolves the name when an operation runs, so an unknown name
        // surfaces there as a RuntimeException.
        mKeyAlgorithm = algorithm;
        return this;
    }
    /**
     * 设置加密算法，默认为AES/CBC/PKCS5Padding，不同秘钥算法支持的加密算法参考官方说明
     * @param transformation 加密算法
     */
    public Crypto setCipherAlgorithm(String transformation) {
        mCipherAlgorithm = transformation;
        return this;
    }

    /**
     * 设置文件部分AES加密的AES字节数，会在加密数据头部
     * @param size AES加密的大小
     */
    public Crypto setPrefixAesSizeOfFile(int size) {
        // A file shorter than size is encrypted whole; with AES and PKCS5 padding a size of 100
        // yields a 112-byte encrypted head.
        mPrefixAesSize = size;
        return this;
    }

    /**
     * 数据加密，返回base64编码后的加密内容
     * @param aesKey aes秘钥
     * @param ivBase64 base64编码后的偏移量
     * @param val 待加密数据
     * @return 加密后的base64内容，失败后抛出runtimeexception
     */
    public String encrypt(String aesKey, String ivBase64, String val) {
        // The key is the string's platform-charset bytes, unhashed, so for AES it must come to 16,
        // 24 or 32 bytes; a null IV string gives a null IV and cipher() initialises without one.
        return encrypt(aesKey.getBytes(), base64Decode(ivBase64), val.getBytes());
    }

    /**
     * 数据解密，返回解密后的字符串内容
     * @param aesKey aes秘钥
     * @param ivBase64 base64编码后的偏移量
     * @param valBase64 base64编码后的加密数据
     * @return 解密后的字符串内容，失败后抛出runtimeexception
     */
    public String decrypt(String aesKey, String ivBase64, String valBase64) {
        // The key string must encode to the same bytes it did when encrypting.
        return decrypt(aesKey.getBytes(), base64Decode(ivBase64), base64Decode(valBase64));
    }

    /**
     * 加密数据
     * @param aesKey 秘钥
     * @param iv 偏移量
     * @param val 待加密数据
     * @return base64编码后的加密数据
     */
    public String encrypt(byte[] aesKey, byte[] iv, byte[] val) {
        byte[] retVal = null;
        String output = null;

        try {
            mIsStop = false;
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, aesKey, iv);
            // doFinal pads the whole input in one step; with AES and PKCS5, 5 bytes give 16 and 16
            // bytes give 32.
            retVal = cipher.doFinal(val);
            // Base64.DEFAULT inserts line breaks, so the returned text can contain newlines;
            // base64Decode with the same flag accepts them.
            output = new String(base64Encode(retVal));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return output;
    }

    /**
     * 解密数据
     * @param aesKey 秘钥
     * @param iv 偏移量
     * @param val 待解密数据
     * @return 解密后的字符串内容
     */
    public String decrypt(byte[] aesKey, byte[] iv, byte[] val) {
        byte[] retVal = null;
        String output = null;
        try {
            mIsStop = false;
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, aesKey, iv);
            // A wrong key or IV usually fails here on the padding check and is rethrown as a
            // RuntimeException.
            retVal = cipher.doFinal(val);
           output = new String(retVal); 
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return output;
    }
    
    /**
     * 加密文件，使用默认的sha256生成秘钥
     * 
     * @param aesKey AES秘钥
     * @param fileIn 明文文件
     * @param fileOut 加密后文件
     */
    public void encryptFile(String aesKey, String ivBase64, File fileIn, File fileOut)
            throws Exception {
        encryptFile(aesKey, HASH_ALGORITHM_SHA256, ivBase64, fileIn, fileOut);
    }

    /**
     * 加密文件
     * 
     * @param aesKey AES秘钥
     * @param hashAlgorithm hash算法
     * @param ivBase64 偏移量
     * @param fileIn 明文文件
     * @param fileOut 加密后文件
     * @throws Exception
     */
    public void encryptFile(String aesKey, String hashAlgorithm, String ivBase64, File fileIn, File fileOut)
            throws Exception {
        mIsStop = false;
        // The password is hashed from its UTF-8 bytes, so SHA-256 gives a 32-byte key (AES-256)
        // while SHA-1 gives 20 bytes, which is not an AES key size.
        byte[] keyBuffer = hashBytes(hashAlgorithm, aesKey);
        InputStream fis = null;
        OutputStream fos = null;
        ByteArrayInputStream bis = null;
        try {
            // 加密
            fis = new FileInputStream(fileIn);
            fos = new FileOutputStream(fileOut);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, keyBuffer, base64Decode(ivBase64));
            CipherOutputStream cos = new CipherOutputStream(fos, cipher);
            // Closing the CipherOutputStream runs doFinal, writing the padding block, and also
            // closes fos.
            if(mPrefixAesSize <= 0) {
                flush(fis, cos);
                // 关闭时写出最后的填充块
                cos.close();
                return;
            }
            // 先加密指定字节再写明文
            byte[] inputBuffer = new byte[mPrefixAesSize];
            int read = 0, n;
            while (read < inputBuffer.length && (n = fis.read(inputBuffer, read, inputBuffer.length - read)) != -1) read += n;
            bis = new ByteArrayInputStream(inputBuffer, 0, read);
            // Writes go through cos into cipher.update and on to fos; the last partial block stays
            // in the cipher until doFinal.
            flush(bis, cos);
            // 关闭cos会同时关闭fos，所以在这里写出最后的填充块
            fos.write(cipher.doFinal());
            // fis is already past the prefix, so the remainder is copied unchanged after the head.
            flush(fis, fos);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // These closes also run after the full-mode early return, where cos has already closed
            // fos.
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解密文件，使用默认的sha256生成秘钥
     * 
     * @param aesKey AES秘钥
     * @param fileIn 加密后文件
     * @param fileOut 解密后明文文件
     */
    public void decryptFile(String aesKey, String ivBase64, File fileIn, File fileOut)
            throws Exception {
        decryptFile(aesKey, HASH_ALGORITHM_SHA256, ivBase64, fileIn, fileOut);
    }

    /**
     * 解密文件
     * 
     * @param aesKey 密码
     * @param hashAlgorithm hash算法
     * @param ivBase64 偏移量
     * @param fileIn 加密后文件
     * @param fileOut 解密后明文件
     */
    public void decryptFile(String aesKey, String hashAlgorithm, String ivBase64, File fileIn, File fileOut)
            throws Exception {
        InputStream fis = null;
        OutputStream fos = null;
        CipherInputStream cis = null;
        try {
            mIsStop = false;
            fis = new FileInputStream(fileIn);
            fos = new FileOutputStream(fileOut);
            byte[] keyBuffer = hashBytes(hashAlgorithm, aesKey);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, keyBuffer, base64Decode(ivBase64));
            // Full mode mirrors encryptFile: CipherInputStream decrypts during the copy and strips
            // the padding when fis ends.
            if(mPrefixAesSize <= 0) {
                cis = new CipherInputStream(fis, cipher);
                flush(cis, fos);
                return;
            }
            // 加密头的长度即encryptFile加密前缀得到的密文长度，文件短于前缀时整个文件都是加密头
            byte[] inputBuffer = new byte[cipher(Cipher.ENCRYPT_MODE, keyBuffer, base64Decode(ivBase64)).getOutputSize(mPrefixAesSize)];
            int read = 0, n;
            while (read < inputBuffer.length && (n = fis.read(inputBuffer, read, inputBuffer.length - read)) != -1) read += n;
            // 先写入解密后的前缀
            fos.write(cipher.doFinal(inputBuffer, 0, read));
            // 再明文写入
            BufferedInputStream inputStream = new BufferedInputStream(fis);
            BufferedOutputStream outputStream = new BufferedOutputStream(fos);
            byte[] buffer = new byte[BUFFER_SIZE];
            int size = 0;
            while ((size = inputStream.read(buffer)) != -1) {
                // On stop the partly written output file is deleted, unlike flush(), which just
                // returns.
                if(mIsStop) {
                    fileOut.delete();
                    outputStream.close();
                    inputStream.close();
                    return;
                }
                outputStream.write(buffer, 0, size);
            }
            // Flushing the buffered wrapper pushes its last partial buffer into fos before
            // closing.
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close failures here are ignored, while exceptions from the try are rethrown above.
            if(cis != null) {
                try {
                    cis.close();
                } catch (Exception e) {
                }
            }
            if(fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if(fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 使用SHA-256计算哈希
     * 
     * @param val String 明文
     * @return String 十六进制哈希字串
     */
    public static String hash(String val) {
        return hash(HASH_ALGORITHM_SHA256, val);
    }

    /**
     * Produces lowercase hex, two digits per byte, so SHA-256 gives 64 characters; the text is
     * hashed in the platform charset, whereas hashBytes uses UTF-8.
     */
    public static String hash(String algorithm, String val) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(val.getBytes());
            byte[] input = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0, size = input.length; i < size; i++) {
                String aString = Integer.toHexString(input[i] & 0xFF);
                // toHexString drops leading zeros, so 0x0a becomes "a" and is padded to "0a";
                // masking with 0xFF turns the signed byte -1 into 255, giving "ff".
                if(aString.length() == 1)
                    buf.append('0');
                buf.append(aString);
            }
            return buf.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the raw digest used as the file key; exceptions here come from an unknown algorithm
     * name.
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
     * 根据包名生成AES秘钥，包名如果小于16位，在包名开头补相应的位，取包名后16位逆序组成AES密钥
     * @param packageName 包名
     * @return AES密钥
     */
    public static String packageNameToAesKey(String packageName) {
        // The result always has the padding constant's length of 16 chars; names shorter than that
        // get the constant prepended first.
        String aesKey = "1234567890123456";
        int nameSize = packageName.length();
        if(nameSize < aesKey.length()) {
            packageName = aesKey + packageName;
        }
        
        char[] key = new char[aesKey.length()];
        // Walks back from the end: a 7-char name padded to 23 chars yields its own 7 chars
        // reversed, then the constant's last 9 chars reversed.
        for(int i = 0; i < aesKey.length(); i++) {
            key[i] = packageName.charAt(packageName.length() - 1 - i);
        }
        
        aesKey = new String(key);
        return aesKey;
    }
    
    /**
     * All four Base64 helpers map null to null and use Base64.DEFAULT.
     */
    public static byte[] base64Encode(String val) {
        return val == null ? null : Base64.encode(val.getBytes(), Base64.DEFAULT);
    }

    public static byte[] base64Encode(byte[] val) {
        return val == null ? null : Base64.encode(val, Base64.DEFAULT);
    }

    public static byte[] base64Decode(String val) {
        return val == null ? null : Base64.decode(val, Base64.DEFAULT);
    }

    public static byte[] base64Decode(byte[] val) {
        return val == null ? null : Base64.decode(val, Base64.DEFAULT);
    }

    /**
     * Builds a new Cipher per call from the instance's algorithm names, so operations never share
     * cipher state.
     */
    private Cipher cipher(int encryptMode, byte[] key, byte[] param) {
        try {
            Cipher cipher = Cipher.getInstance(mCipherAlgorithm);
            SecretKeySpec sks = new SecretKeySpec(key, mKeyAlgorithm);

            // A null IV takes the no-IV init, which suits ECB transformations; otherwise the IV
            // spec goes to cipher.init.
            if(param != null) {
                IvParameterSpec ivParameterSpec = new IvParameterSpec(param);
                AlgorithmParameters mAlgorithmParameters = AlgorithmParameters.getInstance(mKeyAlgorithm);
                mAlgorithmParameters.init(ivParameterSpec);
                cipher.init(encryptMode, sks, ivParameterSpec);
            } else {
                cipher.init(encryptMode, sks);
            }

            return cipher;
        } catch (Exception e) {
            // Checked failures such as a bad key length or an unknown algorithm surface as
            // RuntimeException.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * 将输入流中的内容传送到输出流中
     * 
     * @param inStream InputStream 输入流
     * @param outStream OutputStream 输出流
     */
    public void flush(InputStream inStream, OutputStream outStream) {
        // Neither stream is closed here, so callers close them; it serves both plain copies and
        // cipher streams.
        try {
            BufferedInputStream inputStream = new BufferedInputStream(inStream);
            BufferedOutputStream outputStream = new BufferedOutputStream(outStream);
            byte[] buffer = new byte[BUFFER_SIZE];
            int size = 0;
            while ((size = inputStream.read(buffer)) != -1) {
                // Returns at once, before the final flush below.
                if(mIsStop) {
                    return;
                }
                outputStream.write(buffer, 0, size);
            }
            // For a CipherOutputStream this flush does not emit the padding block; that needs
            // close() or doFinal().
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    /**
     * The running copy loop sees the flag after its next read, not mid-write.
     */
    public void stop() {
        mIsStop = true;
    }
    
    /**
     * Every encrypt and decrypt entry point already clears the flag itself.
     */
    public void reset() {
        mIsStop = false;
    }
}
