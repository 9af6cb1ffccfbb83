/*
 * Checks that Encrypter and Decrypter invert each other on mixed Korean and ASCII text, that the
 * token differs from the plain text, and that blank input gives an empty string.
 */
package com.quavoto.jef.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class BlowfishTokenTest {

    @Test
    public void tokenRoundTripsAndEmptyInputGivesEmpty() {
        String strToken = Encrypter.encrypt("홍길동 user01");

        assertNotEquals("홍길동 user01", strToken);
        assertEquals("홍길동 user01", Decrypter.decrypt(strToken));
        assertEquals("", Encrypter.encrypt(" "));
        assertEquals("", Decrypter.decrypt(""));
    }
}
