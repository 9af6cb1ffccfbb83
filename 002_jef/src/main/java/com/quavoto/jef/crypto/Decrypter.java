/*
 * Reverses Encrypter without a database. The Base64 text is split into a 16-byte Blowfish key and
 * the cipher text, which is decrypted with that key and read as EUC-KR.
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
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

/**
 * Decrypt program without the DB connection.
 * <p>
 * The input is Base64 of the raw key bytes followed by the cipher text.
 */
public class Decrypter extends Cryptor {
		
	public static String decrypt(String encryptedData) {
		// Null or blank input yields an empty string, the same way Encrypter handles blank input.
		if (encryptedData == null || "".equals(encryptedData.trim())) return "";
		
		String decryptedResult = null;
		
		// The MIME decoder skips the line breaks that the MIME encoder inserts every 76
		// characters.
		Base64.Decoder base64Decoder = Base64.getMimeDecoder();
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM);
			keyGenerator.init(KEY_SIZE);
			byte[] encryptedByte = base64Decoder.decode(encryptedData);
			byte[] wrappedKey = new byte[WRAPPED_KEY_SIZE];
			// The decoded bytes must number at least WRAPPED_KEY_SIZE. For example, 24 bytes give
			// a 16-byte key and 8 bytes of cipher text.
			byte[] encryptedContent = new byte[encryptedByte.length - WRAPPED_KEY_SIZE];
			System.arraycopy(encryptedByte, 0, wrappedKey, 0, wrappedKey.length);
			System.arraycopy(encryptedByte, wrappedKey.length, encryptedContent, 0, encryptedContent.length);
			Key key = new SecretKeySpec(wrappedKey, KEY_ALGORITHM);
			
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decryptResult = cipher.doFinal(encryptedContent);
			decryptedResult = new String(decryptResult, DEFAULT_ENCODING);
		} 
		catch (NoSuchPaddingException nspe) {
			nspe.printStackTrace();
		}
		catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		catch (InvalidKeyException ike) {
			ike.printStackTrace();
		}
		catch (IllegalBlockSizeException ibse) {
			ibse.printStackTrace();
		}
		catch (BadPaddingException bpe) {
			bpe.printStackTrace();
		}
		// Null when any listed exception occurred, because decryptedResult is set only after
		// doFinal succeeds.
		return decryptedResult;
	}
}
