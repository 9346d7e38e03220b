/*
 * Decodes the Base64 key into PKCS#8 bytes, builds an RSA private key, signs the content's UTF-8
 * bytes with SHA-1 and returns the signature as single-line Base64. Any exception, such as a bad
 * key or null content, is printed and gives null, so callers must check for null.
 */
package com.rs.dhb.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** Signs an order string with a PKCS#8 RSA private key (SHA1withRSA, Base64), or null when that fails. */
public class RsaSigner {

    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
