package com.quarira.mTranskey;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED 블록 암호(128 bit)의 CBC 모드. 블록 연산은 BouncyCastle 의 SEEDEngine 이 한다.
 * 호출마다 iv 에서 시작하고, len 바이트를 16 바이트 블록 단위로 처리한다(마지막 블록은 0 으로 채움).
 */
public class SeedCBCJava {
	private static final int BLOCK = 16;
	private byte[] key;

	public void SeedContext_SetKey(byte[] key) {
		this.key = key.clone();
	}

	public void SeedContext_EncryptCbc(byte[] iv, byte[] in, int len, byte[] out) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(true, new KeyParameter(key));
		byte[] chain = iv.clone();
		byte[] block = new byte[BLOCK];
		for (int off = 0; off < len; off += BLOCK) {
			for (int i = 0; i < BLOCK; i++) {
				byte b = (off + i < len) ? in[off + i] : 0;
				block[i] = (byte) (b ^ chain[i]);
			}
			engine.processBlock(block, 0, chain, 0);
			System.arraycopy(chain, 0, out, off, BLOCK);
		}
	}

	public void SeedContext_DecryptCbc(byte[] iv, byte[] in, int len, byte[] out) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(false, new KeyParameter(key));
		byte[] chain = iv.clone();
		byte[] plain = new byte[BLOCK];
		for (int off = 0; off < len; off += BLOCK) {
			engine.processBlock(in, off, plain, 0);
			for (int i = 0; i < BLOCK; i++) {
				out[off + i] = (byte) (plain[i] ^ chain[i]);
			}
			System.arraycopy(in, off, chain, 0, BLOCK);
		}
	}
}
