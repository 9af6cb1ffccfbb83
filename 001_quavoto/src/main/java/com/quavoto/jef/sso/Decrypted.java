package com.quavoto.jef.sso;

import org.bouncycastle.util.encoders.Base64;

/**
 * Decrypted 클래스
 * <pre>
 * 암호화된 패스워드를 복호화 하는 클래스
 * </pre>
 */
public class Decrypted {

	/**
	 * 해당 사번에 해당하는 userkey( Byte[] type )를 발행하는 메소드<br>
	 * 
	 * @param strKey - 사번
	 * @return byte[]
	 */
	public static byte[] getUserKey(String strKey) {
		byte[] bytsUk = null;

		try {
			MasterKey masterKey = new MasterKey();
			byte[] bytsMk = masterKey.generateMasterKey();

			UserKey userKey = new UserKey();
			bytsUk = userKey.generateUserKey(bytsMk, strKey);

		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return bytsUk;
	}

	/**
	 * 해당 사번에 해당하는 userkey( String type )를 발행하는 메소드<br>
	 * 
	 * @param strEmployeeNumber
	 * @return String
	 */
	public static String getUserKeyWithBase64(String strEmployeeNumber) {
		byte[] bytsUk;
		byte[] bytsBase64Out;
		String strUk = null;

		try {
			bytsUk = getUserKey(strEmployeeNumber);
			bytsBase64Out = Base64.encode(bytsUk);
			strUk = new String(bytsBase64Out);

		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return strUk;

	}

	/**
	 * String 형태의 암호화된 password를 복호화하여 String 형태의 decrypted password를 return하는 메소드
	 * 
	 * @param strEmployeeNumber
	 * @param strEncryptedPassword
	 * @return String
	 */
	public static String getDecryptedPassword(String strEmployeeNumber,
			String strEncryptedPassword) {
		SEED seed;
		String strDecryptedPassword = "";

		byte[] bytsPassword = new byte[16];

		try {
			byte[] bytsUk = getUserKey(strEmployeeNumber);

			seed = new SEED(bytsUk);

			// password를 복호화함
			byte[] bytsEncryptedPassword = strEncryptedPassword.getBytes();
			byte[] bytsInput = Base64.decode(bytsEncryptedPassword);
			seed.decryptBlock(bytsInput, bytsPassword);

			String strDecryptedPasswordWithoutTrim = new String(bytsPassword);
			strDecryptedPassword = strDecryptedPasswordWithoutTrim.trim();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return strDecryptedPassword;
	}

}
