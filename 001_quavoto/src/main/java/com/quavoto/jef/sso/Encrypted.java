package com.quavoto.jef.sso;

import org.bouncycastle.util.encoders.Base64;

/**
 * Encrypted 클래스
 * <pre>
 * 패스워드를 암호화해서 암호화된 Byte[] 또는 String을 리턴하는 클래스
 * </pre>
 */
public class Encrypted {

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
	 * String 형태의 password를 암호화하여 String 형태의 encrypted password를 return하는 메소드
	 * 
	 * @param strKey
	 * @param strKeyValue
	 * @return String
	 */
	public static String getEncryptedPassword(String strKey, String strKeyValue) {
		SEED seed;
		String strEncryptedPassword = "";

		byte[] bytsCipher = new byte[16];

		try {
			byte[] bytsUk = getUserKey(strKey);

			seed = new SEED(bytsUk);

			byte[] bytsInput = new byte[16];
			byte[] bytsPassword = strKeyValue.getBytes();

			for (int i = 0; i < bytsPassword.length && i <= 15; i++) {
				bytsInput[i] = bytsPassword[i];
			}

			// String형태의 password형태를 암호화함
			seed.encryptBlock(bytsInput, bytsCipher);
			byte[] bytsBase64Out = Base64.encode(bytsCipher);
			strEncryptedPassword = new String(bytsBase64Out);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return strEncryptedPassword;
	}

}
