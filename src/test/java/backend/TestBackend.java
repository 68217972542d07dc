/*
 * Test helper: runs the backend stand-in (stubs/backend/BackendServer) once per test JVM on the port of the
 * programs' settings and points it at a test's own data folder. README "Backend stand-in" describes the folder.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

public final class TestBackend {

    /** The folder in use; a system property, so the server started under one class loader (Robolectric makes several) sees it. */
    private static final String DATA = "backend.data";

    private TestBackend() {
    }

    /**
     * Answers from the test resource folder {@code folder} (a class-path name, e.g. "com/zt/news" for
     * src/test/resources/com/zt/news) and clears its writes; starts the server the first time.
     */
    public static synchronized Path use(String folder) throws Exception {
        Path dir = Paths.get(TestBackend.class.getClassLoader().getResource(folder).toURI());
        Path writes = dir.resolve("writes");
        if (Files.exists(writes)) {
            try (Stream<Path> old = Files.walk(writes)) {
                for (Path p : (Iterable<Path>) old.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(p);
                }
            }
        }
        boolean started = System.getProperty(DATA) != null;
        System.setProperty(DATA, dir.toString());
        if (!started) {
            try {
                start();
            } catch (Exception e) {
                System.clearProperty(DATA);
                throw e;
            }
        }
        return dir;
    }

    /** The writes recorded since the last {@link #use}, oldest first, one object a request. */
    public static List<JsonObject> writes() throws IOException {
        Path log = Paths.get(System.getProperty(DATA), "writes", "writes.jsonl");
        List<JsonObject> lines = new ArrayList<>();
        if (Files.exists(log)) {
            for (String line : Files.readAllLines(log)) {
                lines.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        return lines;
    }

    /** Binds the settings' port; another test run on this machine may hold it, so wait up to ten minutes for it. */
    private static void start() throws Exception {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("src/main/assets/zt-server.properties"))) {
            settings.load(in);
        }
        int port = URI.create(settings.getProperty("server")).getPort();
        for (int wait = 0; ; wait++) {
            try {
                BackendServer.start(port, () -> Paths.get(System.getProperty(DATA)));
                return;
            } catch (BindException e) {
                if (wait == 600) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }
}
