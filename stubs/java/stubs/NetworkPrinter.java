package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for a network receipt printer (model A400), on 127.0.0.1 only. It answers the SDK's
 * search datagram (UDP 1460) with its name and address, accepts the print connection (TCP 9100),
 * keeps every byte it is sent, and answers the status requests (DLE EOT n, GS I n, GS r n) from
 * its own state: online, cover closed, paper present unless setPaper(false), the code page last
 * selected (ESC t n). With automatic status back on (GS a n), it sends its 4-byte status at once
 * and whenever the paper changes.
 * Run beside the app with: java -cp target/classes stubs.NetworkPrinter
 */
public final class NetworkPrinter implements AutoCloseable {
    public static final int SEARCH_PORT = 1460;
    public static final int PRINT_PORT = 9100;
    private static final byte[] SEARCH_REQUEST = "RTNETSEARCH".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SEARCH_RESPONSE = "RTNETFOUND".getBytes(StandardCharsets.US_ASCII);
    private static final String NAME = "A400";

    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile boolean paper = true;
    private DatagramSocket searchSocket;
    private ServerSocket printSocket;
    private volatile int searches;
    private volatile int connections;
    private volatile int codePage;
    private volatile boolean autoStatusBack;
    private final java.util.List<OutputStream> clients = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        NetworkPrinter printer = new NetworkPrinter();
        printer.start();
        System.out.println("stand-in printer " + NAME + " on 127.0.0.1: search UDP " + SEARCH_PORT + ", print TCP " + PRINT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("received: " + hex(printer.received()))));
        Thread.currentThread().join();
    }

    public synchronized NetworkPrinter start() throws IOException {
        searchSocket = new DatagramSocket(SEARCH_PORT, loopback);
        printSocket = new ServerSocket();
        printSocket.setReuseAddress(true);
        printSocket.bind(new java.net.InetSocketAddress(loopback, PRINT_PORT));
        daemon(this::answerSearches);
        daemon(this::acceptConnections);
        return this;
    }

    /** The search answer: header, name length and name, address length and address. */
    private byte[] searchAnswer() {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] address = loopback.getAddress();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SEARCH_RESPONSE, 0, SEARCH_RESPONSE.length);
        out.write(name.length);
        out.write(name, 0, name.length);
        out.write(address.length);
        out.write(address, 0, address.length);
        return out.toByteArray();
    }

    private void answerSearches() {
        byte[] buffer = new byte[1024];
        while (!searchSocket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                searchSocket.receive(packet);
                if (Arrays.equals(Arrays.copyOf(packet.getData(), packet.getLength()), SEARCH_REQUEST)) {
                    searches++;
                    byte[] answer = searchAnswer();
                    searchSocket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptConnections() {
        while (!printSocket.isClosed()) {
            try {
                Socket socket = printSocket.accept();
                connections++;
                daemon(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            clients.add(out);
            byte[] buffer = new byte[4096];
            // The last two bytes of the previous read, so a request split over two reads is seen.
            byte[] tail = new byte[0];
            int n;
            while ((n = in.read(buffer)) > 0) {
                synchronized (received) {
                    received.write(buffer, 0, n);
                }
                byte[] window = new byte[tail.length + n];
                System.arraycopy(tail, 0, window, 0, tail.length);
                System.arraycopy(buffer, 0, window, tail.length, n);
                for (int i = 0; i + 2 < window.length; i++) {
                    byte[] answer = answer(window[i], window[i + 1], window[i + 2] & 0xff);
                    if (answer != null) {
                        synchronized (out) {
                            out.write(answer);
                        }
                        i += 2;
                    }
                }
                out.flush();
                tail = Arrays.copyOfRange(window, Math.max(0, window.length - 2), window.length);
            }
            clients.remove(out);
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** The automatic status back: fixed bits, off-line and paper-end bits from the paper. */
    private byte[] statusBack() {
        return new byte[]{(byte) (paper ? 0x10 : 0x18), 0x00, (byte) (paper ? 0x00 : 0x0c), 0x00};
    }

    /** The printer's answer to a three-byte request, or null when it is not a request. */
    private byte[] answer(byte b0, byte b1, int n) {
        if (b0 == 0x10 && b1 == 0x04) { // DLE EOT n: real-time status
            switch (n) {
                case 1: return new byte[]{0x16};                               // printer: online
                case 2: return new byte[]{0x12};                               // offline cause: none
                case 3: return new byte[]{0x12};                               // error cause: none
                case 4: return new byte[]{(byte) (paper ? 0x12 : 0x7e)};       // roll paper sensor
                default: return null;
            }
        }
        if (b0 == 0x1b && b1 == 0x74) {                                        // ESC t n: code page
            codePage = n;
            return new byte[0];
        }
        if (b0 == 0x1d && b1 == 0x61) {                                        // GS a n: status back
            autoStatusBack = n != 0;
            return autoStatusBack ? statusBack() : new byte[0];
        }
        if (b0 == 0x1d && b1 == 0x72 && (n == 1 || n == 49)) {               // GS r 1: paper sensor
            return new byte[]{(byte) (paper ? 0x00 : 0x0f)};
        }
        if (b0 == 0x1d && b1 == 0x49) {                                        // GS I n: printer id
            switch (n) {
                case 1: case 49: return new byte[]{0x20};                      // model id
                case 2: case 50: return new byte[]{0x02};                      // type id: auto cutter
                case 3: case 51: return new byte[]{0x00};                      // feature id
                case 65: return ("_1.00" + '\0').getBytes(StandardCharsets.US_ASCII);
                case 66: return ("_PELRIBEX" + '\0').getBytes(StandardCharsets.US_ASCII);
                case 67: return ("_" + NAME + '\0').getBytes(StandardCharsets.US_ASCII);
                case 68: return ("_SN0001" + '\0').getBytes(StandardCharsets.US_ASCII);
                case 69: return ("_CP" + codePage + '\0').getBytes(StandardCharsets.US_ASCII);
                default: return null;
            }
        }
        return null;
    }

    public void setPaper(boolean present) {
        paper = present;
        if (autoStatusBack) {
            for (OutputStream out : clients) {
                try {
                    synchronized (out) {
                        out.write(statusBack());
                        out.flush();
                    }
                } catch (IOException e) {
                    clients.remove(out);
                }
            }
        }
    }

    public byte[] received() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    public int searches() {
        return searches;
    }

    public int connections() {
        return connections;
    }

    @Override
    public synchronized void close() {
        if (searchSocket != null) searchSocket.close();
        try {
            if (printSocket != null) printSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static void daemon(Runnable body) {
        Thread t = new Thread(body, "stand-in printer");
        t.setDaemon(true);
        t.start();
    }

    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02X ", b & 0xff));
        return sb.toString().trim();
    }
}
