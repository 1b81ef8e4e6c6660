/*
 * Decrypts hex-encoded input in 16-byte blocks, and each block turns into one character taken from
 * a fixed set of tables. It also converts between hex strings and bytes. The key is held in an
 * mTransKeyCipherData object. setSecureKey, generateSecureKey or the Serializable constructor load
 * that key into a SeedCBCJava instance. The other two constructors leave SeedEx null, so one of
 * those key calls must come before any encrypt or decrypt call. decryptSecureData chains the
 * steps: it reads a header and a key from one string, then decrypts the rest.
 */
package com.quarira.mTranskey;

import java.io.Serializable;
import java.security.SecureRandom;

public class Crypto {
	
	public static final String CIPHER_ALGORITHM_SEED = "SEED";
	SeedCBCJava SeedEx;
	
	/**
	 * Every block call in this class passes this same IV.
	 */
	private static byte[] DEFAULT_IV = {(byte)0x4d,(byte)0x6f,(byte)0x62,(byte)0x69,(byte)0x6c,(byte)0x65,(byte)0x54,(byte)0x72,(byte)0x61,(byte)0x6e,(byte)0x73,(byte)0x4b,(byte)0x65,(byte)0x79,(byte)0x31,(byte)0x30};
	
	/**
	 * Decrypted bytes index these rows from 1, so a row byte of 1 selects the lowercase letters.
	 */
	static final String[] STRING_TABLE = new String[] {
		"abcdefghijklmnopqrstuvwxyz",
		"ABCDEFGHIJKLMNOPQRSTUVWXYZ",
		"1234567890`-=\\[];',./",
		"!@#$%^&*()~_+|{}:\"<>?",
		"1234567890"
	};
	
	mTransKeyCipherData transkeyCipherData;
	
	public Crypto(String algorithm) {
		transkeyCipherData = new mTransKeyCipherData();
		transkeyCipherData.algorithm = algorithm;
	}
	
	public Crypto() {
		transkeyCipherData = new mTransKeyCipherData();
		transkeyCipherData.algorithm = Crypto.CIPHER_ALGORITHM_SEED;
	}
	
	/**
	 * Only an mTransKeyCipherData is accepted, and SeedEx is rebuilt from its stored key; any
	 * other type throws.
	 */
	public Crypto (Serializable data) throws Exception {
		if (data instanceof mTransKeyCipherData) {
			transkeyCipherData = (mTransKeyCipherData)data;
			SeedEx = new SeedCBCJava();
			SeedEx.SeedContext_SetKey(transkeyCipherData.cryptKey);
		} else {
			throw new Exception("Invalid Data!");
		}
	}
	
	public void setSecureKey(byte[] key) {
		transkeyCipherData.cryptKey = key;
		SeedEx = new SeedCBCJava();
		SeedEx.SeedContext_SetKey(transkeyCipherData.cryptKey);
	}
	
	public byte[] getSecureKey() {
		return transkeyCipherData.cryptKey;
	}
	
	/**
	 * Each of the 16 key bytes is drawn from 0 to 127.
	 */
	public void generateSecureKey() {
		SecureRandom random = new SecureRandom();
		transkeyCipherData.cryptKey = new byte[16];
		for (int i = 0 ; i < 16; i++) {
			transkeyCipherData.cryptKey[i] = (byte)random.nextInt(128);
		}
		SeedEx = new SeedCBCJava();
		SeedEx.SeedContext_SetKey(transkeyCipherData.cryptKey);
	}
	
	/**
	 * The result is always a new 16-byte array, whatever dataLength is.
	 */
	public byte[] encryptData(byte[] data, int dataLength) {
		byte[] encryptedData = new byte[16];
		SeedEx.SeedContext_EncryptCbc(DEFAULT_IV, data, dataLength, encryptedData);
		return encryptedData;
	}
	
	/**
	 * Masking with 0xff keeps negative bytes positive, so -1 prints as "ff", and values below 0x10
	 * get a leading zero, so 0x0a gives "0a".
	 */
	public static String asHexString(byte buf[]) {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);
        int i;

        for (i = 0; i < buf.length; i++) {
            if ((buf[i] & 0xff) < 0x10) strbuf.append("0");

            strbuf.append(Long.toString(buf[i] & 0xff, 16));
        }

        return strbuf.toString();
    }
	
	/**
	 * Expects an even length, since an odd length throws at charAt(i+1); for example, "4f" gives
	 * (4<<4)+15 = 79.
	 */
	public static byte[] toByteArray(String hexStr) {
        byte[] data = new byte[(hexStr.length() / 2)];
        for (int i=0; i<hexStr.length(); i+=2) {
            data[i/2] = (byte) ((Character.digit(hexStr.charAt(i), 16)<<4)
                    + Character.digit(hexStr.charAt(i+1), 16));
        }
        return data;
    }
	
	public String getDecryptCipherData(String hexStr) {
		// Each block is 32 hex characters, so 64 characters decode to two output characters.
		if ((hexStr == null) || (hexStr.length() < 32) || (hexStr.length() % 32 != 0)) return "";
		String plainData = "";
		byte[] cipherData = toByteArray(hexStr);
		byte[] tmpBuf = new byte[16];
		int size = hexStr.length() / 32;
		for (int i = 0; i < size; i++) {
			try {
				System.arraycopy(cipherData, i * 16, tmpBuf, 0, 16);
				
				byte[] tmpDecryptData = new byte[16];
				// Each block is decrypted on its own with the same IV; if it starts with bytes 2
				// and 3, row 1 at index 2 gives 'C'.
				SeedEx.SeedContext_DecryptCbc(DEFAULT_IV, tmpBuf, 16, tmpDecryptData);
				// first byte selects the table row, second the 1-based character in it
				plainData += STRING_TABLE[(tmpDecryptData[0] - 1)].charAt(tmpDecryptData[1] - 1);
			} catch (Exception e) {
				// Any failure, such as a byte outside a row, throws away every character decoded
				// so far.
				return "";
			}
		}
		return plainData;
	}
	
	public byte[] decryptData(byte[] cipherData, int realDataLength) {
		byte[] decryptedData = new byte[16];
		SeedEx.SeedContext_DecryptCbc(DEFAULT_IV, cipherData, realDataLength, decryptedData);
		return decryptedData;
	}
	
	// layout: 4-byte header "MTK1", 16-byte key, then the cipher blocks, all hex encoded
	public static String decryptSecureData(String hexSecureData) {
		// 40 hex characters cover only the header and the key; with exactly 40, the cipher part is
		// empty and the result is "".
		if ((hexSecureData == null) || (hexSecureData.length() < 40)) return "";
		
		byte[] bHeader = toByteArray(hexSecureData.substring(0,8));
		String strHeader = new String(bHeader);
		// The header match ignores case.
		if (!strHeader.equalsIgnoreCase("MTK1")) {
			System.out.println("DecryptSecureData - Not Matched Protocol Header");
			return "";
		}
		
		byte[] byteKey = toByteArray(hexSecureData.substring(8,40));
		String strCipherData = hexSecureData.substring(40);
		
		Crypto tkc = new Crypto(CIPHER_ALGORITHM_SEED);
		tkc.setSecureKey(byteKey);
		return tkc.getDecryptCipherData(strCipherData);
	}
	
}
