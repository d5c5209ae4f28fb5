package com.jallerix.fortnitetracker;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts stubs/server/StubServer.java as its own java process, once per test JVM, or reuses a server that already
 * answers on ports 443 and 80. Its output goes to stub-server.log in the temporary folder.
 */
public final class StubServer {

    private static boolean running;

    private StubServer() {
    }

    public static synchronized void ensureRunning() {
        if (running || (answers(443) && answers(80))) {
            running = true;
            return;
        }
        File log = new File(System.getProperty("java.io.tmpdir"), "stub-server.log");
        try {
            final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/server/StubServer.java").redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long deadline = System.currentTimeMillis() + 60000;
            while (!(answers(443) && answers(80))) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("The stub server did not start, see " + log);
                }
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("The stub server did not start", e);
        }
        running = true;
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
