/*
 * Static helpers for a license-registration client: they read device identifiers, post a
 * registration request over HTTP and turn license dates into day counts. Text from the server or
 * from a license file can be wrapped by getXMLResponceLic into a ResponceLic. getXMLTime and
 * getXMLRegisterDate take its dates, change dashes to slashes and hand the result to getDays,
 * which parses only the yyyy/MM/dd pattern. No state is shared apart from constants, so the
 * methods can be called in any order.
 */
package com.almetix.commonrequestauthority;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
@SuppressLint("NewApi")
class CommonMethod implements AlmetixConstant {

    /**
     * Log tag used by the error and trace messages of the network and file helpers.
     */
    private static final String TAG = "CommonMethodAndString";
	
	
    // 获得时间
    @SuppressLint("SimpleDateFormat")
    public static String getNowTime(String myDateFormat) {
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads.
        String flag;
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(myDateFormat);
        flag = dateFormat.format(now);
        return flag;
    }

    public static String getXMLTime(ResponceLic responceLic, String licType) {
        String xmlTime = null;
        // Type "0" gives the text "true" instead of a date, so getDays cannot parse it and would
        // return 0 for it. Any other type uses the expiry date. A null licType throws
        // NullPointerException.
        if (licType.equals("0")) {// 永久授权
            xmlTime = "true";
        } else
            xmlTime = responceLic.getExpireDate();
        // An empty or missing date is reported as "0", which also fails to parse in getDays.
        if (TextUtils.isEmpty(xmlTime)) {
            return "0";
        }
        // Dashes become slashes so that a yyyy-MM-dd value matches the yyyy/MM/dd pattern that
        // getDays parses.
        return xmlTime.replaceAll("-", "/");
    }

    public static String getXMLRegisterDate(ResponceLic responceLic, String licType) {
        String regTime = responceLic.getRegDate();
        if (TextUtils.isEmpty(regTime)) {
            return "0";
        }
        return regTime.replaceAll("-", "/");
    }

