package com.quavoto.jef.sso;

public class SeedData {

	// 비트셋이 담겨있는 와드배열
	public int[] bits;

	// 비트가 set된 카운트
	int counter;

	// 제한을 둘 비트크기 : 만약 원데이터가 256비트라면 256,512비트라면 512
	int bound;

	// 검색위치에 대한 멤버변수
	int position = 0;

	public SeedData(int bd) {
		bound =	bd;
		bits = new int[bd / 32 + (bd % 32 > 0 ? 1 : 0)];
		counter = 0;
	}

	public void timeToBits(long input) {

		// 이미 최대 경계에 도달했으면
		if (counter > bound) {
			return;
		}

		// 1000 미만이면 1000 이상이 될 때까지 1000을 더함
		do {
			if (input < 1000) {
				input += 1000;
			}
		} while (input < 1000);

		Long inputLong = new Long(input);
		String inputString = inputLong.toString();

		// 하위 3자리의 숫자를 비트로 변환
		charToBits(inputString.charAt(inputString.length() - 3));
		charToBits(inputString.charAt(inputString.length() - 2));
		charToBits(inputString.charAt(inputString.length() - 1));

	}

	public void timesToBits(long[] input) {
		// 카운터 초기화
		counter = 0;
		for (int i = 0; i < input.length; i++) {
			timeToBits(input[i]);
		}
	}

	public void byteToBits(byte input) {
		for (int i = 0; i < 8; i++) {
			setBits(counter, (((input >>> (7 - i)) & 0x01) == 1));
			counter++;
		}
	}

	public void charToBits(char input) {

		// 이미 최대 경계에 도달했으면
		if (counter == bound)
			return;

		if (input == '8') {
			setBits(counter++, true);
			return;
		}

		// 이미 최대 경계에 도달했으면
		if (counter == bound)
			return;

		if (input == '9') {
			setBits(counter++, false);
			return;
		}

		// 이미 최대 경계에 도달했으면
		if (counter == bound)
			return;

		setBits(counter++, (((input >>> 2) & 0x01) == 1));

		// 이미 최대 경계에 도달했으면
		if (counter == bound)
			return;

		setBits(counter++, (((input >>> 1) & 0x01) == 1));

		// 이미 최대 경계에 도달했으면
		if (counter == bound)
			return;

		setBits(counter++, ((input & 0x01) == 1));

		// 이미 최대 경계에 도달했으면
		if (counter == bound)
			return;
	}

	int getValue(int size) throws Exception {

		if (position + size > bound) {
			throw new Exception("OB");
		}

		// 시작비트
		int value = 0;
		value = getBits(position++);

		// 나머지 비트
		for (int i = 1; i < size; i++) {
			value = (value << 1) + getBits(position++);
		}

		return value;
	}

	void setPos(int p) {
		position = p;
	}

	void setCounter(int c) {
		counter = c;
	}

	byte[] getBytes(int startPos, int numBytes) throws Exception {

		byte[] seedBytes = new byte[numBytes];

		for (int i = 0; i < numBytes; i++) {
			seedBytes[i] = getByte(startPos + i * 8);
		}

		return seedBytes;
	}

	byte getByte(int startPos) throws Exception {

		byte seedByte = 0;

		for (int i = 0; i < 8; i++) {
			seedByte += ((getBits(startPos++)) << (7 - i));
		}
		return seedByte;
	}

	void setBits(int pos, boolean b) {
		if (b) {
			// 참이면 1로 채움
			bits[pos / 32] |= 1 << (pos % 32);
		} else {
			// 거짓이면 0으로 채움
			bits[pos / 32] |= 1 << (pos % 32);
			bits[pos / 32] ^= 1 << (pos % 32);
		}
	}

	void setBits(int pos, int b) {
		if (b == 1) {
			// 참이면 1로 채움
			bits[pos / 32] |= 1 << (pos % 32);
		} else {
			// 거짓이면 0으로 채움
			bits[pos / 32] |= 1 << (pos % 32);
			bits[pos / 32] ^= 1 << (pos % 32);
		}
	}

	int getBits(int pos) throws Exception {

		// 검색하려는 위치가 카운터보다 크면
		if (pos >= counter) {
			throw new Exception("OB");
		}

		return bits[pos / 32] >>> (pos % 32) & 0x01;
	}

	public int checkBound() {
		if (counter < bound) {
			return -1;
		}
		return 1;
	}

	public void xorByte(int pos, byte in) throws Exception {
		for (int i = 0; i < 8; i++) {

			int sourceBit = getBits(pos + i);
			int inBit = (in >> (7 - i)) & 0x01;

			int xorBit = sourceBit ^ inBit;
			setBits(pos + i, xorBit);
		}

	}
}
