package com.quavoto.jef.sso;

import com.quavoto.jef.jndi.JNDIHelper;

import java.io.IOException;

public class MasterKey {

	SeedData sdd;

	public MasterKey() throws IOException {

		long[] lngMasterKeyStore = getMasterKeyStore();

		// 마스터키 소스 값을 Bit으로 변환
		int inc = 1001;
		try {
			do {
				sdd = new SeedData(256); // 제한치 설정하여 인스턴스 생성
				for (int i = 0; i < lngMasterKeyStore.length; i++) {
					lngMasterKeyStore[i] += inc;
					inc++;
				}
				sdd.timesToBits(lngMasterKeyStore);
			} while (sdd.checkBound() == -1);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * master key 생성 메소드<br>
	 * master key는 마스터키 소스를 기준으로 역산된 seed key로 암호화 한것
	 * 
	 * @return byte[]
	 */
	public byte[] generateMasterKey() {
		byte[] inVector;
		byte[] initialVector;
		SEED sd;
		byte[] keyData = new byte[16];

		try {
			inVector = sdd.getBytes(128, 16); // 128bit시점부터 이블록크기
			initialVector = sdd.getBytes(0, 16); // 0bit시점부터 이블록크기
			sd = new SEED(initialVector);
			sd.encryptBlock(inVector, keyData);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return keyData;
	}

	/**
	 * long type의 MasterKey Source를 가져오는 메소드<br>
	 * 데이터 출처는 설정 master_key_source (쉼표로 구분한 40개의 수)이며, 설정이 없으면 아래 기본값(0)을 쓴다.
	 * 
	 * @return long[]
	 * @throws IOException
	 */
	long[] getMasterKeyStore() throws IOException {
		long[] lngMasterKeyStore = new long[40];

		try {

			// 마스터키 소스 기본값 (설정 master_key_source 가 없을 때)
			lngMasterKeyStore[0] = 0L;
			lngMasterKeyStore[1] = 0L;
			lngMasterKeyStore[2] = 0L;
			lngMasterKeyStore[3] = 0L;
			lngMasterKeyStore[4] = 0L;
			lngMasterKeyStore[5] = 0L;
			lngMasterKeyStore[6] = 0L;
			lngMasterKeyStore[7] = 0L;
			lngMasterKeyStore[8] = 0L;
			lngMasterKeyStore[9] = 0L;
			lngMasterKeyStore[10] = 0L;
			lngMasterKeyStore[11] = 0L;
			lngMasterKeyStore[12] = 0L;
			lngMasterKeyStore[13] = 0L;
			lngMasterKeyStore[14] = 0L;
			lngMasterKeyStore[15] = 0L;
			lngMasterKeyStore[16] = 0L;
			lngMasterKeyStore[17] = 0L;
			lngMasterKeyStore[18] = 0L;
			lngMasterKeyStore[19] = 0L;
			lngMasterKeyStore[20] = 0L;
			lngMasterKeyStore[21] = 0L;
			lngMasterKeyStore[22] = 0L;
			lngMasterKeyStore[23] = 0L;
			lngMasterKeyStore[24] = 0L;
			lngMasterKeyStore[25] = 0L;
			lngMasterKeyStore[26] = 0L;
			lngMasterKeyStore[27] = 0L;
			lngMasterKeyStore[28] = 0L;
			lngMasterKeyStore[29] = 0L;
			lngMasterKeyStore[30] = 0L;
			lngMasterKeyStore[31] = 0L;
			lngMasterKeyStore[32] = 0L;
			lngMasterKeyStore[33] = 0L;
			lngMasterKeyStore[34] = 0L;
			lngMasterKeyStore[35] = 0L;
			lngMasterKeyStore[36] = 0L;
			lngMasterKeyStore[37] = 0L;
			lngMasterKeyStore[38] = 0L;
			lngMasterKeyStore[39] = 0L;

			// 실제 값은 소스가 아닌 설정에 둔다.
			String strSource = JNDIHelper.getString("master_key_source");
			if (strSource != null) {
				String[] strsSource = strSource.split(",");
				for (int i = 0; i < lngMasterKeyStore.length; i++) {
					lngMasterKeyStore[i] = Long.parseLong(strsSource[i].trim());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return lngMasterKeyStore;

	}
}
