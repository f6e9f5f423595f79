/*
 * Stand-in for the web services that the Network Info screen asks and that can't be reached here:
 * api.ipify.org and checkip.amazonaws.com (the caller's address) and freegeoip.net (where an
 * address is). It is an HTTP proxy on this machine; start() points the JVM's proxy settings at it,
 * so the app's own URLs stay as they are. It answers GET http://checkip.amazonaws.com/ with the
 * client's address as it sees it, and GET http://freegeoip.net/json/<ip> (json/ alone: the
 * client's address) from the ranges in ranges.tsv beside it; an address outside them gets its ip
 * with empty fields. It refuses everything else, the https CONNECT to ipify among them.
 */
package geoip;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeoIpServer implements Runnable {

    private static GeoIpServer running;

    private final ServerSocket serverSocket;
    private final List<String[]> ranges = new ArrayList<>();

    private GeoIpServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                GeoIpServer.class.getResourceAsStream("ranges.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    ranges.add(line.split("\t"));
                }
            }
        }
    }

    /** Starts the server once per process and routes the JVM's http and https traffic through it. */
    public static synchronized void start() throws IOException {
        if (running == null) {
            running = new GeoIpServer();
            Thread thread = new Thread(running, "geoip");
            thread.setDaemon(true);
            thread.start();
        }
        String host = running.serverSocket.getInetAddress().getHostAddress();
        String port = String.valueOf(running.serverSocket.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", host);
            System.setProperty(scheme + ".proxyPort", port);
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                final Socket client = serverSocket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        answer(client);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void answer(Socket client) {
        try (Socket socket = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            while (!in.readLine().isEmpty()) {
                // headers: none of them changes the answer
            }
            String clientIp = socket.getInetAddress().getHostAddress();
            URI uri = request[0].equals("GET") ? URI.create(request[1]) : null;
            String path = uri == null || uri.getPath() == null ? "" : uri.getPath();
            if (uri != null && "checkip.amazonaws.com".equals(uri.getHost()) && path.equals("/")) {
                reply(socket.getOutputStream(), "200 OK", "text/plain", clientIp + "\n");
            } else if (uri != null && "freegeoip.net".equals(uri.getHost()) && path.startsWith("/json/")) {
                String ip = path.substring("/json/".length());
                reply(socket.getOutputStream(), "200 OK", "application/json", locate(ip.isEmpty() ? clientIp : ip));
            } else {
                reply(socket.getOutputStream(), "405 Method Not Allowed", "text/plain", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void reply(OutputStream out, String status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /** Columns of ranges.tsv: CIDR range, country, region, city, time zone, latitude, longitude. */
    private String locate(String ip) {
        String[] found = null;
        for (String[] range : ranges) {
            if (contains(range[0], ip)) {
                found = range;
                break;
            }
        }
        String[] names = {"country_name", "region_name", "city", "time_zone", "latitude", "longitude"};
        JsonObject json = new JsonObject();
        json.addProperty("ip", ip);
        for (int i = 0; i < names.length; i++) {
            if (found == null) {
                json.addProperty(names[i], "");
            } else if (i < 4) {
                json.addProperty(names[i], found[i + 1]);
            } else {
                json.addProperty(names[i], Double.parseDouble(found[i + 1]));
            }
        }
        return json.toString();
    }

    private static boolean contains(String cidr, String ip) {
        long address = ipv4(ip);
        String[] parts = cidr.split("/");
        int bits = Integer.parseInt(parts[1]);
        long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
        return address >= 0 && (address & mask) == (ipv4(parts[0]) & mask);
    }

    /** The address as a number, or -1 when it is no dotted IPv4 address. */
    private static long ipv4(String ip) {
        String[] octets = ip.split("\\.");
        if (octets.length != 4) {
            return -1;
        }
        long value = 0;
        for (String octet : octets) {
            try {
                int n = Integer.parseInt(octet);
                if (n < 0 || n > 255) {
                    return -1;
                }
                value = value * 256 + n;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return value;
    }
}
