/*
 * Resolves a class by name and then reads values from it by reflection. It reads static fields for
 * ports and for search request and response byte arrays, and it calls static parse methods that
 * turn a response packet into a device name, IP address, mode number, payload length or a
 * NetConfig*Info object. getClassObject turns a name into the Class that every other method takes
 * as its first argument, and the methods share no state. Most failures become a null or 0 result
 * plus a ByteArrayUtils.debug message instead of an exception.
 */
package com.pelribex.printer.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import util.ByteArrayUtils;

public class ClassUtil {
    private static final boolean DEBUG = false;
    /**
     * Log tag passed to every ByteArrayUtils.debug call; getSimpleName yields "ClassUtil".
     */
    private static final String  TAG   = ClassUtil.class.getSimpleName();

    /**
     * Returns the Class for a fully qualified name, or null when the name is null or the class
     * cannot be found. Class.forName also runs the class's static initializers on first load, so
     * the constant fields read by the other methods are already set.
     */
    public static Class getClassObject(String className) {
        Class classObject = null;

        // Guards Class.forName, which throws NullPointerException for a null name.
        if (className == null) {
            return classObject;
        }

        try {
           classObject = Class.forName(className);
        } catch ( ClassNotFoundException classNotFoundException ) {
            ByteArrayUtils.debug(TAG, "Error : " + classNotFoundException.getMessage());
        }

        return classObject;
    }

