package com.pelribex.printer.connectivity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.pelribex.printer.NetworkPrinterDevice;
import com.pelribex.printer.PrinterDevice;
import com.pelribex.printer.command.NetworkMode;
import com.pelribex.printer.model.ClassUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import util.ByteArrayUtils;

/**
 * <br><br><b>Network Broadcast 기능을 활용하는 UDP 브로드캐스트 스레드 클래스</b>
 * <p>
 * <p>Network Broadcast 기능 지원을 위한 UDP 브로드캐스트 스레드 클래스.
 * Discovery 기능을 위한 요청/응답에 관한 정보는 NetworkBroadcastParameter 클래스에 담긴다.
 * </p>
 */
public final class NetworkBroadcastThread extends Thread {
    // Model & Connection Type String Format [model:NET_TYPE_STR]
    static final String[] MODELS = {"A8:NONE", "A400:NONE"};

    /**
     * Each MODELS entry must contain a ':'. Without one, split[1] throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    private static final String TAG = NetworkBroadcastThread.class.getSimpleName();
    /** System property naming the address the search is sent to; runs and tests set 127.0.0.1. */
    public static final String SEARCH_ADDRESS_PROPERTY = "pelribex.printer.searchAddress";
    private boolean mFinished;
    /**
     * 키 형식: [model:NET_TYPE_STR]
     */
    private final HashMap<String, NetworkBroadcastParameter> mBroadcastParameters;
    private final HashMap<String, NetworkPrinterDevice> mNetworkPrinters;
    private final Context mAppContext;
    private final Handler mAppHandler;
    private final int mTimeout;
    private CountDownLatch mCountDownLatch;
    private DatagramSocketThread[] mSocketThreads;

    public NetworkBroadcastThread(Context application, Handler handler, int timeout) {
        this.mAppContext = application;
        this.mAppHandler = handler;
        this.mTimeout = timeout;
        this.mNetworkPrinters = new HashMap<>();
        this.mBroadcastParameters = new HashMap<>();

        createParameterMap();
    }

    private void createParameterMap() {
        @SuppressWarnings("SpellCheckingInspection")
        String[] pairs = MODELS;
        for (String pair : pairs) {
            String[] split = pair.split(":");
            String model = split[0] != null ? split[0] : null;
            String type = split[1] != null ? split[1] : null;

            if (model != null && type != null) {
                // A model whose class object comes back null is skipped. So is a model with no
                // request or response packet. Such models get no socket thread.
                Class clsObj = ClassUtil.getClassObject("com.pelribex.printer.model." + model);

                if (clsObj != null) {
                    String key = model + ":" + type;
                    int localPort = ClassUtil.getLocalPort(clsObj, type);
                    int remotePort = ClassUtil.getRemotePort(clsObj, type);
                    byte[] request = ClassUtil.getRequest(clsObj, type);
                    byte[] response = ClassUtil.getResponse(clsObj, type);
                    // 요청/응답 패킷이 없는 모델은 제외
                    if (request != null && response != null) {
                        NetworkBroadcastParameter parameter =
                                new NetworkBroadcastParameter(clsObj, model, type, localPort, remotePort, request, response);
                        this.mBroadcastParameters.put(key, parameter);
                    }
                }
            }
        }
    }

    public HashMap<String, NetworkPrinterDevice> getNetworkPrinterDevices() {
        return mNetworkPrinters;
    }

    public synchronized void notifyFinished() {
        mFinished = true;
        notifyAll();
    }

    @Override
    public void run() {
        NetworkStatus networkStatus = new NetworkStatus(NetworkInterfaceUtil.getNetworkInfo(this.mAppContext));
        if (networkStatus.isConnected()) {
            // 현재 네트워크 연결상태임을 확인함.
            Context context = this.mAppContext;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // Discovery Parameter 생성
            int threadCount = this.mBroadcastParameters.size();
            // One latch count per socket thread. Each listenDiscovery counts down once when it
            // ends. With no parameters the count is 0, waitAndStop returns at once, and
            // notifyFinished follows.
            this.mCountDownLatch = new CountDownLatch(threadCount);
            this.mSocketThreads = new DatagramSocketThread[threadCount];

            // Discovery Parameter 별로 Socket Thread 생성
            int i = 0; // start for array index.
            // Threads start in sorted key order, for example "A400:NONE" before "A8:NONE", because
            // '4' sorts before '8'. This keeps the array index stable for a given set of keys.
            for (String key : new TreeMap<>(this.mBroadcastParameters).keySet()) {
                NetworkBroadcastParameter parameter = mBroadcastParameters.get(key);
                this.mSocketThreads[i] = new DatagramSocketThread(wifiManager, parameter);
                this.mSocketThreads[i].start();

                i++; // increase for array index.
            }

            // Socket Thread 의 종료를 위한 예약된 타이머 스레드 동작
            Thread executed = new Thread(() -> waitAndStop(threadCount));
            executed.start();
        } else {
            // Without a connected network no socket is opened. Waiters are released at once.
            notifyFinished();
        }
    }

