/*
 * Static helpers for network state, string and date formatting, SharedPreferences storage,
 * hashing, Base64 and GZIP, JSON handling of SOAP responses, root detection, chunked logging and
 * dialogs. The main flow runs through callHttp: it calls sessionTimeCheck, which reads the stored
 * "sessionTime" preference, adds the configured minutes with addDate and then either shows a
 * time-out alert or stores the current minute. Only when the session is still valid does
 * checkNetwork decide between starting an HttpConRunnable on a new thread and showing a network
 * error. sessionTimeCheck and callHttp cast the given Context to ConsentActivity, so they must be
 * called with one.
 */
package com.lorsatix.mplus.fatima.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.NetworkErrorAlert;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpConRunnable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Every member is static except unzipStringFromBytes, which needs an instance to call.
 */
public class Util {
    private static final String TAG = Util.class.getSimpleName();
    /**
     * Time of day with milliseconds, such as 14:05:09.123, shared by buildMessage to prefix each
     * log chunk; the other date helpers create their own formatter on each call.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", java.util.Locale.getDefault());

    /**
     * 디바이스의 IP정보를 반환한다.
     *
     * @param context Context
     * @return IPaddress
     */
    public static String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // WifiManager reports the address as a packed int, and Formatter turns it into dotted
        // form; with no Wi-Fi address the int is 0, which formats as 0.0.0.0.
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }


    /**
     * 네트워크 에러 알림
     *
     * @param mActivity AppCompatActivity
     */
    public static void networkErrorAlert(final AppCompatActivity mActivity) {
        final CustomAlertDialog csAlert = new CustomAlertDialog(mActivity);
        csAlert.show();
        csAlert.setContent(mActivity.getString(R.string.networkError), "SINGLE");
        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                csAlert.dismiss();
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so confirming the alert leaves the app's screens rather than
                // retrying.
                mActivity.finishAffinity();
            }
        });
    }

    /**
     * Null 문자열을 &quot;&quot; 의 emptyString 으로 치환한다.
     *
     * @param str 대상 text string.
     * @return String
     */
    public static String getNull2EmptyString(String str) {
        // Besides null, the literal text "null" also maps to "", which covers values that
        // org.json's getString returns for JSON nulls, as in parseJSON.
        return (str == null || "null".equals(str)) ? "" : str;
    }

    /**
     * null 문자값을 &quot;&quot; 의 공문자로 치환한다.
     *
     * @param nullValue 대상 String
     * @return String
     */
    public static String nullToBlank(String nullValue) {
        // Unlike getNull2EmptyString, the literal text "null" is returned unchanged here.
        return (nullValue == null) ? "" : nullValue;
    }

    /**
     * 현재 날짜 가져오기
     */
    public static int[] toDayDate() {
        // Fields are read in the default time zone. MONTH is zero-based, so March reads as 2 and
        // is returned as 3.
        Calendar calendar = new GregorianCalendar(Locale.KOREA);
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);
        return new int[]{nYear, nMonth, nDay};
    }

    /**
     * 와이파이 연결 체크
     */
    public static boolean checkWifi(Context context) {
        boolean rtn = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network can be null, for example with no connection at all, and then the
        // result stays false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                rtn = ni.isConnected();
            }
        }
        return rtn;
    }

    /**
     * LTE 연결 체크
     */
    public static boolean checkLTE(Context context) {
        boolean rtn = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            // TYPE_MOBILE covers every cellular connection, so any connected mobile network counts
            // here, whatever its generation.
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                rtn = ni.isConnected();
            }
        }
        return rtn;
    }

    /**
     * LTE , WIFI 연결 체크
     */
    public static boolean checkNetwork(Context context) {

        boolean rtn;
        // Mobile is checked first and Wi-Fi only if mobile is not connected; either one being
        // connected is enough.
        if (checkLTE(context) || checkWifi(context)) {
            rtn = true;
        } else {
            rtn = false;
        }

        return rtn;
    }

    /**
     * 사내 WIFI 연결 체크
     */
    public static boolean checkWifi(Context context, String ssid) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // getSSID returns a known name wrapped in double quotes. The name is uppercased and the
        // first and last characters are cut off, so a network named Office becomes OFFICE, and the
        // ssid argument must be given in uppercase to match.
        String wifiSSID = wifiInfo.getSSID().toUpperCase();
        wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);

        if (wifiSSID == null) {
            return false;
        } else {
            return wifiSSID.equals(ssid);
        }
    }

    /**
     * MAC Adress 가져오기
     */
    public static String getMACAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the interface named wlan0 is used. If none exists, the loop ends and "" is
                // returned, and any exception while listing interfaces also gives "".
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                // Each byte was written as two uppercase hex digits plus a colon, so the trailing
                // colon is removed: bytes 0x0A and 0x1B give 0A:1B.
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 현재 날짜
     */
    public static String nowDate() {
        // Uses the default locale and time zone, giving the form yyyy/MM/dd.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        return format.format(date);
    }

    /**
     * 로그용 시간(년,월,일,시,분,초)
     */
    public static String logTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return format.format(date);
    }

    /**
     * 슬래쉬표시제거
     */
    public static String removeSlashStr(String str) {
        return str.replace("/", "");
    }

    /**
     * 역슬래쉬 표시제거
     */
    public static String removeReversSlashStr(String str) {
        return str.replace("\\", "");
    }

    /**
     * 날짜 포매팅 yyyymmdd -> yyyy/mm/dd
     */
    public static String addSlashDate(String date) {
        String resDate = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyymmdd");
            Date date1 = df.parse(date);

            SimpleDateFormat df1 = new SimpleDateFormat("yyyy/mm/dd");
            resDate = df1.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When parsing fails the stack trace is printed and the empty string is returned.
        return resDate;
    }

    /**
     * 나이 포멧 수정
     */
    public static String editAgeToIdNum(String idNum) {

        String sex = "";
        String ageYm = "";

        // The check is indexOf greater than 0, so a slash at position 0 is not treated as a
        // separator and the whole text is kept as the age part.
        if (idNum.indexOf("/") > 0) {
            sex = idNum.split("/")[0];
            ageYm = idNum.split("/")[1];
        } else {
            ageYm = idNum;
        }

        // Traces: M/35y gives sex M and 35, so M/35; F/8m gives F/0, since months or days count as
        // age 0; 35y with no slash gives /35. Text with none of y, m or d is kept as it is.
        if (ageYm.indexOf("y") > 0) {
            ageYm = ageYm.split("y")[0];
        } else if (ageYm.indexOf("m") > 0 || ageYm.indexOf("d") > 0) {
            ageYm = "0";
        }

        return sex + "/" + ageYm;

    }

    /*
     * 생년월일변환(주민번호) yy/mm/dd => yyyy년 mm월 dd일
     */
    public static String changeJuminToBirthday(String date) {
        String resDate = "";
        try {
            // With a two-letter year pattern, SimpleDateFormat places the century so the year
            // falls within 80 years before and 20 years after the current time.
            SimpleDateFormat df = new SimpleDateFormat("yymmdd");
            Date date1 = df.parse(date);

            SimpleDateFormat df1 = new SimpleDateFormat("yyyy년 mm월 dd일");
            resDate = df1.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resDate;
    }

    /*
     * 생년월일변환 yyyyMMdd => yyyy-MM-dd
     */
    public static String changeJuminToBirthday2(String date) {
        String resDate = "";
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts roll over rather than
            // fail; a month of 13 becomes January of the next year.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            Date date1 = df.parse(date);

            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
            resDate = df1.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resDate;
    }

    public static String plusZero(int temp) {
        String d = "";
        // This counts decimal digits. For 7, log10 gives 0.845, plus 1 truncates to 1, so the
        // result is "07". For 12 the count is 2 and the result is "12". 0 is padded to "00". For
        // negative input the log is NaN, so the number is returned unpadded.
        if (temp == 0 || (int) (Math.log10(temp) + 1) == 1)
            d = String.format("%02d", temp);
        else
            d = String.valueOf(temp);
        return d;
    }

    public static String plusZero2(String jali, int temp) {
        // jali is the minimum width and must be digits: plusZero2("3", 7) builds %03d and gives
        // 007. Text that is not a number makes an invalid pattern, and String.format throws.
        return String.format("%0" + jali + "d", temp);
    }


    /**
     * 현재 App 이름을 반환한다.
     *
     * @param context Context
     * @return String
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as plain text, so nonLocalizedLabel is used
        // instead of a string resource; if that were null too, toString would throw.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * 현재 App version 정보를 반환한다.
     *
     * @param context Context
     * @return 버전명
     */
    public static String getVersion(Context context) {
        PackageInfo i;
        String version = null;
        try {
            i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e1) {

        }
        // Returns null if the package lookup fails, and otherwise the manifest versionName, which
        // may itself be null.
        return version;
    }


    /**
     * SahredPreference에 데이터를 저장 및 업데이트 한다.
     *
     * @param context Context
     * @param type    SharedPreference 명
     * @param id      데이터 키값
     * @param value   데이터값
     */
    public static void setStringPreference(Context context,
                                           String type, String id, String value) {
        // commit() writes synchronously on the calling thread, and its success flag is ignored.
        SharedPreferences prefs = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(id, value);
        editor.commit();
    }

    /**
     * SahredPreference에 저장된 데이터를 읽어온다.
     *
     * @param context Context
     * @param type    SharedPreference 명
     * @param id      데이터 키값
     * @return 결과 문자열
     */
    public static String getStringPreference(Context context, String type,
                                             String id) {
        SharedPreferences setting = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        // A missing key gives "", so callers cannot tell an absent value from a stored empty one;
        // sessionTimeCheck reads this default before a session time has ever been saved.
        return setting.getString(id, "");
    }

    /**
     * SahredPreference에 저장된 데이터들 삭제한다.
     *
     * @param context Context
     * @param type    SharedPreference 명
     */
    public static void clearPreference(Context context, String type) {

        SharedPreferences prefs = context.getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in the named preference file, not just one. sessionTimeCheck uses it
        // to wipe "userInfo" and "sessionTime" on time-out.
        editor.clear();
        editor.commit();

    }


    /**
     * 동일 문자의 반복여부 체크
     *
     * @param input 검사할 문자열 배열
     * @return boolean
     */
    public static boolean allElementsTheSame(String[] input) {

        // An empty array counts as all the same. Elements are compared after trimming, so " a" and
        // "a " match, and a null element makes trim throw.
        if (input.length == 0)
            return true;

        String first = input[0].trim();
        for (String s : input)
            if (!s.trim().equals(first))
                return false;
        return true;
    }

    /**
     * 문자 SHA-256 암호화
     *
     * @param str 대상 문자열
     * @return 16진수 해시 문자열
     */
    public static String sha256Encrypt(String str) {
        String SHA = null;

        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            sh.update(str.getBytes());
            byte byteData[] = sh.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to
                // leave exactly two: byte 0x0A becomes 0x10A, then "10a", then "0a". The digest is
                // 32 bytes, so the result is 64 lowercase hex characters, or null only if SHA-256
                // is unavailable.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            SHA = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return SHA;
    }

    /**
     * SHA-256 암호화
     *
     * @param salt 데이터 앞에 적용할 솔트값
     * @param data 해시를 적용할 데이터
     * @return 16진수 해시 문자열
     * @throws Exception
     */
    public static String sha256(String salt, byte[] data) throws Exception {
        if (data == null) {
            throw new Exception("Hash를 적용할 데이터가 없음");
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();

            // The trimmed salt is fed in before the data. A null or blank salt is skipped, so
            // sha256(null, d) and sha256("  ", d) both equal the plain hash of d.
            if (salt != null) {
                salt = salt.trim();
                if (!"".equals(salt))
                    digest.update(salt.getBytes());
            }

            byte[] hash = digest.digest(data);
            StringBuilder hexString = new StringBuilder();
            for (byte aHash : hash) {
                String hex = Integer.toHexString(0xff & aHash);
                // toHexString drops leading zeros, so one-digit values such as "a" are padded to
                // "0a" to keep two characters per byte.
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (Exception ex) {
            // Any failure is rethrown wrapped in a plain Exception, with the original as its
            // cause.
            throw new Exception("SHA-256적용 실패", ex);
        }
    }

    /**
     * MD5 암호화
     *
     * @param input
     * @return 문자열을 MD5로 암호화해서 반환한다.
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    public static String md5(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest(input.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++)
            sb.append(Integer.toHexString(0xFF & digest[i] | 0x100).substring(1, 3));
        return sb.toString();
    }

    /**
     * fromDate is parsed with the same pattern used to format the result, so the output keeps the
     * input's shape; on a parse failure it returns "". Example: ...1250 in yyyyMMddHHmm plus 30
     * minutes gives ...1320, with hour and date carries handled by Calendar.
     */
    public static String addDate(String fromDate, String format, int addYear, int addMonth, int addDate, int addHour, int addMinute) {
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        String toDate = "";
        try {
            final Date date = format1.parse(fromDate);
            final Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            // Fields are added in this order. Adding one month to day 31 clamps to the shorter
            // month's last day before the days are added, so the order can change the result.
            cal.add(Calendar.YEAR, addYear); // 년 더하기
            cal.add(Calendar.MONTH, addMonth); // 월 더하기
            cal.add(Calendar.DATE, addDate); // 일 더하기
            // HOUR is the 12-hour field, but add() on it still moves the time by whole hours and
            // carries into the date.
            cal.add(Calendar.HOUR, addHour); // 시간 더하기
            cal.add(Calendar.MINUTE, addMinute);// 분 더하기

            final SimpleDateFormat sdf2 = new SimpleDateFormat(format);
            toDate = sdf2.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return toDate;
    }

    private static AlertDialog createDialog(Context context, String title, String msg,
                                            String button1, DialogInterface.OnClickListener button1Listener,
                                            String button2, DialogInterface.OnClickListener button2Listener) {

        // The dialog is built on a Holo light dialog theme, whatever the caller's theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));

        builder.setTitle(title);
        builder.setMessage(msg);

        builder.setPositiveButton(button1, button1Listener);
        // The negative button is added only when a listener is given, so passing null gives a
        // one-button dialog, which is how getOKDialog uses it.
        if (button2Listener != null) {
            builder.setNegativeButton(button2, button2Listener);
        }
        // Back presses and outside touches do not close the dialog; only its buttons do.
        builder.setCancelable(false);
        return builder.create();
    }


    public static AlertDialog getOKDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener) {
        String okId = context.getString(R.string.confirm);
        AlertDialog dlg = createDialog(context, title, msg, okId, okListener, "", null);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog from being darkened. This is
        // done on the created dialog before the caller shows it.
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dlg;
    }

    public static AlertDialog getPasswordInputDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {

        String okId = context.getString(R.string.confirm);
        String cancelId = context.getString(R.string.cancel);

        // Passing a null cancelListener leaves out the cancel button, as in createDialog.
        AlertDialog dlg = createDialog(context, title, msg, okId, okListener, cancelId, cancelListener);
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dlg;
    }

    /**
     * Reads and writes private TextView and Editor fields through reflection. Any exception along
     * the way is swallowed, so the cursor color may not be applied.
     */
    public static void setCursorColor(EditText view, int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(view);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            Drawable d = view.getBackground();

            // The background is tinted and set before the cursor field is looked up, so it can
            // stay tinted even when the later reflection step fails.
            d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            view.setBackground(d);
            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) { }
    }

    public static String convertDateString(Date date, String format) {
        // Uses the default locale, so names of months or days in the pattern follow the device
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(date);
    }

    public static void LOG(Class<?> clazz, String msg) {
        // Always logs at error level; the debug branch in printDebug is used only when some other
        // logType is passed.
        printDebug(clazz, msg, "error");
    }

    private static void printDebug(Class<?> clazz, String msg, String logType) {

        byte[] msgByte = msg.getBytes();

        // Messages are split into chunks of 3500 bytes to stay under logcat's size limit for one
        // entry. An 8000-byte message logs bytes 0 to 3500, then 3500 to 7000, and the last step
        // logs 7000 to 8000.
        int maxLogSize = 3500;
        int start = 0;

        // 마지막 조각 전까지 maxLogSize 바이트 단위로 나누어 출력
        for (int end = maxLogSize; msgByte.length > end; end += maxLogSize) {
            if (logType.equals("error")) {
                Log.e("JKSONG", buildMessage(clazz, new String(msgByte, start, end - start)));

            } else {
                Log.d("JKSONG", buildMessage(clazz, new String(msgByte, start, end - start)));
            }
            start = end;
        }

        if (logType.equals("error")) {
            Log.e("JKSONG", buildMessage(clazz, new String(msgByte, start, msgByte.length - start)));

        } else {
            Log.d("JKSONG", buildMessage(clazz, new String(msgByte, start, msgByte.length - start)));
        }
    }

    private static String buildMessage(Class<?> clazz, String msg) {
        StringBuilder builder = new StringBuilder();

        // Each chunk is built as "HH:mm:ss.SSS [SimpleClassName] text", with the time taken when
        // that chunk is logged.
        builder.append(format.format(new Date())).append(" ");

        builder.append("[").append(clazz.getSimpleName()).append("] ");

        if (msg != null) {
            builder.append(msg);
        }

        return builder.toString();
    }

    public static String base64Encode(String string) throws UnsupportedEncodingException {
        // The text is encoded as UTF-8 before Base64, so decoding must use UTF-8 to get it back.
        byte[] data = string.getBytes("UTF-8");
        return Base64.encode(data);
    }


    public static String base64Encode(byte[] digest) throws UnsupportedEncodingException {
        return Base64.encode(digest);
    }

    /**
     * 문자열을 압축한다
     *
     * @param inputString
     * @return
     * @throws IOException
     */
    public static byte[] zipStringToBytes(String inputString) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        BufferedOutputStream outBuff = new BufferedOutputStream(gzipOutputStream);

        outBuff.write(inputString.getBytes());
        // Closing the buffer also closes the GZIP stream, which writes the gzip trailer;
        // toByteArray must come after this close, or the result would be cut short. The input text
        // is encoded with the default charset.
        outBuff.close();
        byteArrayOutputStream.close();

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 압축 데이터들를 문자열로 헤제 한다.
     *
     * @param zipedBytes
     * @return
     * @throws IOException
     */
    public String unzipStringFromBytes(byte[] zipedBytes) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(zipedBytes);
        // The GZIPInputStream constructor reads the gzip header right away, so input that is not
        // gzip fails here with an IOException.
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);

        BufferedInputStream inputBuff = new BufferedInputStream(gzipInputStream);

        ByteArrayOutputStream o = new ByteArrayOutputStream();

        byte[] buff = new byte[100];
        int read = -1;
        // read returns -1 at end of stream, which ends the loop; it blocks rather than returning 0
        // for this in-memory source.
        while ((read = inputBuff.read(buff)) > 0) {
            o.write(buff, 0, read);
        }

        inputBuff.close();
        gzipInputStream.close();
        byteArrayInputStream.close();
        o.close();

        // The bytes are decoded with the platform default charset, which matches zipStringToBytes
        // on the same device.
        return o.toString();
    }

    /**
     * Json 문자열을 파싱하여 ArrayList 에 저장하여 반환한다.
     *
     * @param context Context
     * @param result  JSON 문자열
     * @return 배열 index position 별로 키컬럼과 값의 집합 데이터.
     */
    public static ArrayList<HashMap<String, String>> parseJSON(Context context, String result) {
        ArrayList<HashMap<String, String>> rtn = new ArrayList<HashMap<String, String>>();

        // Text not starting with [ is wrapped, so a single object becomes a one-element list. Text
        // with leading whitespace is wrapped as well, so " [..]" becomes a nested array, and
        // getJSONObject(0) then throws.
        if (result.indexOf("[") != 0) {
            result = "[" + result + "]";
        }
        try {
            JSONArray ja = new JSONArray(result);
            JSONObject jo = null;
            HashMap<String, String> tmp = null;
            for (int i = 0; i < ja.length(); i++) {
                tmp = new HashMap<String, String>();
                jo = ja.getJSONObject(i);

                Iterator<?> keys = jo.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // getString turns numbers and booleans into text and nested objects or arrays
                    // into their JSON text, so every value ends up a String.
                    String val = jo.getString(key);
                    tmp.put(key, val);
                }
                rtn.add(i, tmp);
            }
        } catch (JSONException e) {
            // On a JSONException the entries parsed before the failure are still returned, so the
            // list can be partial or empty.
            e.printStackTrace();
        }
        return rtn;
    }

    public static JSONObject xmltoJsonObject(String xmlToString) {
        JSONObject dataObject = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(xmlToString);
            // The input must already be SOAP XML turned into JSON, holding the key "soap:Envelope"
            // with "soap:Body" inside. Each level is parsed again from its text. A missing key or
            // bad JSON gives null.
            JSONObject object = new JSONObject(jsonObject.get("soap:Envelope").toString());
            dataObject = new JSONObject(object.get("soap:Body").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataObject;
    }

    public static String xmlToJsonString(JSONObject object) {
        String result = "";
        // null is what xmltoJsonObject gives for a failed request's "" (no envelope)
        if (object == null) return result;
        // Keys are read in JSONObject iteration order, and the first key other than xmlns decides
        // the result.
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                if (!key.equals("xmlns")) {
                    JSONObject object1;
                    if (object.get(key) instanceof JSONObject) {
                        object1 = new JSONObject(object.get(key).toString());
                        // Objects with at most two entries, such as a wrapper holding an xmlns and
                        // one child, are entered by recursion; larger ones are returned as JSON
                        // text. Trace: {"xmlns":"x","R":{"xmlns":"y","Data":"5"}} enters R, skips
                        // xmlns, and returns {"Data":"5"}.
                        if (object1.length()<=2){
                            return xmlToJsonString(object1);
                        }
                        else{
                            return object1.toString();
                        }
                    } else {
                        object1 = new JSONObject(object.toString());
                        JSONObject object2=new JSONObject();
                        // A plain value is returned as a one-key object with its value turned into
                        // text, so 5 becomes "5".
                        object2.put(key, object1.get(key).toString());
                        return object2.toString();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached only when xmlns is the only key, the object is empty, or every key's branch
        // threw.
        return result;
    }

    /**
     * 루팅여부 확인
     *
     * @param context Context
     * @return 결과 boolean
     */
    public static boolean checkSuperUser(Context context) {
        // The checks run in this order and stop at the first positive, so the exec-based checks
        // run only when no listed file exists.
        if (checkRootedFiles(context) || checkSuperUserCommand(context) || checkSuperUserCommand2(context) || checkTags(context))
            return true;
        return false;
    }

    private static boolean checkRootedFiles(Context context) {
        // The paths come from a string array resource, and any one existing file counts as a
        // positive.
        String[] files = context.getResources().getStringArray(R.array.TEST_PATH);
        for (int i = 0; i < files.length; i++) {
            File file = new File(files[i]);
            if (file.exists())
                return true;
        }
        return false;
    }

    private static boolean checkTags(Context context) {
        String buildTags = android.os.Build.TAGS;
        // Positive when the build tags contain the text of the key string resource.
        return buildTags != null && buildTags.contains(context.getString(R.string.key));
    }

    private static boolean checkSuperUserCommand(Context context) {
        try {
            // Starting the command counts as positive; output and exit code are not checked. When
            // the command cannot be started, exec throws and the result is false.
            Runtime.getRuntime().exec(context.getString(R.string.user));
            return true;
        } catch (Error | Exception e) {
            return false;
        }
    }

    private static boolean checkSuperUserCommand2(Context context) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{context.getString(R.string.tempPath),
                    context.getString(R.string.user)});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // readLine blocks until the process prints a line or closes its output. Any line
            // counts as positive, and end of stream with no output counts as negative.
            if (in.readLine() != null) return true;
            else return false;

        } catch (Throwable t) {
            return false;

        } finally {
            // The process is destroyed whatever the result, including after an exception.
            if (process != null) process.destroy();
        }
    }

    //세션타임 체크
    public static boolean sessionTimeCheck(Context context) {
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
            String saveTime = getStringPreference(context, "sessionTime", "sessionTime");
            Date nowDate = new Date();
            String sessionEndTime = simpleDateFormat.format(nowDate);
            int sessionTime;
            // A setting of 0 means a default of 30 minutes. If SESSION_TIME is missing or not a
            // number, parseInt throws NumberFormatException, which is not caught here and reaches
            // the caller.
            if (Integer.parseInt(ConsentConfig.SETTING_DATA.get("SESSION_TIME")) == 0) {
                sessionTime = 30;
            } else {
                sessionTime = Integer.parseInt(ConsentConfig.SETTING_DATA.get("SESSION_TIME"));
            }

            // If no time was saved, saveTime is "", addDate returns "", and the parse below throws
            // ParseException, so the method returns false without any alert. A session time must
            // therefore be stored before callHttp can go ahead.
            String addDateTime = Util.addDate(saveTime, "yyyyMMddHHmm", 0, 0, 0, 0, sessionTime);
            Date saveDateTime = simpleDateFormat.parse(addDateTime);
            Date sessionEndDateTime = simpleDateFormat.parse(sessionEndTime);

            //시간 체크
            if (saveDateTime.getTime() < sessionEndDateTime.getTime()) {
                final ConsentActivity instance = (ConsentActivity) context;
                instance.csAlert.show();
                instance.csAlert.setContent(context.getString(R.string.sessionTimeOut), "SINGLE");
                instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On confirm, signature data and both preference files are cleared before
                        // LoginActivity starts and this activity finishes, so the next login
                        // begins with no stored session.
                        SignWrapper.getInstance().deleteAll();
                        clearPreference(context, "userInfo");
                        clearPreference(context, "sessionTime");
                        instance.csAlert.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        instance.finish();
                    }
                });
                return false;
            } else {
                // A valid check stores the current minute, so the timeout slides: each successful
                // call restarts the full session time.
                setStringPreference(context, "sessionTime", "sessionTime", sessionEndTime);
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void callHttp(Context context, String soapAction, String callMethod, HashMap<String, String> mData, HttpCallBack callBack) {

        // Each call starts a new thread. The session is checked first: when it has run out, no
        // call is made and the time-out alert leads back to the login screen. context must be a
        // ConsentActivity so its progress indicator can be dismissed.
        if(!sessionTimeCheck(context)){
            ((ConsentActivity) context).dismissProgress();
        }else if(checkNetwork(context)){
            // The constructor takes mData before callMethod, which differs from this method's
            // parameter order.
            HttpConRunnable httpConRunnable = new HttpConRunnable(soapAction, mData, callMethod, callBack);
            Thread thread = new Thread(httpConRunnable);
            thread.start();
        }else{
            ((ConsentActivity) context).dismissProgress();
            // The network error alert is shown only after the progress indicator is dismissed.
            NetworkErrorAlert networkErrorAlert = new NetworkErrorAlert(context);
            networkErrorAlert.show();
        }


    }
}
