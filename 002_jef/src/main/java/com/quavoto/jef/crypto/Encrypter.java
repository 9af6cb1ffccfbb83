/*
 * Encrypts text without a database under a new random Blowfish key on each call. It then
 * Base64-encodes the key bytes followed by the cipher text, so Decrypter can split them apart.
 */
package com.quavoto.jef.crypto;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

import java.util.Base64;

/**
 * Encrypt program without the DB connection.
 * <p>
 * The output is Base64 of the generated key bytes followed by the cipher text.
 */
public class Encrypter extends Cryptor {		
	public static String encrypt(String encryptableData) {
		// Null or blank input returns an empty string without encrypting.
		if (encryptableData == null || "".equals(encryptableData.trim())) return "";
		
		String encryptedResult = null;
		
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM);
			keyGenerator.init(KEY_SIZE);
			byte[] encrypted = null;
			byte[] targetData = encryptableData.getBytes(DEFAULT_ENCODING);
			
			Key encryptKey = keyGenerator.generateKey();
			cipher.init(Cipher.ENCRYPT_MODE, encryptKey);
			byte[] encryptedData = cipher.doFinal(targetData);
			
			// A 128-bit key encodes to 16 bytes, which equals WRAPPED_KEY_SIZE; Decrypter relies
			// on this to find where the cipher text starts.
			byte[] wrappedKey = encryptKey.getEncoded();
			
			// Example: 5 bytes of text pad to one 8-byte Blowfish block, so the array holds 16 + 8
			// = 24 bytes, which encode as 32 Base64 characters.
			encrypted = new byte[encryptedData.length + wrappedKey.length];
			System.arraycopy(wrappedKey, 0, encrypted, 0, wrappedKey.length);
			System.arraycopy(encryptedData, 0, encrypted, wrappedKey.length, encryptedData.length);
			
			encryptedResult = Base64.getMimeEncoder().encodeToString(encrypted);
		} 
		catch (NoSuchPaddingException | NoSuchAlgorithmException | IOException | InvalidKeyException
				| IllegalBlockSizeException | BadPaddingException e) {
		}
		// Stays null if any caught exception occurs.
		return encryptedResult;
	}
}
