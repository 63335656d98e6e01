package com.cynonex.gsc_assistant.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynonex.gsc_assistant.GSCHelpers.GSCAssistantDBHelper;
import com.cynonex.gsc_assistant.GSCHelpers.GSCHttpHelper;
import com.cynonex.gsc_assistant.model.GSCDeviceInfo;
import com.cynonex.gsc_assistant.model.GSCUser;

import java.io.File;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

/**
 * App-wide helpers: the current Activity, the database and native helper singletons, stored
 * device logins, permission and network checks, address checks and byte decoders.
 */
public class GSCUtils {
    private static final String TAG = "GSCUtils";
    private static final String DB_NAME = "GSCAssistant.db";
    private static final String USERS_KEY = "GSCUsers";
    /**
     * Request code of the file picker; HomeActivity.onActivityResult imports the picked file.
     */
    private static final int REQUEST_OPEN_FILE = 12345;
    /**
     * Request code of the storage permission request; FileActivity handles its result.
     */
    private static final int REQUEST_STORAGE = 1;

    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * One to four hex digits. An empty group left by a stray colon fails.
     */
    private static final Pattern IPV6_GROUP = Pattern.compile("^[0-9a-fA-F]{1,4}$");

    /**
     * Written by NetworkConnectChangedReceiver.
     */
    public static boolean NETWORK_TYPE_WIFI = false;
    public static boolean NETWORK_TYPE_MOBILE = false;
    public static boolean NETWORK_TYPE_CONNECT = false;

    /**
     * This holds the current Activity. Preferences, the database, getSavePath and openFileManager
     * all need it set first.
     */
    private static Activity mContext = null;
    private static GSCAssistantDBHelper dbHelper = null;
    private static GSCHttpHelper httpHelper = null;
    private static List<GSCUser> gscUsers = null;

    public static void setmContext(Activity context) {
        mContext = context;
    }

    public static Activity getmContext() {
        return mContext;
    }

    /**
     * The one database helper, made on first use from the application context of getmContext().
     */
    public static synchronized GSCAssistantDBHelper getdbHelper() {
        if (dbHelper == null) {
            // The application context is used so the helper does not keep the Activity that was
            // current at first use alive.
            dbHelper = new GSCAssistantDBHelper(mContext.getApplicationContext(), DB_NAME, null,
                    GSCAssistantDBHelper.CURRENT_VERSION);
        }
        return dbHelper;
    }

    /**
     * The one native helper; the first call loads GSCHttplib.
     */
    public static synchronized GSCHttpHelper getHttpHelper() {
        if (httpHelper == null) {
            httpHelper = new GSCHttpHelper();
        }
        return httpHelper;
    }

