/*
 * Starts one headless office per test JVM, on a free local port with a fresh profile, connects to
 * it over a UNO socket, and shares the resulting context with the code under test. It then builds
 * hidden Writer documents with a chosen page count and runs SQL with the same connection settings
 * the services load. It also reads the test queue's jobs through lpstat and ipptool. Tests call
 * lastJob before printing and jobsAfter with that id afterwards, so only their own jobs are
 * compared.
 */
package de.quaradex.oocom.comp;

import com.sun.star.beans.PropertyValue;
import com.sun.star.bridge.XUnoUrlResolver;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XDesktop;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.lang.XComponent;
import com.sun.star.style.BreakType;
import com.sun.star.text.ControlCharacter;
import com.sun.star.text.XText;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.beans.XPropertySet;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.quaradex.oocom.oo.OOWorkbench;

/**
 * Test support: a headless office of its own (own profile, own port on localhost), documents in
 * it, and the jobs that the CUPS queue records.
 */
public class Office {

    /** The print queue with trays that .ci/run and the README set up. */
    public static final String QUEUE = System.getProperty("judas.test.queue", "JudasTest");

    /**
     * Null until the first call to context(). After that it holds the connection to the single
     * office process for the rest of the JVM.
     */
    private static XComponentContext context;

    /** Starts the office once per test JVM and connects to it. */
    public static synchronized XComponentContext context() throws Exception {
        if (context == null) {
            int port;
            // Binding port 0 lets the operating system choose a free port. The socket is closed at
            // once so that soffice can accept on that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // A fresh profile directory keeps the office independent of any user profile and any
            // other running instance.
            Path profile = Files.createTempDirectory("oocom-profile");
            Process soffice = new ProcessBuilder("soffice", "--headless", "--norestore",
                    "-env:UserInstallation=" + profile.toUri(),
                    "--accept=socket,host=localhost,port=" + port + ";urp;").inheritIO().start();
            XComponentContext local = Bootstrap.createInitialComponentContext(null);
            XUnoUrlResolver resolver = UnoRuntime.queryInterface(XUnoUrlResolver.class,
                    local.getServiceManager().createInstanceWithContext("com.sun.star.bridge.UnoUrlResolver", local));
            // soffice takes a while to accept connections, so the loop retries every 500 ms. It
            // gives up after the attempt with i = 121 (about a minute) or as soon as the process
            // has exited, rethrowing the last NoConnectException.
            for (int i = 0; context == null; i++) {
                try {
                    context = UnoRuntime.queryInterface(XComponentContext.class, resolver.resolve(
                            "uno:socket,host=localhost,port=" + port + ";urp;StarOffice.ComponentContext"));
                } catch (com.sun.star.connection.NoConnectException e) {
                    if (i > 120 || !soffice.isAlive()) throw e;
                    Thread.sleep(500);
                }
            }
            // On JVM exit the desktop is asked to terminate, and the process is destroyed even if
            // that call fails.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    desktop().terminate();
                } catch (Exception e) {
                    // the office is gone already
                }
                soffice.destroy();
            }));
            // as the protocol handler does on each dispatch
            OOWorkbench.xComponentContext = context;
        }
        return context;
    }

    static XDesktop desktop() throws Exception {
        return UnoRuntime.queryInterface(XDesktop.class, context.getServiceManager()
                .createInstanceWithContext("com.sun.star.frame.Desktop", context));
    }

    /** A hidden Writer document of the given number of pages, each page naming its number. */
    public static XTextDocument writer(int pages) throws Exception {
        // Makes sure the office runs before the desktop is requested.
        context();
        PropertyValue hidden = new PropertyValue();
        hidden.Name = "Hidden";
        hidden.Value = Boolean.TRUE;
        XComponent component = UnoRuntime.queryInterface(XComponentLoader.class, desktop())
                .loadComponentFromURL("private:factory/swriter", "_blank", 0, new PropertyValue[] { hidden });
        XTextDocument document = UnoRuntime.queryInterface(XTextDocument.class, component);
        XText text = document.getText();
        XTextCursor cursor = text.createTextCursor();
        // From page 2 on, a paragraph break is inserted and the cursor's BreakType is set to
        // PAGE_BEFORE, so the new paragraph starts a new page. For example, writer(3) gives three
        // pages reading "Seite 1", "Seite 2" and "Seite 3", and writer(1) gives only the text
        // "Seite 1".
        for (int page = 1; page <= pages; page++) {
            if (page > 1) {
                text.insertControlCharacter(cursor, ControlCharacter.PARAGRAPH_BREAK, false);
                UnoRuntime.queryInterface(XPropertySet.class, cursor).setPropertyValue("BreakType",
                        BreakType.PAGE_BEFORE);
            }
            text.insertString(cursor, "Seite " + page, false);
        }
        return document;
    }

    /** Runs a statement with its values against the database that the services use. */
    public static void sql(String statement, Object... values) throws Exception {
        Properties settings = new Properties();
        settings.load(Office.class.getResourceAsStream("/de/quaradex/service/database.properties"));
        // System properties override the bundled database.properties, so -D settings for
        // judas.db.* reach this connection as well.
        settings.putAll(System.getProperties());
        try (Connection connection = DriverManager.getConnection(settings.getProperty("judas.db.url"),
                settings.getProperty("judas.db.user"), settings.getProperty("judas.db.password"));
                PreparedStatement prepared = connection.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are numbered from 1, so values[0] binds the first '?'.
                prepared.setObject(i + 1, values[i]);
            }
            prepared.execute();
        }
    }

    public static XFrame frame(XTextDocument document) {
        return UnoRuntime.queryInterface(XModel.class, document).getCurrentController().getFrame();
    }

    /** The id of the newest job of the queue, 0 if there is none. */
    public static int lastJob() throws Exception {
        List<Integer> jobs = jobs();
        // jobs() returns the ids sorted ascending, so the last one is the newest. 0 means there
        // are no jobs, and every real id is greater than that.
        return jobs.isEmpty() ? 0 : jobs.get(jobs.size() - 1);
    }

    /** The ids of the queue's jobs, in order. */
    private static List<Integer> jobs() throws Exception {
        List<Integer> jobs = new ArrayList<Integer>();
        // With -W all, lpstat lists completed jobs as well as pending ones. Each id is the number
        // after "QUEUE-" in the output.
        Matcher matcher = Pattern.compile(QUEUE + "-(\\d+)").matcher(run("lpstat", "-W", "all", "-o", QUEUE));
        while (matcher.find()) {
            jobs.add(Integer.parseInt(matcher.group(1)));
        }
        Collections.sort(jobs);
        return jobs;
    }

    /**
     * Waits until the queue's jobs after the given one are completed and returns, for each job in
     * order, its input slot and the number of pages printed, e.g. "Tray2:2".
     */
    public static List<String> jobsAfter(int job) throws Exception {
        List<String> jobs = new ArrayList<String>();
        for (int id : jobs()) {
            if (id <= job) {
                continue;
            }
            String attributes = "";
            // Polls every 250 ms, up to 120 times (about 30 seconds), until ipptool reports the
            // job as completed. If that never happens, the last output is still used, and missing
            // attributes become null in the result.
            for (int i = 0; i < 120 && !attributes.contains("job-state (enum) = completed"); i++) {
                Thread.sleep(250);
                attributes = run("ipptool", "-tv", "ipp://localhost/jobs/" + id, "get-job-attributes.test");
            }
            // Each entry joins the job's InputSlot and its count of completed impressions, e.g.
            // "Tray2:2".
            jobs.add(value(attributes, "InputSlot") + ":" + value(attributes, "job-impressions-completed"));
        }
        return jobs;
    }

    private static String value(String attributes, String name) {
        // Matches a line such as "name (type) = value" in ipptool's verbose output and returns the
        // first value token, or null if the attribute is absent.
        Matcher matcher = Pattern.compile(name + " \\(\\w+\\) = (\\S+)").matcher(attributes);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String run(String... command) throws Exception {
        // Standard error is merged into the output, and the output is read to its end before
        // waitFor, so the child process cannot stall on a full pipe. The exit code is not looked
        // at.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null;) {
                output.append(line).append('\n');
            }
        }
        process.waitFor();
        return output.toString();
    }
}
