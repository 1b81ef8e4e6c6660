/*
 * Tests the secure keypad's cipher in two layers. SeedCBCJava encrypts and decrypts one fixed
 * block against a known result. Then Crypto decrypts keypad data that the test assembles as a hex
 * header, the hex session key, and one encrypted 16-byte block per typed key.
 */
package com.lorsatix.mplus.fatima;

import com.quarira.mTranskey.Crypto;
import com.quarira.mTranskey.SeedCBCJava;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The secure keypad's cipher: SEED-CBC and the typed data it decrypts. */
public class CryptoTest {

    @Test
    public void seedMatchesThePublishedTestVector() {
        // RFC 4269, appendix B: key 0, plaintext 00 01 .. 0F (one block, so CBC with a zero IV is ECB)
        SeedCBCJava seed = new SeedCBCJava();
        seed.SeedContext_SetKey(new byte[16]);
        byte[] cipher = new byte[16];
        // The first argument is a zero IV and 16 is the length in bytes, so exactly one block is
        // processed.
        seed.SeedContext_EncryptCbc(new byte[16], Crypto.toByteArray("000102030405060708090A0B0C0D0E0F"), 16, cipher);
        assertEquals("5ebac6e0054e166819aff1cc6d346cdb", Crypto.asHexString(cipher));
        byte[] plain = new byte[16];
        seed.SeedContext_DecryptCbc(new byte[16], cipher, 16, plain);
        assertArrayEquals(Crypto.toByteArray("000102030405060708090A0B0C0D0E0F"), plain);
    }

    @Test
    public void secureDataGivesBackTheTypedCharacters() {
        Crypto keypad = new Crypto();
        keypad.generateSecureKey();
        // The 4 bytes of "MTK1" become the first 8 hex characters, followed by the generated
        // secure key in hex.
        StringBuilder data = new StringBuilder(Crypto.asHexString("MTK1".getBytes()) + Crypto.asHexString(keypad.getSecureKey()));
        int[][] keys = {{1, 1}, {2, 26}, {3, 9}, {4, 1}};          // a Z 9 !
        for (int[] key : keys) {
            // Each key travels as a zero-padded 16-byte block whose first two bytes are its pair
            // from keys. decryptSecureData turns each pair into one character.
            byte[] block = new byte[16];
            block[0] = (byte) key[0];
            block[1] = (byte) key[1];
            data.append(Crypto.asHexString(keypad.encryptData(block, 16)));
        }
        assertEquals("aZ9!", Crypto.decryptSecureData(data.toString()));
        // Overwriting those first 8 hex characters with zeros makes decryptSecureData return an
        // empty string instead of characters.
        assertEquals("", Crypto.decryptSecureData("00000000" + data.substring(8)));
    }
}
