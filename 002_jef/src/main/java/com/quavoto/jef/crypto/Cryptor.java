/*
 * Shared settings for Encrypter and Decrypter: Blowfish with PKCS5 padding, 128-bit keys whose 16
 * encoded bytes lead each payload, and EUC-KR text.
 */
package com.quavoto.jef.crypto;

public class Cryptor {
	protected static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding"; 
	protected static final String KEY_ALGORITHM = "Blowfish";
	protected static final int KEY_SIZE = 128;
	protected static final int WRAPPED_KEY_SIZE = 16;
	protected static final String DEFAULT_ENCODING  = "EUC-KR";
}
