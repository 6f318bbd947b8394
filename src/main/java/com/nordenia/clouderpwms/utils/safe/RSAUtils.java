/*
 * Encrypts and decrypts strings with RSA under PKCS#1 v1.5 padding, using keys rebuilt from
 * XML-formatted key strings held in constants. Encryption builds the public key, splits the UTF-8
 * bytes into blocks of at most 53 bytes, encrypts each block separately and Base64-encodes the
 * joined ciphertext. Decryption Base64-decodes the input, splits it into 64-byte blocks, decrypts
 * each with the private key and joins the results. The encrypt and decrypt methods report any
 * failure by returning null rather than throwing.
 */
package com.nordenia.clouderpwms.utils.safe;

import android.util.Base64;

import com.nordenia.clouderpwms.utils.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * Android 中 RSA 加密解密工具类
 */
public class RSAUtils {
 
    /**
     * 解密算法最大长度
     */
    private static final int MAX_DECRYPT_BLOCK = 64;
    /**
     * 加密算法最大长度
     */
    private static final int MAX_ENCRYPT_BLOCK = 53;


    /**
     * Both strings are XML key values that are parsed by tag name. Both decode methods read
     * Modulus and Exponent, and the private decode also reads D, P, Q, DP, DQ and InverseQ.
     */
    private static final  String privateKey = "<RSAKeyValue><Modulus>x7zzNNamuvyH8/6YekhZd2MRAmSkTl/R96PgEuj6DDHrVECm4ZiTq490zC47zOt2yCsc44c+fUlVlMMqlMzIxw==</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
    private static final String publicKey = "<RSAKeyValue><Modulus>x7zzNNamuvyH8/6YekhZd2MRAmSkTl/R96PgEuj6DDHrVECm4ZiTq490zC47zOt2yCsc44c+fUlVlMMqlMzIxw==</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";

