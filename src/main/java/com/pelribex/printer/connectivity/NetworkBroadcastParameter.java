package com.pelribex.printer.connectivity;

import util.ByteArrayUtils;

/**
 * <br><br><b>Network Broadcast 기능의 파라미터 클래스</b>
 * <p>
 * <p>Network Broadcast 기능에서 사용되는 파라미터를 Model 클래스 단위로 모은 파라미터 클래스.
 * Discovery 기능에서 사용하는 요청/응답 패킷 보관을 위한 데이터 컨테이너로써 역할한다.
 * 요청/응답 패킷은 생성 시 복사하여 보관한다.
 * </p>
 */
public final class NetworkBroadcastParameter {
    public static final String NET_TYPE_STR_LAN = "LAN";
    public static final String NET_TYPE_STR_WLAN = "WLAN";
    public static final String NET_TYPE_STR_NONE = "NONE";
    private final Class mClassObj;
    private final String mModel;
    private final String mNetType;
    private final int mLocalPort;
    private final int mRemotePort;
    private final byte[] mRequest;
    private final byte[] mResponse;

    public NetworkBroadcastParameter(Class clsObj, String model, String netType
            , int localPort, int remotePort, byte[] request, byte[] response) {
        this.mClassObj = clsObj;
        this.mModel = model;
        this.mNetType = netType;
        this.mLocalPort = localPort;
        this.mRemotePort = remotePort;
        // The arrays are copied here, so later changes to the caller's arrays do not reach this
        // object. A null request or response throws NullPointerException on .length.
        this.mRequest = ByteArrayUtils.copyOfRange(0, request.length, request);
        this.mResponse = ByteArrayUtils.copyOfRange(0, response.length, response);
    }

    public Class getClassObj() {
        return mClassObj;
    }

    public int getLocalPort() {
        return mLocalPort;
    }

    public String getModel() {
        return mModel;
    }

    public String getNetType() {
        return mNetType;
    }

    public int getRemotePort() {
        return mRemotePort;
    }

    /**
     * Returns the stored copy itself, not a new one. A caller that changes it changes every later
     * broadcast built from this parameter.
     */
    public byte[] getRequest() {
        return mRequest;
    }

    public byte[] getResponse() {
        return mResponse;
    }

}