    @SuppressLint("SimpleDateFormat")
	public static long getDays(String toTime, String currentTime, String regTime) {
        // Stays 0 when any date fails to parse, so a parse error cannot be told apart from an
        // expiry that falls today.
        long days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            Date date1 = format.parse(regTime);
            Date date2 = format.parse(currentTime);
            long current_register = date2.getTime() - date1.getTime();
            // A current date earlier than the registration date gives the marker -2, and the
            // expiry date is then never parsed.
            if (current_register < 0) {
                days = -2;
            } else {
                Date date3 = format.parse(toTime);
                long expire_day = date3.getTime() - date2.getTime();
                // Both dates fall at midnight, so the difference is whole days: 259,200,000 ms /
                // 1000 / 60 / 60 / 24 = 3. An expiry already passed gives a negative count,
                // truncated toward zero.
                days = expire_day / 1000 / 60 / 60 / 24;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    @SuppressLint("SimpleDateFormat")
	public static long getDays(String toTime, String currentTime) {
        long days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {

            Date date1 = format.parse(toTime);
            Date date2 = format.parse(currentTime);
            // Positive while toTime is later than currentTime, so a result of 1 means one day is
            // left. The same parse-failure rule gives 0.
            long day = (date1.getTime() - date2.getTime());
            days = day / 1000 / 60 / 60 / 24;
            Log.d("bb", "getDayse-----e" + days);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("bb", "getDaysee" + days);
        return days;
    }


    public static ResponceLic getXMLResponceLic(String fileLic, boolean isXMLMode,
                                                String registerProductTypeValue) {
        // Null or empty license text gives null, so callers must check before they use the result.
        if (!TextUtils.isEmpty(fileLic)) {
            return new ResponceLic(fileLic, isXMLMode, registerProductTypeValue);
        }
        return null;
    }



    public static String InputStream2String(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = -1;
        // Reads one byte at a time until end of stream. The bytes are decoded with the platform
        // default charset when toString is called.
        while ((i = inputStream.read()) != -1) {
            baos.write(i);
        }
        String aa = baos.toString();
        baos.close();
        return aa;
    }

    /**
     * 把字节数组保存为一个文件
     *
     * @param temp
     * @param b
     */
    @SuppressWarnings("unused")
	public static void writeBytes2File(String temp, byte[] b) {
        Log.e("bb", "writeBytes2File(...)");
        OutputStream fos;
        try {
            fos = new FileOutputStream(temp);
            OutputStream os = new BufferedOutputStream(fos);
            os.write(b);
            os.close();
        } catch (Exception e) {
            Log.e(TAG, "writeBytes2File(...) error:" + e.toString());
        }
    }

    /**
     * 发送请求
     *
     * @param str
     * @param strURL
     * @param head
     * @return
     */
    public static String requestAuthority(String str, String strURL, String head) {
        // Returned unchanged if any step throws, including an HTTP error status, which makes
        // getInputStream throw.
        String result = "ERROR";
        try {
            Log.d(TAG, "strURL=" + strURL);
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true); // http正文内，因此需要设为true, 默认情况下是false;
            conn.setDoInput(true); // 设置是否从httpUrlConnection读入，默认情况下是true;
            conn.setUseCaches(false); // Post 请求不能使用缓存
            conn.setRequestMethod("POST");
            Log.v(TAG, "requestAuthority conn complete");
            // The body is head followed by the URL-encoded str, as UTF-8 bytes. head is sent
            // exactly as given, so it must already carry any form-field prefix.
            ByteArrayInputStream bb = new ByteArrayInputStream((head + URLEncoder.encode(str, "UTF-8")).getBytes("utf-8"));

            OutputStream out = conn.getOutputStream();
            byte[] bufferOut = new byte[8192];
            int bytesOut = 0;
            // Copies the in-memory body to the connection in chunks of up to 8192 bytes.
            while ((bytesOut = bb.read(bufferOut, 0, bufferOut.length)) != -1) {
                out.write(bufferOut, 0, bytesOut);
            }
            out.flush(); // 客户端与服务端建立连接，发送字节流；
            out.close();
            Log.v(TAG, "requestAuthority data upload end");
            // Reading the response is the step that sends the request and waits for the server,
            // and the whole reply is gathered into one string.
            InputStream isResult = conn.getInputStream();
            Log.v(TAG, "requestAuthority accpet data");
            result = InputStream2String(isResult);
            Log.e(TAG, "requestAuthority(...) result:" + result);
        } catch (Exception e) {
            Log.e(TAG, "requestAuthority(...) error:" + e.toString());
        }
        return result;
    }

    /**
     * 读取文本文件
     *
     * @param file
     * @return
     */
    public static String file2String(File file) {
        // A missing file or a failed read gives null.
        if (file.exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                StringBuilder stringBuilder = new StringBuilder();
                String content;
                while ((content = bufferedReader.readLine()) != null) {
                    // readLine drops line terminators, so the lines are joined with no separator
                    // between them.
                    stringBuilder.append(content);
                }
                bufferedReader.close();
                return stringBuilder.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * The first 65 characters are the Base64 table used to decode the rest as a GBK unit name.
     */
    public static String getUnitName(String companySn) {
        String baseStr;
        String baseUnitNamee;
        String decodeUnitName = "";
        // A value of 65 characters or fewer has no name part, and the empty string is returned.
        if (companySn.length() > 65) {
            baseStr = companySn.substring(0, 65);
            baseUnitNamee = companySn.substring(65, companySn.length());
            Base64 bb = new Base64();
            bb.setBase64Table(baseStr);
            try {
                // Any decoding or charset failure is only printed, and the empty string is
                // returned.
                decodeUnitName = new String(Base64.decode(baseUnitNamee), "GBK");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decodeUnitName;
    }

    /**
     * 获取IMEI
     *
     * @param context
     * @return
     */

    public static String getIMEI(Context context) {
        String androidId = null;
        // Falls back from the telephony device id to the Wi-Fi MAC and then to ANDROID_ID, each
        // tried only when the one before it is null.
        androidId = ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getDeviceId();
        if (androidId == null) {
            androidId = getMacAddress(context);
        }
        if (androidId == null) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        Log.d("AppRegister", "getIMEI:" + androidId);
        return androidId;
    }

    /**
     * 得出mac地址
     */
    public static String getMacAddress(Context mContext) {
        String macAddress = null;
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The connection info is read before Wi-Fi is toggled, so the toggle below does not change
        // the value read here.
        WifiInfo info = (null == wifiManager ? null : wifiManager.getConnectionInfo());
        // toggle wifi on and off when it is disabled
        if (null != wifiManager && !wifiManager.isWifiEnabled()) {
            // Turns Wi-Fi on and then off right away, leaving it disabled as it was found.
            wifiManager.setWifiEnabled(true);
            wifiManager.setWifiEnabled(false);
        }
        if (null != info) {
            macAddress = info.getMacAddress();
        }

        return macAddress;
    }

    public static String getHardwareInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("IP:" + getMyIP(context));
        return sb.toString();
    }

    private static String getMyIP(Context context) {// 得到IP地址
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Unlike getMacAddress, there is no null check, so a missing Wi-Fi service throws
        // NullPointerException.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    public static String getDeviceId(Context mContext) {
        TelephonyManager phoneMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // May be null, for example on a device without telephony. Only getIMEI supplies a
        // fallback.
        return phoneMgr.getDeviceId();
    }

    public static String getAndroidId(Context mContext) {
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


	/*
     * 检测网络是否联接
	 */
    public static boolean checkNetConnected() {
        boolean isConn;
        isConn = false;
        try {
            // A POST to a fixed registration endpoint serves as the probe. Only HTTP 200 counts as
            // connected, and every exception, including a timeout, gives false.
            URL objUrl = new URL("http://vendor.example:8080/iWebRegister");
            HttpURLConnection urlConn = (HttpURLConnection) objUrl
                    .openConnection();
            urlConn.setRequestMethod("POST");
            urlConn.setConnectTimeout(CONNECTTIMEOUT);
            urlConn.setReadTimeout(READTIMEOUT);
            if (urlConn.getResponseCode() == 200) {
                isConn = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConn;
    }

    /**
     * Connect timeout in milliseconds, used by checkNetConnected.
     */
    public static final int CONNECTTIMEOUT = 3000;
    /**
     * Read timeout in milliseconds, used by checkNetConnected.
     */
    public static final int READTIMEOUT = 5000;
}
