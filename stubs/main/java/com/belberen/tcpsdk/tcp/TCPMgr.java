/*
 * Stand-in for the TCP device SDK (com.belberen.tcpsdk.tcp.TCPMgr), which no registry serves:
 * the phone as a TCP server that devices connect to as clients. Called members only.
 *
 * It really listens (on the loopback address, at the port given) and keeps one connection per
 * device. The SDK's wire format is not known, so this stand-in uses a plain one: UTF-8 text, one
 * JSON object per line in both directions.
 * - Device to phone: "id" names the device (its connection is kept under that id). A line with
 *   "type" 103 or 105 is passed to the Handler with that what; any other line is a status report,
 *   what 1. msg.obj is the line's text.
 * - Phone to device: sendDataToDev(id, data) writes data as one line to the device's connection;
 *   the Handler then gets what 207 (sent) or 208 (no such device, or the write failed), with
 *   the id as msg.obj.
 */
package com.belberen.tcpsdk.tcp;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TCPMgr {
    private static final String TAG = "TCPMgr";

    private static final int MSG_STATUS = 1;
    private static final int MSG_SEND_OK = 207;
    private static final int MSG_SEND_FAILED = 208;

    private static TCPMgr instance;

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tcp-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Socket> clients = new ConcurrentHashMap<>();
    private Context context;
    private volatile Handler handler;
    private volatile ServerSocket server;

    private TCPMgr() {
    }

    public static synchronized TCPMgr getInstance() {
        if (instance == null) {
            instance = new TCPMgr();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void startServer(Handler handler, final int port) {
        this.handler = handler;
        stopService();
        final ServerSocket socket;
        try {
            socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            Log.e(TAG, "cannot listen on port " + port, e);
            return;
        }
        server = socket;
        Log.d(TAG, "listening on port " + port);
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    final Socket client = socket.accept();
                    pool.execute(() -> read(client));
                } catch (IOException e) {
                    break;
                }
            }
        });
    }

    public void stopService() {
        ServerSocket socket = server;
        server = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        for (Socket client : clients.values()) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    public void sendDataToDev(final String id, final String data) {
        pool.execute(() -> {
            Socket client = id == null ? null : clients.get(id);
            if (client == null) {
                post(MSG_SEND_FAILED, id);
                return;
            }
            try {
                OutputStream out = client.getOutputStream();
                synchronized (client) {
                    out.write((data + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
                post(MSG_SEND_OK, id);
            } catch (IOException e) {
                Log.d(TAG, "send to " + id + " failed: " + e.getMessage());
                post(MSG_SEND_FAILED, id);
            }
        });
    }

    private void read(Socket client) {
        String id = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String from;
                Integer type;
                try {
                    JSONObject json = JSON.parseObject(line);
                    from = json.getString("id");
                    type = json.getInteger("type");
                } catch (RuntimeException e) {
                    Log.d(TAG, "not a JSON object: " + line);
                    continue;
                }
                if (from != null) {
                    id = from;
                    clients.put(from, client);
                }
                if (type != null && (type == 103 || type == 105)) {
                    post(type, line);
                } else {
                    post(MSG_STATUS, line);
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "connection ended: " + e.getMessage());
        } finally {
            if (id != null) {
                clients.remove(id, client);
            }
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void post(int what, Object obj) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, obj).sendToTarget();
        }
    }
}
