package com.quavoto.jef.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SeedPasswordTest {

    @Test
    public void passwordComesBackOnlyForTheSameEmployeeNumber() {
        String strEncrypted = Encrypted.getEncryptedPassword("20070123", "secret!pw");

        assertFalse(strEncrypted.isEmpty());
        assertNotEquals("secret!pw", strEncrypted);
        assertEquals("secret!pw", Decrypted.getDecryptedPassword("20070123", strEncrypted));
        assertNotEquals("secret!pw", Decrypted.getDecryptedPassword("20070124", strEncrypted));
    }
}