    /**
     * Calls the static parseDeviceName(byte[], int) declared on the given class with the packet
     * and its length, and returns its String result. Unlike most methods here, a failed lookup
     * returns null without logging. An exception thrown by the parser arrives wrapped in
     * InvocationTargetException; it, or a non-String result, is logged and also gives null.
     */
    public static String getDeviceName(Class deviceClassObject, byte[] responsePacket, int responseSize) {
        String
        deviceName = null;

        Class[]
        parameterTypes = {byte[].class, int.class};

        Object[]
        actualParameters = {responsePacket, responseSize};

        Method
        parseDeviceNameMethod;

        try {
            // getDeclaredMethod finds only methods declared directly on this class, not inherited
            // ones, and the parameter types must match exactly, so a parser taking Integer instead
            // of int is not found.
            parseDeviceNameMethod = deviceClassObject.getDeclaredMethod("parseDeviceName", parameterTypes);
        } catch ( Exception exception ) {
            return deviceName;
        }

        try {
            // The parser must be static: invoke ignores its first argument for static methods, and
            // here that argument is the Class object itself.
            deviceName = (String) parseDeviceNameMethod.invoke(deviceClassObject, actualParameters);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return deviceName;
    }

    /**
     * Same lookup-and-invoke steps as getDeviceName, but for parseNetworkIPAddress(byte[], int,
     * String), with connectedDeviceType forwarded as the third argument. Here a failed lookup is
     * logged, and any failure returns null.
     */
    public static String getIPAddress(Class connectedDeviceClassObject, byte[] responsPacket, int responseSize, String connectedDeviceType) {
        String
        ipAddress = null;

        Class[]
        parameterTypes = {byte[].class, int.class, String.class};

        Object[]
        actualParameters = {responsPacket, responseSize, connectedDeviceType};

        Method
        parseNwAddressMethod;

        // method : public static String parseNetworkIPAddress(byte[], int, String)
        try {
            parseNwAddressMethod = connectedDeviceClassObject.getDeclaredMethod("parseNetworkIPAddress", parameterTypes);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return ipAddress;
        }

        try {
            ipAddress = (String) parseNwAddressMethod.invoke(connectedDeviceClassObject, actualParameters);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return ipAddress;
    }

    /**
     * Reads a static int port field whose name depends on the device type, and returns 0 if the
     * field is absent or inaccessible. connectedDeviceType must be non-null, and only the two
     * reflection exceptions are caught, so any other failure reaches the caller.
     */
    public static int getLocalPort(Class connectedDeviceClassObject, String connectedDeviceType) {
        int
        localPort = 0;

        String
        fieldName;

        Field
        localPortField;

        // Name choice: "NONE" reads LOCAL_PORT, while a type such as "LAN" reads LAN_LOCAL_PORT.
        fieldName = ( connectedDeviceType.equals("NONE") ? "LOCAL_PORT" : connectedDeviceType + "_" + "LOCAL_PORT" );

        // field : public static int LOCAL_PORT = ?; defined in class
        try {
            localPortField = connectedDeviceClassObject.getDeclaredField(fieldName);
        } catch ( NoSuchFieldException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return localPort;
        }

        try {
            // For a static field Field.get ignores its argument, so passing the name string does
            // not affect the value; the int comes back boxed and is unboxed here.
            localPort = (Integer) localPortField.get(fieldName);
        } catch ( IllegalAccessException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return localPort;
    }

    /**
     * Invokes static parseNetworkConfigAPModeInfo(byte[]) and returns the object it builds from
     * the packet. It returns null if the method is missing, throws, or returns another type,
     * because the ClassCastException is caught with the rest.
     */
    public static NetConfigAPModeInfo getNetworkConfigAPModeInfo(Class deviceClassObject, byte[] responsePacket) {
        NetConfigAPModeInfo
        netConfigModeInfo = null;

        Class[]
        parameterTypes = {byte[].class};

        Object[]
        actualParameters = {responsePacket};

        Method
        parseNetConfigModeInfoMethod;

        // method : public static NetConfigAPModeInfo parseNetworkConfigAPModeInfo(byte[])
        try {
            parseNetConfigModeInfoMethod = deviceClassObject.getDeclaredMethod("parseNetworkConfigAPModeInfo", parameterTypes);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return netConfigModeInfo;
        }

        try {
            netConfigModeInfo = (NetConfigAPModeInfo) parseNetConfigModeInfoMethod.invoke(deviceClassObject, actualParameters);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return netConfigModeInfo;
    }

    /**
     * Same as getNetworkConfigAPModeInfo, but for parseNetworkConfigEthModeInfo and
     * NetConfigEthModeInfo; null on any failure.
     */
    public static NetConfigEthModeInfo getNetworkConfigEthModeInfo(Class deviceClassObject, byte[] responsePacket) {
        NetConfigEthModeInfo
        netConfigModeInfo = null;

        Class[]
        parameterTypes = {byte[].class};

        Object[]
        actualParameters = {responsePacket};

        Method
        parseNetConfigModeInfoMethod;

        // method : public static NetConfigEthModeInfo parseNetworkConfigEthModeInfo(byte[])
        try {
            parseNetConfigModeInfoMethod = deviceClassObject.getDeclaredMethod("parseNetworkConfigEthModeInfo", parameterTypes);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return netConfigModeInfo;
        }

        try {
            netConfigModeInfo = (NetConfigEthModeInfo) parseNetConfigModeInfoMethod.invoke(deviceClassObject, actualParameters);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return netConfigModeInfo;
    }

    /**
     * Same pattern for parseNetworkConfigGenericInfo returning NetConfigGenericInfo; null on any
     * failure.
     */
    public static NetConfigGenericInfo getNetworkConfigGenericInfo(Class deviceClassObject, byte[] responsePacket) {
        NetConfigGenericInfo
        netConfigModeInfo = null;

        Class[]
        parameterTypes = {byte[].class};

        Object[]
        actualParameters = {responsePacket};

        Method
        parseNetConfigModeInfoMethod;

        // method : public static NetConfigGenericInfo parseNetworkConfigGenericInfo(byte[])
        try {
            parseNetConfigModeInfoMethod = deviceClassObject.getDeclaredMethod("parseNetworkConfigGenericInfo", parameterTypes);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return netConfigModeInfo;
        }

        try {
            netConfigModeInfo = (NetConfigGenericInfo) parseNetConfigModeInfoMethod.invoke(deviceClassObject, actualParameters);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return netConfigModeInfo;
    }

    /**
     * Invokes static parseNetworkConfigMode(byte[]) and returns its int. 0 is also the failure
     * value, so a mode of 0 cannot be told apart from a lookup or parse failure.
     */
    public static int getNetworkConfigMode(Class connectedDeviceClassObject, byte[] responsPacket) {
        int
        nwConfigMode = 0;

        Class[]
        parameterTypes = {byte[].class};

        Object[]
        actualParameters = {responsPacket};

        Method
        parseNwAddressMethod;

        // method : public static int parseNetworkConfigMode(byte[])
        try {
            parseNwAddressMethod = connectedDeviceClassObject.getDeclaredMethod("parseNetworkConfigMode", parameterTypes);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return nwConfigMode;
        }

        try {
            // If the parser returns null, unboxing throws NullPointerException inside this try,
            // and the result stays 0.
            nwConfigMode = (Integer) parseNwAddressMethod.invoke(connectedDeviceClassObject, actualParameters);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return nwConfigMode;
    }

    /**
     * Invokes static parsePayloadLength(byte[]). Like getDeviceName, it returns 0 without logging
     * when the method is not declared, and logs only failures of the call itself.
     */
    public static int getNetworkConfigPayloadLength(Class deviceClassObject, byte[] responsePacket) {
        int
        payloadLength = 0;

        Class[]
        parameterTypes = {byte[].class};

        Object[]
        actualParameters = {responsePacket};

        Method
        parsePayloadLengthMethod;

        try {
            parsePayloadLengthMethod = deviceClassObject.getDeclaredMethod("parsePayloadLength", parameterTypes);
        } catch ( Exception exception ) {
            return payloadLength;
        }

        try {
            payloadLength = (Integer) parsePayloadLengthMethod.invoke(deviceClassObject, actualParameters);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return payloadLength;
    }

    /**
     * Same pattern for parseNetworkConfigSTAModeInfo returning NetConfigSTAModeInfo; null on any
     * failure.
     */
    public static NetConfigSTAModeInfo getNetworkConfigSTAModeInfo(Class deviceClassObject, byte[] responsePacket) {
        NetConfigSTAModeInfo
        netConfigModeInfo = null;

        Class[]
        parameterTypes = {byte[].class};

        Object[]
        actualParameters = {responsePacket};

        Method
        parseNetConfigModeInfoMethod;

        // method : public static NetConfigSTAModeInfo parseNetworkConfigSTAModeInfo(byte[])
        try {
            parseNetConfigModeInfoMethod = deviceClassObject.getDeclaredMethod("parseNetworkConfigSTAModeInfo", parameterTypes);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return netConfigModeInfo;
        }

        try {
            netConfigModeInfo = (NetConfigSTAModeInfo) parseNetConfigModeInfoMethod.invoke(deviceClassObject, actualParameters);
        } catch ( Exception exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return netConfigModeInfo;
    }

    /**
     * Reads the static NETWORK_PORT int, whose name does not depend on device type, and returns 0
     * when the field is missing or inaccessible.
     */
    public static int getNetworkPort(Class connectedDeviceClassObject) {
        int
        nwPort = 0;

        String
        fieldName = "NETWORK_PORT";

        Field
        portField;

        // field : public static int NETWORK_PORT = ?; defined in class
        try {
            portField = connectedDeviceClassObject.getDeclaredField(fieldName);
        } catch ( NoSuchFieldException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return nwPort;
        }

        try {
            nwPort = (Integer) portField.get(fieldName);
        } catch ( IllegalAccessException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return nwPort;
    }

    /**
     * Same naming rule as getLocalPort: "NONE" reads REMOTE_PORT and "LAN" reads LAN_REMOTE_PORT.
     * It returns 0 on lookup or access failure.
     */
    public static int getRemotePort(Class connectedDeviceClassObject, String connectedDeviceType) {
        int
        remotePort = 0;

        String
        fieldName;

        Field
        remotePortField;

        fieldName = ( connectedDeviceType.equals("NONE") ? "REMOTE_PORT" : connectedDeviceType + "_" + "REMOTE_PORT" );

        // field : public static int REMOTE_PORT = ?; defined in class
        try {
            remotePortField = connectedDeviceClassObject.getDeclaredField(fieldName);
        } catch ( NoSuchFieldException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return remotePort;
        }

        try {
            remotePort = (Integer) remotePortField.get(fieldName);
        } catch ( IllegalAccessException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return remotePort;
    }

    /**
     * Returns the byte[] in SEARCH_REQUEST, or in T_SEARCH_REQUEST for any type T other than
     * "NONE", and null if the field is absent. Field.get returns the array reference itself, so
     * writing into the result changes the array held by the device class.
     */
    public static byte[] getRequest(Class connectedDeviceClassObject, String connectedDeviceType) {
        byte[]
        request = null;

        String
        fieldName;

        Field
        requestField;

        fieldName = ( connectedDeviceType.equals("NONE") ? "SEARCH_REQUEST" : connectedDeviceType + "_" + "SEARCH_REQUEST" );

        // field :  public static byte[] SEARCH_REQUEST = ?; defined in class
        try {
            requestField = connectedDeviceClassObject.getDeclaredField(fieldName);
        } catch ( NoSuchFieldException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return request;
        }

        try {
            // A field of any other type raises ClassCastException, which these catches do not
            // cover.
            request = (byte[]) requestField.get(fieldName);
        } catch ( IllegalAccessException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return request;
    }

    /**
     * Same as getRequest, but for SEARCH_RESPONSE or T_SEARCH_RESPONSE; null when the field is
     * missing or inaccessible.
     */
    public static byte[] getResponse(Class connectedDeviceClassObject, String connectedDeviceType) {
        byte[]
        response = null;

        String
        fieldName;

        Field
        responseField;

        fieldName = ( connectedDeviceType.equals("NONE") ? "SEARCH_RESPONSE" : connectedDeviceType + "_" + "SEARCH_RESPONSE" );

        // field :  public static byte[] SEARCH_RESPONSE = ?; defined in class
        try {
            responseField = connectedDeviceClassObject.getDeclaredField(fieldName);
        } catch ( NoSuchFieldException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
            return response;
        }

        try {
            response = (byte[]) responseField.get(fieldName);
        } catch ( IllegalAccessException exception ) {
            ByteArrayUtils.debug(TAG, "Error : " + exception.getMessage());
        }

        return response;
    }
}