    public static boolean checkPermissionAllGranted(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the import may read files. Before Android 13 that needs READ_EXTERNAL_STORAGE,
     * which is requested (request code 1) when missing; from Android 13 on the permission is no
     * longer granted to apps and a picked or shared document is readable without it.
     */
    public static boolean checkNeedPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (checkPermissionAllGranted(permissions, activity)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE);
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing service and no active network count as unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Stored logins, loaded from preferences on first use (HomeActivity.init loads them at start).
     */
    public static synchronized List<GSCUser> getGSCUsers() {
        if (gscUsers == null) {
            // An empty default means nothing was saved yet. A stored "null" parses to null, and
            // both cases give an empty list.
            String json = (String) SPUtils.get(mContext, USERS_KEY, "");
            List<GSCUser> users = json.isEmpty() ? null
                    : new Gson().fromJson(json, new TypeToken<ArrayList<GSCUser>>() {}.getType());
            gscUsers = users == null ? new ArrayList<>() : users;
        }
        return gscUsers;
    }

    /**
     * This returns the cached list itself. Changes to it reach preferences only when updateUser or
     * delUser next saves the whole list.
     */
    public static List<GSCUser> getGSCUser() {
        return getGSCUsers();
    }

    /**
     * The stored login of this mac and interface type, or null.
     */
    public static synchronized GSCUser findGSCUser(String mac, int isWlan) {
        for (GSCUser user : getGSCUsers()) {
            // The mac must match exactly, including case. A stored login without a mac never
            // matches.
            if (user.getIsWlan() == isWlan && user.getMacAddr() != null && user.getMacAddr().equals(mac)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Stores the login, replacing the one with the same mac and isWlan.
     */
    public static synchronized void updateUser(GSCUser user) {
        List<GSCUser> users = getGSCUsers();
        // Any existing entry is removed before adding, so the list keeps at most one login per mac
        // and isWlan pair.
        GSCUser old = findGSCUser(user.getMacAddr(), user.getIsWlan());
        if (old != null) {
            users.remove(old);
        }
        users.add(user);
        saveGSCUsers();
    }

    public static synchronized void delUser(String mac, int isWlan) {
        GSCUser old = findGSCUser(mac, isWlan);
        if (old != null) {
            getGSCUsers().remove(old);
            saveGSCUsers();
        }
    }

    private static void saveGSCUsers() {
        // The whole cached list is written as JSON under one key.
        SPUtils.put(mContext, USERS_KEY, new Gson().toJson(gscUsers));
    }

    /**
     * Logs the stored logins; passwords are not written to the log.
     */
    public static synchronized void printGSCUsers() {
        List<GSCUser> users = getGSCUsers();
        GSCLog.i(TAG, "printGSCUsers size:" + users.size());
        for (GSCUser user : users) {
            GSCLog.i(TAG, "user mac:" + user.getMacAddr() + " ,isWlan:" + user.getIsWlan()
                    + " ,username:" + user.getUsername());
        }
    }

    /**
     * This machine's IPv4 address: the first one on an interface that is up and not loopback, or
     * 127.0.0.1 when there is none.
     */
    public static String getLocalHostIp() {
        for (InetAddress address : getLocalAddresses()) {
            if (address instanceof Inet4Address) {
                return address.getHostAddress();
            }
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /**
     * This machine's first IPv6 address that is not loopback or link-local, on an interface that
     * is up, or null when there is none. It carries no zone, so getHostAddress() has no "%eth0"
     * suffix where callers put it in brackets as a source address.
     */
    public static InetAddress getLocalIpV6() {
        for (InetAddress address : getLocalAddresses()) {
            if (address instanceof Inet6Address && !address.isLinkLocalAddress()) {
                try {
                    // The address is rebuilt from its 16 raw bytes, which drops the scope. A
                    // 16-byte array is always a legal length, so the catch is not expected to run.
                    return InetAddress.getByAddress(address.getAddress());
                } catch (UnknownHostException e) {
                    GSCLog.e(TAG, "getLocalIpV6 :" + e.toString());
                }
            }
        }
        return null;
    }

    private static List<InetAddress> getLocalAddresses() {
        List<InetAddress> addresses = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // No interfaces may come back as null. That case gives an empty list, and callers then
            // use loopback or null.
            if (interfaces == null) {
                return addresses;
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                // Down and loopback interfaces are skipped. The address check below still drops
                // loopback addresses listed on other interfaces.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        addresses.add(address);
                    }
                }
            }
        } catch (SocketException e) {
            GSCLog.e(TAG, "getLocalAddresses :" + e.toString());
        }
        return addresses;
    }

    /**
     * Dotted-quad IPv4 text, each part 0 to 255 without leading zeros.
     */
    public static boolean isValidIPV4ByCustomRegex(String ip) {
        return ip != null && IPV4_PATTERN.matcher(ip).matches();
    }

    /**
     * IPv6 text without brackets or zone: up to eight hex groups, with at most one "::", and an
     * optional IPv4 address in place of the last two groups.
     */
    public static boolean isValidIpv6Addr(String ip) {
        if (ip == null) {
            return false;
        }
        String text = ip;
        int lastColon = text.lastIndexOf(':');
        if (lastColon < 0) {
            return false;
        }
        // A trailing IPv4 address stands for two groups: it is checked, then replaced by one
        // placeholder group and counted one more.
        int extra = 0;
        if (text.indexOf('.', lastColon) > 0) {
            if (!isValidIPV4ByCustomRegex(text.substring(lastColon + 1))) {
                return false;
            }
            text = text.substring(0, lastColon + 1) + "0";
            extra = 1;
        }
        int compress = text.indexOf("::");
        List<String> parts = new ArrayList<>();
        if (compress >= 0) {
            // A second "::" is rejected, as in "1::2::3". Overlapping colons are rejected too,
            // since ":::" contains "::" at index 1.
            if (text.indexOf("::", compress + 1) >= 0) {
                return false;
            }
            String head = text.substring(0, compress);
            String tail = text.substring(compress + 2);
            if (!head.isEmpty()) {
                // Splitting with -1 keeps empty strings. So ":1::2" or "1:::2" leaves an empty
                // part that fails the group check.
                Collections.addAll(parts, head.split(":", -1));
            }
            if (!tail.isEmpty()) {
                Collections.addAll(parts, tail.split(":", -1));
            }
            // "::" stands for at least one group
            if (parts.size() + extra > 7) {
                return false;
            }
        } else {
            Collections.addAll(parts, text.split(":", -1));
            // Without "::" there must be exactly eight groups, or six groups plus a trailing IPv4
            // address.
            if (parts.size() + extra != 8) {
                return false;
            }
        }
        for (String part : parts) {
            if (!IPV6_GROUP.matcher(part).matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * IPv4 multicast address (224.0.0.0 to 239.255.255.255).
     */
    public boolean isValidMulticastIPV4(String ip) {
        return isValidIPV4ByCustomRegex(ip) && Integer.parseInt(ip.substring(0, ip.indexOf('.'))) >= 224
                && Integer.parseInt(ip.substring(0, ip.indexOf('.'))) <= 239;
    }

    /**
     * IPv6 multicast address (ff00::/8); brackets are stripped first.
     */
    public boolean isValidMulticastIpv6Addr(String ip) {
        // Brackets are removed wherever they appear, so "[ff02::1]" is checked as "ff02::1".
        String addr = ip.replace("[", "").replace("]", "");
        // the first group must be four digits starting with ff, as in "ff15::5555"
        return isValidIpv6Addr(addr) && addr.indexOf(':') == 4 && addr.substring(0, 2).equalsIgnoreCase("ff");
    }

    /**
     * Decimal port 1 to 65535.
     */
    public boolean isValidPort(String port) {
        // At most five digits are allowed before parsing, so parseInt cannot overflow. "0" and
        // "65536" then fail the range check.
        if (port == null || !port.matches("^\\d{1,5}$")) {
            return false;
        }
        int value = Integer.parseInt(port);
        return value >= 1 && value <= 65535;
    }

    public int countOccurrences(String text, char ch) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ch) {
                count++;
            }
        }
        return count;
    }

    /**
     * The other interface's MAC of the same device, by GSCDeviceInfo.getOtherMac's rule.
     */
    public static String getOtherMac(String mac, int isWlan) {
        // A GSCDeviceInfo is built only to apply its rule, so this helper always agrees with it.
        GSCDeviceInfo info = new GSCDeviceInfo();
        info.setMac(mac);
        info.setIsWlan(isWlan);
        return info.getOtherMac();
    }

    /**
     * UTF-8 text up to the first NUL byte (or the whole array).
     */
    public static String bytesToString(byte[] bytes) {
        int length = 0;
        // The text stops at the first NUL, so padding after it is dropped. An array with no NUL is
        // read whole.
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    /**
     * UTF-8 text of the first length bytes.
     */
    public static String bytesToString(byte[] bytes, int length) {
        // The length is capped at the array size, so a larger length reads the whole array instead
        // of throwing.
        return new String(bytes, 0, Math.min(length, bytes.length), StandardCharsets.UTF_8);
    }

    /**
     * The first six bytes as a lower-case MAC, for example "00:1a:2b:3c:4d:5e".
     */
    public static String bytesToMac(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // At least six bytes are needed, and any further bytes are ignored.
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Masking gives 0 to 255, so byte -1 prints as "ff".
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Four bytes, low byte first (the device's native order).
     */
    public static int bytesToInt(byte[] bytes) {
        // For example, {1,0,0,0} is 1. {0,0,0,0x80} is Integer.MIN_VALUE, because the fourth byte
        // carries the sign.
        return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
    }

    /**
     * The IPv6 field holds the address as NUL-terminated text.
     */
    public static String bytesToIpv6(byte[] bytes) {
        return bytesToString(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 16-bit PCM bytes from AudioRecord (little-endian, Android's native order) to samples.
     */
    public static short[] toShortArrayLittleEndian(byte[] bytes) {
        // A trailing odd byte is dropped.
        short[] samples = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    /**
     * Writes a 12-byte RTP header (RFC 3550): version 2, no padding, extension, CSRC or marker,
     * then payload type, sequence number, timestamp and SSRC in network byte order.
     */
    public static void fillInHeader(int seq, int timestamp, int payloadType, int ssrc, byte[] header) {
        // 0x80 puts version 2 in the top two bits and leaves padding, extension and CSRC count at
        // zero.
        header[0] = (byte) 0x80;
        // The marker bit stays clear. Only the low seven bits of payloadType are kept.
        header[1] = (byte) (payloadType & 0x7f);
        // Only the low 16 bits of seq are sent, so the sequence number wraps at 65536.
        header[2] = (byte) (seq >> 8);
        header[3] = (byte) seq;
        header[4] = (byte) (timestamp >> 24);
        header[5] = (byte) (timestamp >> 16);
        header[6] = (byte) (timestamp >> 8);
        header[7] = (byte) timestamp;
        header[8] = (byte) (ssrc >> 24);
        header[9] = (byte) (ssrc >> 16);
        header[10] = (byte) (ssrc >> 8);
        header[11] = (byte) ssrc;
    }

    /**
     * The app's own folder for the recording and the export file, without a trailing separator;
     * no permission is needed to write it.
     */
    public static String getSavePath() {
        // Shared storage may be unavailable, in which case internal storage is used instead.
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GSCLog.e(TAG, "getVersionName :" + e.toString());
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // This rounds half away from zero. For example, 10 dp at density 2.75 is 27.5 + 0.5, which
        // gives 28, and -10 dp gives -28.
        return (int) (dpValue * scale + (dpValue < 0 ? -0.5f : 0.5f));
    }

    /**
     * White navigation bar with dark buttons behind a shown dialog.
     */
    public static void setWhiteNavigationBar(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setNavigationBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        // The flag is ORed in so flags the window already has stay set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /**
     * Adds a filter that drops the character ch from typed or pasted text, keeping the field's
     * other filters.
     */
    public static void setEditTextInhibitInputSpace(EditText editText, int ch) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String text = source.subSequence(start, end).toString();
            // Returning null keeps the input as typed, spans included, when ch is absent.
            if (text.indexOf(ch) < 0) {
                return null;
            }
            // ch is treated as a single UTF-16 unit. For example, 32 removes spaces.
            return text.replace(String.valueOf((char) ch), "");
        };
        InputFilter[] old = editText.getFilters();
        // The filter is appended, so filters already set, such as a length limit, keep working.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * Opens the system file picker from getmContext(); the result comes back to that Activity's
     * onActivityResult with request code 12345.
     */
    public static void openFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed. CATEGORY_OPENABLE limits the picker to documents that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mContext.startActivityForResult(intent, REQUEST_OPEN_FILE);
    }

    /**
     * Offers the file to other apps through the share sheet. The file is handed out through
     * FileProvider with authority "<package>.fileprovider", which the manifest declares.
     */
    public static void shareFile(Activity activity, String path) {
        // This throws IllegalArgumentException when path lies outside the folders the FileProvider
        // configuration lists.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This lets the receiving app open the content URI, which it could not read otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
