/*
 * Signs a fixed purchase JSON with a freshly generated RSA key and checks that verifyPurchase
 * accepts it with the matching public key. It must return false for altered data, for a signature
 * of other data and for empty strings, and throw IOException for a key it cannot read.
 */
package com.cyrivik.callsirenhead.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/** The purchase signature check, with a key pair the test makes itself. */
public class SignatureVerifierTest {
    private static final String DATA = "{\"productId\":\"premium_subscription\",\"purchaseState\":1}";
    private static final KeyPair KEYS = generateKeys();
    /**
     * Holds the public key's X.509 encoded bytes in standard Base64, the form verifyPurchase is
     * given.
     */
    private static final String PUBLIC_KEY = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());

    /**
     * Wraps checked exceptions so the key pair can be made in a static field initializer.
     */
    private static KeyPair generateKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) throws Exception {
        // SHA1withRSA must be the algorithm verifyPurchase checks with, or the accepting test
        // fails.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KEYS.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    @Test
    public void acceptsDataSignedByTheKey() throws Exception {
        assertTrue(SignatureVerifier.verifyPurchase(PUBLIC_KEY, DATA, sign(DATA)));
    }

    @Test
    public void refusesChangedDataAWrongSignatureAndEmptyValues() throws Exception {
        String signature = sign(DATA);
        // DATA has only one 1 in it, so this turns purchaseState 1 into 2 while the signature
        // stays that of the unchanged data.
        assertFalse(SignatureVerifier.verifyPurchase(PUBLIC_KEY, DATA.replace('1', '2'), signature));
        assertFalse(SignatureVerifier.verifyPurchase(PUBLIC_KEY, DATA, sign("other data")));
        assertFalse(SignatureVerifier.verifyPurchase(PUBLIC_KEY, "", signature));
        assertFalse(SignatureVerifier.verifyPurchase(PUBLIC_KEY, DATA, ""));
    }

    @Test(expected = IOException.class)
    public void aKeyThatCannotBeReadThrows() throws Exception {
        SignatureVerifier.verifyPurchase("bm90IGEga2V5", DATA, sign(DATA));
    }
}
