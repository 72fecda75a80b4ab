/*
 * Holds mutable static settings and shared helpers that the screens call directly: base URLs,
 * which ApiClient compares on each getClient call; status-code constants; formatters for plain and
 * grouped numbers; and a fragment switch that remembers the last tag in CURRENT_TAG. getMACAddress
 * and getIPAddress walk the device's network interfaces and return an empty string when nothing
 * matches or the lookup throws.
 */
package com.welverix.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Locale;

/**
 * App-wide constants and helpers: server addresses, response codes, number formats and the
 * fragment switch used by the screens.
 */
public class Utils {

    // The app's server; points at this machine.
    public static String BASE_URL = "http://127.0.0.1:8080/api/";
    public static String BASE_IMAGE_URL = "http://127.0.0.1:8080/";
    public static String CHART_URL = "http://127.0.0.1:8080/chart/";

    public static final int RESPONSECODE_200 = 200;
    public static final int RESPONSECODE_201 = 201;
    public static final int RESPONSECODE_401 = 401;

    public static final long SPLASH_DISPLAY_LENGTH = 3000;

    public static double emptyDouble = 0.0;

    // Plain numbers that are parsed again with Double.parseDouble: '.' and no grouping.
    public static DecimalFormat df = new DecimalFormat("0.########", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Always two decimals with '.' as the point: 3.14159 prints 3.14 and 2 prints 2.00.
     */
    public static DecimalFormat df2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    // comma add
    public static NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

    static {
        // Up to eight decimals with US grouping, so 1234567.123456789 prints 1,234,567.12345679.
        nf.setMaximumFractionDigits(8);
    }

    /**
     * Tag of the fragment that switchContent last committed; one value for all activities, null
     * until the first switch.
     */
    public static String CURRENT_TAG = null;

    public enum AnimationType {
        SLIDE_IN_SLIDE_OUT, SLIDE_IN_SLIDE_OUT_RIGHT
    }

    /**
     * Shows the fragment of class com.welverix.fragment.{fragmentTag} in the container, unless it
     * is already the one shown.
     */
    public static void switchContent(int containerId, String fragmentTag, FragmentActivity activity, Bundle args, AnimationType type) {
        // A repeated request for the fragment last shown returns early, so that fragment is not
        // rebuilt.
        if (fragmentTag.equals(CURRENT_TAG)) {
            return;
        }
        // The class name is built from the tag, so the tag must be the simple class name of a
        // fragment in com.welverix.fragment that the factory can instantiate.
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), "com.welverix.fragment." + fragmentTag);
        fragment.setArguments(args);
        // Only SLIDE_IN_SLIDE_OUT_RIGHT slides; SLIDE_IN_SLIDE_OUT and null both take the fade
        // branch.
        if (type == AnimationType.SLIDE_IN_SLIDE_OUT_RIGHT) {
            // commitAllowingStateLoss lets the switch run even after the activity has saved its
            // state, at the cost that the change may be lost on restore.
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(containerId, fragment, fragmentTag).commitAllowingStateLoss();
        } else {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(containerId, fragment, fragmentTag).commitAllowingStateLoss();
        }
        CURRENT_TAG = fragmentTag;
    }

    /** The MAC address of the interface, or "" when there is none. */
    public static String getMACAddress(String interfaceName) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                byte[] mac = intf.getHardwareAddress();
                // An interface with the right name but no hardware address ends the search with an
                // empty string.
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two upper-case hex digits and a colon, and the trailing colon
                // is then removed.
                for (byte b : mac) buf.append(String.format("%02X:", b));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The first non-loopback address, IPv4 or IPv6, or "" when there is none. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) continue;
                    String sAddr = addr.getHostAddress();
                    // A host address that contains a colon is taken as IPv6.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if (useIPv4 == isIPv4) return sAddr;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
