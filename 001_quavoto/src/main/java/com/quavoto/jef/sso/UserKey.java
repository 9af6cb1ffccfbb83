package com.quavoto.jef.sso;

/**
 * UserKey 클래스<br>
 * 유니크한 사번정보 등을 근거로 해서 마스터 키를 XOR연산기반으로 유니크한 UserKey를 생성하는 클래스
 * 
 * 
 */
public class UserKey {

	/**
	 * 유니크한 유저키 생성 메소드<br>
	 * 마스터키를 넣어서 XOR연산 기반으로 유니크한 UserKey를 생성
	 * 
	 * @param masterKey
	 * @param userInfo
	 * @return byte[]
	 */
	public byte[] generateUserKey(byte[] masterKey, String userInfo) {

		byte[] userKey = new byte[16];
		byte[] temp = new byte[16];

		for (int i = 0; i < 16; i++) {
			temp[i] = masterKey[i];
		}

		for (int i = 0; i < userInfo.length() && i < 16; i++) {
			temp[i] = (byte) ((byte) userInfo.charAt(i) ^ masterKey[i]);
		}

		SEED sd = new SEED(masterKey);
		sd.encryptBlock(temp, userKey);

		return userKey;
	}
}
