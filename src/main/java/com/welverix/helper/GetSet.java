/*
 * Static holder for device and user strings (Android ID, profile image, OS version, brand, model,
 * IP and address) that any code can set and read through static accessors. Values live only in
 * memory, start as null, are gone when the process ends, and are shared by all callers without
 * synchronization.
 */
package com.welverix.helper;

public class GetSet {

    /**
     * The fields are public, so direct assignment skips the setters; both paths write the same
     * static value.
     */
    public static String android_id;
    public static String profile_img;
    public static String userDeviceOSVERSION;
    public static String userDeviceBRAND;
    public static String userDeviceModel;
    public static String userDeviceIP;
    public static String userAddress;

    public static String getUserAddress() {
        return userAddress;
    }

    public static void setUserAddress(String userAddress) {
        GetSet.userAddress = userAddress;
    }

    public static String getAndroid_id() {
        return android_id;
    }

    public static void setAndroid_id(String android_id) {
        GetSet.android_id = android_id;
    }

    public static String getProfile_img() {
        return profile_img;
    }

    public static void setProfile_img(String profile_img) {
        GetSet.profile_img = profile_img;
    }

    public static String getUserDeviceOSVERSION() {
        return userDeviceOSVERSION;
    }

    public static void setUserDeviceOSVERSION(String userDeviceOSVERSION) {
        GetSet.userDeviceOSVERSION = userDeviceOSVERSION;
    }

    public static String getUserDeviceBRAND() {
        return userDeviceBRAND;
    }

    public static void setUserDeviceBRAND(String userDeviceBRAND) {
        GetSet.userDeviceBRAND = userDeviceBRAND;
    }

    public static String getUserDeviceModel() {
        return userDeviceModel;
    }

    public static void setUserDeviceModel(String userDeviceModel) {
        GetSet.userDeviceModel = userDeviceModel;
    }

    public static String getUserDeviceIP() {
        return userDeviceIP;
    }

    public static void setUserDeviceIP(String userDeviceIP) {
        GetSet.userDeviceIP = userDeviceIP;
    }
}