    /**
     * 从XML取出公钥
     */
    public static PublicKey decodePublicKeyFromXml() {
        try {
            String publicKeyString = publicKey;
            // Removing CR and LF lets the tag lookups still match when the XML is wrapped across
            // lines.
            publicKeyString = publicKeyString.replaceAll("\r", "").replaceAll("\n","");
            /**Modulus**/
            String modulus = StringUtils.GetMiddleString(publicKeyString, "<Modulus>", "</Modulus>");
            /**Exponent*/
            String exponent = StringUtils.GetMiddleString(publicKeyString, "<Exponent>", "</Exponent>");

            byte[] modulusBytes = Base64.decode(modulus, Base64.DEFAULT);
            byte[] exponentBytes = Base64.decode(exponent, Base64.DEFAULT);
            // Signum 1 reads the decoded bytes as an unsigned big-endian magnitude, so a first
            // byte with its high bit set does not make the number negative.
            BigInteger modulusInt = new BigInteger(1, modulusBytes);
            BigInteger exponentInt = new BigInteger(1, exponentBytes);
            RSAPublicKeySpec rsaPubKeySpec = new RSAPublicKeySpec(modulusInt, exponentInt);
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyf.generatePublic(rsaPubKeySpec);
            return pubKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse or key-generation failure ends here with null after the stack trace is
        // printed; encryptData then hands that null key to Cipher.init, whose exception is caught
        // and also gives null.
        return null;
    }
    /**
     * 获取私钥
     */
    public static PrivateKey decodePrivateKeyFromXml(){
        String priKeyString = privateKey;
        priKeyString = priKeyString.replaceAll("\r", "").replaceAll("\n","");
        /**Modulus**/
        String modulus = StringUtils.GetMiddleString(priKeyString, "<Modulus>", "</Modulus>");
        /**Exponent**/
        String exponent = StringUtils.GetMiddleString(priKeyString, "<Exponent>", "</Exponent>");
        /**d*/
        String keyD = StringUtils.GetMiddleString(priKeyString, "<D>", "</D>");
        /**p*/
        String keyP = StringUtils.GetMiddleString(priKeyString, "<P>", "</P>");
        /**q**/
        String keyQ = StringUtils.GetMiddleString(priKeyString, "<Q>", "</Q>");
        /**dp*/
        String keyDp = StringUtils.GetMiddleString(priKeyString, "<DP>", "</DP>");
        /**dq*/
        String keyDq = StringUtils.GetMiddleString(priKeyString, "<DQ>", "</DQ>");
        /**inverseQ**/
        String keyInverseQ = StringUtils.GetMiddleString(priKeyString, "<InverseQ>", "</InverseQ>");

        // These decodes run outside the try, so a failure here propagates to the caller instead of
        // returning null; decryptData(String) catches it and returns null.
        BigInteger modulusInt = new BigInteger(1, Base64.decode(modulus, Base64.DEFAULT));
        BigInteger exponentInt = new BigInteger(1, Base64.decode(exponent, Base64.DEFAULT));
        BigInteger keyDInt = new BigInteger(1, Base64.decode(keyD, Base64.DEFAULT));
        BigInteger keyPInt = new BigInteger(1, Base64.decode(keyP, Base64.DEFAULT));
        BigInteger keyQInt = new BigInteger(1, Base64.decode(keyQ, Base64.DEFAULT));
        BigInteger keyDpInt = new BigInteger(1, Base64.decode(keyDp, Base64.DEFAULT));
        BigInteger keyDqInt = new BigInteger(1, Base64.decode(keyDq, Base64.DEFAULT));
        BigInteger keyInverseQInt = new BigInteger(1, Base64.decode(keyInverseQ, Base64.DEFAULT));

        RSAPrivateCrtKeySpec rsaPriKeySpec = new RSAPrivateCrtKeySpec(modulusInt,
                exponentInt,
                keyDInt,
                keyPInt,
                keyQInt,
                keyDpInt,
                keyDqInt,
                keyInverseQInt);
        // Only key generation is guarded by this try, and its failure returns null.
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePrivate(rsaPriKeySpec);
        } catch (Exception e) {
            return null;
        }
    }


 
    /**
     * 公钥加密
     */
    public static String encryptData(String data) {
        try {
            if(StringUtils.isNullOrEmpty(data)){
                return null;
            }
            PublicKey publicKey = decodePublicKeyFromXml();
            // The text is encoded as UTF-8 before encryption, so decryption must decode the same
            // way to round-trip non-ASCII text.
            return encryptData((data.getBytes("utf-8")), publicKey);
        } catch (Exception e) {
            return null;
        }
    }
 
    /**
     * 公钥加密
     */
    public static String encryptData(byte[] data, PublicKey publicKey) {
        try {
            // 初始化Cipher
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                // 53 is the most plaintext one block holds for a 64-byte (512-bit) modulus: 64
                // minus the 11 bytes PKCS#1 v1.5 padding needs. Example: 120 bytes are encrypted
                // as chunks of 53, 53 and 14, giving three 64-byte ciphertext blocks.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // This is the same as adding one block size per pass; the loop stops once offSet
                // reaches or passes inputLen.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            // NO_WRAP keeps the Base64 output on a single line with no inserted line breaks.
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
 
    /**
     * 私钥解密
     */
    public static String decryptData(String data) {
        try {
            if(StringUtils.isNullOrEmpty(data)){
                return null;
            }
            PrivateKey privateKey = decodePrivateKeyFromXml();
            byte[] encryptedData = Base64.decode(data, Base64.DEFAULT);
            // If the byte-level decryption fails it returns null, the String constructor then
            // throws, and the catch turns that into null.
            return new String(decryptData(encryptedData, privateKey));
        } catch (Exception e) {
            return null;
        }
    }
 
    /**
     * 私钥解密
     */
    public static byte[] decryptData(byte[] encryptedData, PrivateKey privateKey) {
        try {
            // 初始化Cipher
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            int inputLen = encryptedData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                // Each slice must be one whole ciphertext block as written by encryptData.
                // Example: 192 input bytes split into three 64-byte blocks, each decrypting back
                // to one plaintext chunk.
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            return decryptedData;
        } catch (Exception e) {
            return null;
        }
    }

}
