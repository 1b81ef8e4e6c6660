/*
 * Pins each of Util's static helpers to one input and one output. It runs under Robolectric
 * because of the Android classes involved and because parseJSON takes the application context.
 */
package com.lorsatix.mplus.fatima;

import com.lorsatix.mplus.fatima.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Util's dates, hashes and JSON helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void dates() {
        // 23:50 on 31 December plus 30 minutes rolls over into the next year at 00:20.
        assertEquals("202701010020", Util.addDate("202612312350", "yyyyMMddHHmm", 0, 0, 0, 0, 30));
        // One month after 31 January is clamped to 28 February, the last day of that month in
        // 2027.
        assertEquals("2027/02/28", Util.addDate("2027/01/31", "yyyy/MM/dd", 0, 1, 0, 0, 0));
        // An empty date gives an empty result instead of throwing.
        assertEquals("", Util.addDate("", "yyyyMMddHHmm", 0, 0, 0, 0, 30));
        assertEquals("2026/12/05", Util.addSlashDate("20261205"));
        assertEquals("1990-01-05", Util.changeJuminToBirthday2("19900105"));
        // An age in years keeps its number. An age given in months, such as "8m", becomes 0.
        assertEquals("M/35", Util.editAgeToIdNum("M/35y"));
        assertEquals("F/0", Util.editAgeToIdNum("F/8m"));
        assertEquals("07", Util.plusZero(7));
        assertEquals("00", Util.plusZero(0));
        assertEquals("12", Util.plusZero(12));
        // Pads 12345 with zeros to seven digits.
        assertEquals("0012345", Util.plusZero2("7", 12345));
    }

    @Test
    public void hashes() throws Exception {
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", Util.md5("1234"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Util.sha256(null, "abc".getBytes()));
        // The salt is trimmed and put in front of the data, so " x " with "abc" hashes the same as
        // "xabc".
        assertEquals(Util.sha256(null, "xabc".getBytes()), Util.sha256(" x ", "abc".getBytes()));
        // The one Hangul syllable is three UTF-8 bytes, which encode to four Base64 characters.
        assertEquals("6rCA", Util.base64Encode("가"));
    }

    @Test
    public void jsonHelpers() throws Exception {
        ArrayList<HashMap<String, String>> one = Util.parseJSON(RuntimeEnvironment.getApplication(), "{\"a\":\"1\"}");
        assertEquals("1", one.get(0).get("a"));
        JSONObject small = new JSONObject("{\"R\":{\"xmlns\":\"x\",\"Result\":{\"c\":\"1\"}}}");
        // The xmlns key is dropped and the single remaining child object is returned. With several
        // keys and no xmlns, the whole inner object is returned. With only xmlns, the result is
        // "".
        assertEquals("{\"c\":\"1\"}", Util.xmlToJsonString(small));
        JSONObject big = new JSONObject("{\"R\":{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\"}}");
        assertEquals("{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\"}", Util.xmlToJsonString(big));
        assertEquals("", Util.xmlToJsonString(new JSONObject("{\"xmlns\":\"x\"}")));
    }
}
