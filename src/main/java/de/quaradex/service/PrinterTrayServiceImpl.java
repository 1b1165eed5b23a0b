/*
 * Keeps one paper name for each printer and tray in tray_paper, using a new connection for each
 * call. Loading builds tray models with printer, name and paper set and pages null, sorted by tray
 * name.
 */
package de.quaradex.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import de.quaradex.domain.IPrinterTrayModel;
import de.quaradex.domain.ModelHandler;

public class PrinterTrayServiceImpl implements IPrinterTrayService {

    /**
     * An unknown printer yields an empty list, and an SQLException becomes an
     * IllegalStateException.
     */
    public List<IPrinterTrayModel> loadAllTraysOfPrinter(String printer) {
        List<IPrinterTrayModel> trays = new LinkedList<IPrinterTrayModel>();
        try (Connection connection = Database.getConnection();
                PreparedStatement statement = connection.prepareStatement(
                        "SELECT tray, paper FROM tray_paper WHERE printer = ? ORDER BY tray")) {
            statement.setString(1, printer);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    trays.add(ModelHandler.getInstance().generateTrayModel(resultSet.getString(1), null,
                            resultSet.getString(2), printer));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return trays;
    }

    /**
     * An upsert keyed by printer and tray: a second save of the same tray replaces only its paper.
     * Returns the given object itself, or null after printing the error.
     */
    public IPrinterTrayModel savePrinterTray(IPrinterTrayModel tray) {
        try (Connection connection = Database.getConnection();
                PreparedStatement statement = connection.prepareStatement(
                        "INSERT INTO tray_paper (printer, tray, paper) VALUES (?, ?, ?) "
                                + "ON CONFLICT (printer, tray) DO UPDATE SET paper = EXCLUDED.paper")) {
            statement.setString(1, tray.getPrinter());
            statement.setString(2, tray.getName());
            statement.setString(3, tray.getPaper());
            statement.executeUpdate();
        } catch (SQLException e) {
            System.err.println(e.getLocalizedMessage());
            return null;
        }
        return tray;
    }
}