    public synchronized void waitForCompleted() {
        try {
            while (!mFinished) wait();
        } catch (InterruptedException e) {
            // 아무 처리도 필요하지 않음. [GETTING NOTHING]
        }
    }

    /**
     * 현재 스레드의 지연시간간 대기 후 뒤, 모든 DatagramSocket 작동들의 검색 루프를
     * 중단하도록 루프 중단 플래그를 부여
     */
    private void waitAndStop(int threadCount) {
        try {
            // Waits until every listener has ended, or mTimeout ms at most. A socket thread whose
            // bind fails returns before counting down, and the wait then runs the full mTimeout.
            mCountDownLatch.await(mTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // 아무 처리도 필요하지 않음. [GETTING NOTHING]
        }

        for (int i = 0; i < threadCount; i++) {
            DatagramSocketThread socketThread = this.mSocketThreads[i];

            // 스레드의 동작을 중단시키도록 요청.
            socketThread.stop = true;

            // The stop flag is what ends both loops. The sender checks it every 200 ms, and the
            // listener checks it after each receive returns.
            socketThread.interrupt();

            mSocketThreads[i] = null;
        }

        notifyFinished();
    }

    public class DatagramSocketThread extends Thread {
        final NetworkBroadcastParameter param;
        final WifiManager netMgr;
        volatile boolean stop;

        public DatagramSocketThread(WifiManager manager, NetworkBroadcastParameter param) {
            this.netMgr = manager;
            this.param = param;
        }

        /**
         * Discovery 를 위한 요청 송신 기능을 담당하는 스레드를 실행한다.
         * 실행된 스레드는 지정된 Request 를 매 200ms 마다 broadcast 로 전송하며,
         * Discovery 기능이 종료되지 않도록 Broadcast 요청 루프를 유지한다.
         */
        private void broadcastDiscovery(DatagramSocket datagramSocket) {
            // The request goes to the limited broadcast address, which needs the
            // setBroadcast(true) done in run. A fresh AsyncTask is made for every send, because an
            // AsyncTask instance can be executed only once.
            Thread executed = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // 브로드 스레드를 수동으로 중지할 수 있도록 플래그 추가
                        if (stop) return;

                        byte[] data = param.getRequest();
                        int remotePort = param.getRemotePort();
                        InetAddress address = null;
                        try {
                            address = InetAddress.getByName(System.getProperty(SEARCH_ADDRESS_PROPERTY, "255.255.255.255"));
                        } catch (IOException e) {
                            // 주소를 얻지 못하면 null 주소로 전송을 시도한다.
                        }

                        NetworkDatagramSocketWriteAsyncTask writeAsyncTask = new NetworkDatagramSocketWriteAsyncTask();
                        writeAsyncTask.setDatagramSocket(datagramSocket);
                        writeAsyncTask.setAddress(address);
                        writeAsyncTask.setPort(remotePort);
                        writeAsyncTask.setData(data);
                        writeAsyncTask.execute();

                        // 매 200ms 마다 요청을 다시 전송한다.
                        try {
                            sleep(200);
                        } catch (InterruptedException e) {
                            // 아무 처리도 필요하지 않음. [GETTING NOTHING]
                        }
                    }
                }
            });
            executed.start();
        }

        /**
         * <pre>
         * DatagramSocket 의 정보수신 기능을 활용하여 탐색 기능을 제공하는
         * 반복루프를 실행한다. 루프는 수신 타임아웃(SocketTimeoutException)이
         * 발생하거나 stop 플래그가 설정되면 종료된다.
         * </pre>
         */
        private void listenDiscovery(DatagramSocket datagramSocket) throws IOException {
            // The buffer is reused for every packet. A reply longer than 1024 bytes is cut to 1024
            // bytes.
            byte[] data = new byte[1024];
            try {
                // this thread will run until it is stopped or the timeout set for the datagramSocket overflows.
                while (!stop) {
                    DatagramPacket packet = new DatagramPacket(data, data.length);

                    // The socket timeout applies to each receive. Every reply restarts the
                    // mTimeout wait, so the loop ends only after mTimeout ms with no reply, or
                    // once stop is seen.
                    datagramSocket.receive(packet); // this method blocks the current thread process flow.

                    // 응답데이터 처리
                    byte[] packetData = packet.getData();
                    // Copies only the received length, so the next receive into the shared buffer
                    // cannot change this response.
                    byte[] response = ByteArrayUtils.copyOfRange(0, packet.getLength(), packetData);
                    InetSocketAddress socketAddress = (InetSocketAddress) packet.getSocketAddress();
                    InetAddress inetAddress = socketAddress.getAddress();
                    synchronized (mNetworkPrinters) { makeNetworkPrinterDevice(response, inetAddress); }
                }
            } catch (SocketTimeoutException e) {
                return;
            } finally {
                // Runs on a timeout, on any other IOException and on a stop, so the latch is
                // counted down exactly once per listener.
                NetworkBroadcastThread.this.mCountDownLatch.countDown();
            }
        }

        private NetworkPrinterDevice lookupDevice(String ipAddress) {
            return mNetworkPrinters.get(ipAddress);
        }

        private void makeNetworkPrinterDevice(byte[] response, InetAddress inetAddress) {
            byte[] pattern = param.getResponse();

            // start is only a found flag. The response must contain the whole pattern somewhere.
            // For a 10-byte response and a 4-byte pattern, i runs from 0 to 6.
            int start = -1;
            r_loop1:
            if (response != null && pattern != null && response.length != 0 && pattern.length != 0 && response.length >= pattern.length) {
                for (int i = 0; i <= response.length - pattern.length; i++) {
                    if (pattern[0] != response[i]) continue;

                    int j;
                    for (j = 0; j < pattern.length; j++)
                        if (pattern[j] != response[i + j])
                            break;

                    if (j == pattern.length) {
                        start = i;
                        break r_loop1;
                    }
                }
            }

            if (start > -1) {
                Class clsObj = param.getClassObj();
                // A payload length of 23 or less is read as ethernet mode.
                int pageMode = ClassUtil.getNetworkConfigPayloadLength(clsObj, response) > 23
                        ? ClassUtil.getNetworkConfigMode(clsObj, response) :
                        NetworkMode.ETHERNET_MODE.getValue(); /* 이더넷 모드로 가정 */
                int port = ClassUtil.getNetworkPort(clsObj);
                String hostname = ClassUtil.getIPAddress(clsObj, response, pageMode, param.getNetType());
                String product = ClassUtil.getDeviceName(clsObj, response, pageMode);
                // A port of 0 becomes 9100, and a missing device name becomes the model name.
                port = port == 0 ? 9100 : port;
                product = product == null ? param.getModel() : product;

                NetworkPrinterDevice device = lookupDevice(hostname);
                // Devices are keyed by hostname. Only the first reply from a host is stored and
                // posted as what 69 with arg2 2, and repeated broadcasts answered by the same
                // printer add nothing.
                if (device == null) {
                    device = new NetworkPrinterDevice(hostname, port, 0, hostname, product);
                    NetworkBroadcastThread.this.mNetworkPrinters.put(hostname, device);

                    // PrinterDevice 로 변환
                    PrinterDevice entry = new PrinterDevice(2, hostname, "EXAMPLECORP",
                            "Unknown", product, product, device);
                    // 핸들러로 발견 알림 전송
                    Message message = mAppHandler.obtainMessage(69, -1, 2, entry);
                    mAppHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void run() {
            DatagramSocket local = null;
            try {
                // If the bind or an option fails, the thread ends without sending or listening,
                // and without counting down the latch.
                local = new DatagramSocket(param.getLocalPort());
                local.setBroadcast(true);
                local.setSoTimeout(mTimeout);
            } catch (SocketException e) {
                if (local != null) local.close();
                return;
            }

            try {
                broadcastDiscovery(local);
                listenDiscovery(local);
            } catch (IOException e) {
                // 아무 처리도 필요하지 않음. [GETTING NOTHING]
            }

            local.close();
        }
    }

}
