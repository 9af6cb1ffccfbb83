package com.quavoto.jef.sso;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED-128 블록 암호: one 16-byte block with a 16-byte key, done by BouncyCastle's SEEDEngine.
 */
public class SEED {

	private KeyParameter key;

	public SEED(byte[] bytsKey) {
		key = new KeyParameter(bytsKey);
	}

	public void encryptBlock(byte[] bytsIn, byte[] bytsOut) {
		processBlock(true, bytsIn, bytsOut);
	}

	public void decryptBlock(byte[] bytsIn, byte[] bytsOut) {
		processBlock(false, bytsIn, bytsOut);
	}

	private void processBlock(boolean blnEncrypt, byte[] bytsIn, byte[] bytsOut) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(blnEncrypt, key);
		engine.processBlock(bytsIn, 0, bytsOut, 0);
	}
}
