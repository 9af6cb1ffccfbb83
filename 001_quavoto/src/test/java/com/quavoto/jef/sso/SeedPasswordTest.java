/*
 * Checks that Encrypted and Decrypted round-trip a password that is keyed on an employee number,
 * that a different number does not give the password back, and that binding master_key_source in
 * JNDI changes the result.
 */
package com.quavoto.jef.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.quavoto.jef.jndi.JNDIHelper;

import javax.naming.InitialContext;

import org.junit.Test;

public class SeedPasswordTest {

    @Test
    public void passwordComesBackOnlyForTheSameEmployeeNumber() throws Exception {
        String strEncrypted = Encrypted.getEncryptedPassword("20070123", "secret!pw");

        assertFalse(strEncrypted.isEmpty());
        assertNotEquals("secret!pw", strEncrypted);
        assertEquals("secret!pw", Decrypted.getDecryptedPassword("20070123", strEncrypted));
        // Changing only the employee number must not give back the original password.
        assertNotEquals("secret!pw", Decrypted.getDecryptedPassword("20070124", strEncrypted));

        // The master key source comes from the setting master_key_source, not from the code.
        JNDIHelper.initContext(false);
        // Builds 40 comma-separated numbers: 7 followed by 37, 74 and so on up to 1443.
        StringBuilder source = new StringBuilder("7");
        for (int i = 1; i < 40; i++) {
            source.append(',').append(i * 37);
        }
        JNDIHelper.bind("master_key_source", source.toString());
        try {
            String strOwnKey = Encrypted.getEncryptedPassword("20070123", "secret!pw");
            // With the bound key source the ciphertext differs from the first one, yet it still
            // decrypts to the same password.
            assertNotEquals(strEncrypted, strOwnKey);
            assertEquals("secret!pw", Decrypted.getDecryptedPassword("20070123", strOwnKey));
        } finally {
            // Unbinding in finally keeps the bound key source away from later tests in the same
            // JVM.
            new InitialContext().unbind("master_key_source");
        }
    }
}
