/*
 * startServer binds a socket, runs an accept loop on a pooled thread and serves each accepted
 * connection on another pooled thread. serve reads the request line and headers and finds the
 * servlet class by exact path. POST goes to doPost, and every other method to doGet. Output the
 * servlet leaves unwritten, or a ServerException it throws, becomes a plain-text status reply from
 * sendStatus, and the connection is closed afterwards.
 */
package com.elrotec.plugable.api.extend.localserver;

import com.elrotec.plugable.api.extend.localserver.config.ServerConfig;
import com.elrotec.plugable.api.extend.localserver.constant.ServerException;
import com.elrotec.plugable.api.extend.localserver.constant.Status;
import com.elrotec.plugable.api.extend.localserver.servlet.HttpServlet;
import com.elrotec.plugable.api.extend.localserver.servlet.HttpServletRequest;
import com.elrotec.plugable.api.extend.localserver.servlet.HttpServletResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The local HTTP server on loopback: one request a connection, handed to a new instance of the servlet
 * registered for its path.
 */
public class LocalServer implements IServiceLocalServer {
    /**
     * Concurrent because servlets may be registered while worker threads read the map; registering
     * a path again replaces the earlier class.
     */
    private final Map<String, Class<? extends HttpServlet>> servlets =
        new ConcurrentHashMap<String, Class<? extends HttpServlet>>();

    /**
     * Cached pool: the accept loop holds one thread for as long as its socket is open, and each
     * connection takes another.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool();

    private ServerSocket serverSocket;

    @Override
    public void registerServlet(String path, Class<? extends HttpServlet> servletClass) {
        servlets.put(path, servletClass);
    }

    @Override
    public synchronized void startServer(ServerConfig config, IServerListener listener) {
        final ServerSocket socket;
        try {
            // Backlog of 50 pending connections, bound to the address of localhost rather than to
            // all interfaces.
            socket = new ServerSocket(config.getPort(), 50, InetAddress.getByName("localhost"));
        } catch (IOException e) {
            // On a bind failure any server already running keeps running, because the old socket
            // is closed only after the new one is bound.
            listener.onFailed(new ServerException(Status.INTERNAL_ERROR, "cannot bind port " + config.getPort(), e));
            return;
        }
        // Closing the previous socket makes its blocked accept throw, which ends that accept loop.
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
                // the old socket is given up either way
            }
        }
        serverSocket = socket;
        workers.execute(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        // Reported on the caller's thread once the loop is queued, not when a connection arrives;
        // listener must not be null, since it is called in both cases.
        listener.onSuccess();
    }

    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            OutputStream out = client.getOutputStream();
            // A connection closed before sending a line is dropped without any reply.
            String requestLine = in.readLine();
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new HashMap<String, String>();
            // Headers end at the first empty line. Names are lower-cased, so "Content-Type:
            // text/html" is stored under "content-type", and a repeated header keeps its last
            // value.
            for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            // For "GET /ping?id=7 HTTP/1.1" the uri is "/ping?id=7", the path "/ping" and the
            // query "id=7"; a request line with no space maps to "/".
            String uri = parts.length > 1 ? parts[1] : "/";
            int query = uri.indexOf('?');
            String path = query >= 0 ? uri.substring(0, query) : uri;
            Class<? extends HttpServlet> servletClass = servlets.get(path);
            if (servletClass == null) {
                sendStatus(out, Status.NOT_FOUND, "no servlet for " + path);
                return;
            }
            HttpServletRequest request = new HttpServletRequest(
                query >= 0 ? parseQuery(uri.substring(query + 1)) : new HashMap<String, String>(), headers);
            HttpServletResponse response = new HttpServletResponse(out);
            try {
                // The servlet class needs an accessible no-argument constructor, or the request is
                // answered with 500.
                HttpServlet servlet = servletClass.newInstance();
                if ("POST".equalsIgnoreCase(parts[0])) {
                    servlet.doPost(request, response);
                } else {
                    servlet.doGet(request, response);
                }
                // A servlet that writes nothing gets a generated reply: its status if set to
                // anything but OK, else 500. E.g. NOT_FOUND gives "404 Not Found" with body "no
                // content".
                if (!response.isWritten()) {
                    sendStatus(out, response.getStatus() == null || response.getStatus() == Status.OK
                        ? Status.INTERNAL_ERROR : response.getStatus(), "no content");
                }
            } catch (ServerException e) {
                // Once the servlet has written part of its answer, no status can follow, so the
                // exception is dropped.
                if (!response.isWritten()) {
                    sendStatus(out, e.getStatus(), e.getMessage());
                }
            } catch (InstantiationException e) {
                sendStatus(out, Status.INTERNAL_ERROR, e.toString());
            } catch (IllegalAccessException e) {
                sendStatus(out, Status.INTERNAL_ERROR, e.toString());
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    private static void sendStatus(OutputStream out, Status status, String message) throws IOException {
        // String.valueOf turns a null message into the text "null"; Content-Length counts UTF-8
        // bytes, not characters.
        byte[] body = String.valueOf(message).getBytes("UTF-8");
        String head = "HTTP/1.1 " + status.getDescription() + "\r\nContent-Type: text/plain\r\nContent-Length: "
            + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped: "a=1&b=x%20y&c&=2" yields a=1
            // and b="x y".
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
