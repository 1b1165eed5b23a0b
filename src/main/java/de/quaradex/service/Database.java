package de.quaradex.service;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens connections to the database named in database.properties. Each setting can be overridden
 * by a Java system property of the same name.
 */
class Database {

    /**
     * The settings file is read again on every call, so each connection sees the current system
     * properties.
     */
    static Connection getConnection() throws SQLException {
        Properties settings = new Properties();
        try (InputStream in = Database.class.getResourceAsStream("database.properties")) {
            settings.load(in);
            // The extension's jars are not on the office's system class path, so the driver is
            // loaded here through this class's loader.
            Class.forName(setting(settings, "judas.db.driver"));
        } catch (IOException | ClassNotFoundException e) {
            // Both failures become SQLException, so callers handle only one checked exception.
            throw new SQLException(e);
        }
        return DriverManager.getConnection(setting(settings, "judas.db.url"),
                setting(settings, "judas.db.user"), setting(settings, "judas.db.password"));
    }

    private static String setting(Properties settings, String name) {
        // A system property wins over the file. When both are missing the result is null.
        return System.getProperty(name, settings.getProperty(name));
    }
}
