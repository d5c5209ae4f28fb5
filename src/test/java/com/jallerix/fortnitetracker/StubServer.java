package com.jallerix.fortnitetracker;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

/**
 * Starts stubs/server/StubServer.java as its own java process, once per test JVM (shared by its Robolectric sandboxes), over a copy of stubs/data that
 * tests may change (see {@link #failing}). One test JVM at a time holds the ports: the others wait for its lock.
 * The server's output goes to stub-server.log in the temporary folder.
 */
public final class StubServer {

    private static FileLock lock;
    private static Path data;

    private StubServer() {
    }

    public static synchronized void ensureRunning() {
        if (data != null) {
            return;
        }
        if (System.getProperty("stub.data") != null) {
            data = Paths.get(System.getProperty("stub.data"));
            return;
        }
        File log = new File(System.getProperty("java.io.tmpdir"), "stub-server.log");
        try {
            lock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stub-server.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
            Path copy = Files.createTempDirectory("stub-data");
            try (Stream<Path> files = Files.walk(Paths.get("stubs/data")).skip(1)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, copy.resolve(Paths.get("stubs/data").relativize(file).toString()));
                }
            }
            final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/server/StubServer.java", copy.toString()).redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long deadline = System.currentTimeMillis() + 60000;
            while (!(answers(443) && answers(80))) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("The stub server did not start, see " + log);
                }
                Thread.sleep(200);
            }
            data = copy;
            System.setProperty("stub.data", copy.toString());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("The stub server did not start", e);
        }
    }

    /** The file of the server's data copy, which a test may rewrite (the server reads it at every request). */
    public static Path data(String file) {
        ensureRunning();
        return data.resolve(file);
    }

    /** Makes the route served from this data file fail (an empty 500 answer) until the result is closed. */
    public static AutoCloseable failing(String file) throws IOException {
        ensureRunning();
        final Path path = data.resolve(file);
        final Path hidden = data.resolve(file + ".off");
        Files.move(path, hidden);
        return () -> Files.move(hidden, path);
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
