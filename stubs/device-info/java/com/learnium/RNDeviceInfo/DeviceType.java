// Stand-in for react-native-device-info's DeviceType (not served here): the constants this tree
// names.
package com.learnium.RNDeviceInfo;

/**
 * The kinds of device that app/devices/DeviceTypeDetector tells apart.
 */
public enum DeviceType {
    HANDSET,
    TABLET,
    TV,
    UNKNOWN
}
