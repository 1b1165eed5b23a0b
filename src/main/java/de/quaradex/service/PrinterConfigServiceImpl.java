/*
 * Reads, writes and deletes printer configurations with their tray rows, opening a new connection
 * for each call and turning every SQLException into an IllegalStateException. A configuration
 * lives in printer_config, keyed by id and owned by user_id. Its trays live in printer_config_tray
 * under config_id, ordered by position. Saving rewrites all tray rows of a configuration in one
 * transaction, so the stored positions follow the list order of getTrays.
 */
package de.quaradex.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import de.quaradex.domain.IPrinterConfigModel;
import de.quaradex.domain.IPrinterTrayModel;
import de.quaradex.domain.ModelHandler;

public class PrinterConfigServiceImpl implements IPrinterConfigService {

    /**
     * Loads each configuration of the user in id order, each with its trays, and a user with none
     * gets an empty list. A null userId throws NullPointerException when it is unboxed for setInt.
     */
    public List<IPrinterConfigModel> loadUsersPrinterConfigModels(Integer userId) {
        ModelHandler modelHandler = ModelHandler.getInstance();
        List<IPrinterConfigModel> printerConfigs = new ArrayList<IPrinterConfigModel>();
        try (Connection connection = Database.getConnection();
                PreparedStatement statement = connection.prepareStatement(
                        "SELECT id, name, standard FROM printer_config WHERE user_id = ? ORDER BY id");
                PreparedStatement trayStatement = connection.prepareStatement(
                        "SELECT printer, tray, paper, pages FROM printer_config_tray "
                                + "WHERE config_id = ? ORDER BY position")) {
            statement.setInt(1, userId);
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    IPrinterConfigModel printerConfig = modelHandler.generatePrinterConfigModel();
                    printerConfig.setId(resultSet.getInt(1));
                    printerConfig.setName(resultSet.getString(2));
                    printerConfig.setStandard(resultSet.getBoolean(3));
                    // Every loaded configuration gets its own new user model of type 1, not one
                    // shared object.
                    printerConfig.setUserModel(modelHandler.generateUserModel(userId, 1));
                    List<IPrinterTrayModel> trays = new ArrayList<IPrinterTrayModel>();
                    // The tray statement is prepared once and bound again for each configuration,
                    // and the previous tray result is closed before the next execute.
                    trayStatement.setInt(1, printerConfig.getId());
                    try (ResultSet trayResult = trayStatement.executeQuery()) {
                        while (trayResult.next()) {
                            // The columns are printer, tray, paper and pages, but
                            // generateTrayModel takes name, pages, paper and printer, hence the
                            // column order 2, 4, 3, 1.
                            trays.add(modelHandler.generateTrayModel(trayResult.getString(2),
                                    trayResult.getString(4), trayResult.getString(3), trayResult.getString(1)));
                        }
                    }
                    printerConfig.setTrays(trays);
                    printerConfigs.add(printerConfig);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return printerConfigs;
    }

    /**
     * Stores the configuration and all its trays. Autocommit is off, and commit is reached only
     * after every statement succeeded. Needs a user model when the id is null, and a non-null tray
     * list in both cases.
     */
    public void savePrinterConfigModel(IPrinterConfigModel printerConfig) {
        try (Connection connection = Database.getConnection()) {
            connection.setAutoCommit(false);
            // A null id means the configuration is unsaved, so it is inserted. The generated key
            // is written back into the model, so a later save of the same object updates it
            // instead of inserting it again.
            if (printerConfig.getId() == null) {
                try (PreparedStatement statement = connection.prepareStatement(
                        "INSERT INTO printer_config (name, standard, user_id) VALUES (?, ?, ?) RETURNING id")) {
                    statement.setString(1, printerConfig.getName());
                    statement.setBoolean(2, printerConfig.isStandard());
                    statement.setInt(3, printerConfig.getUserModel().getUserId());
                    try (ResultSet resultSet = statement.executeQuery()) {
                        // The insert returns one row holding the new id.
                        resultSet.next();
                        printerConfig.setId(resultSet.getInt(1));
                    }
                }
            } else {
                // For an existing configuration the old tray rows are deleted first, so the insert
                // loop below writes the full set again rather than adding to it.
                try (PreparedStatement statement = connection.prepareStatement(
                        "UPDATE printer_config SET name = ?, standard = ? WHERE id = ?");
                        PreparedStatement trayStatement = connection.prepareStatement(
                                "DELETE FROM printer_config_tray WHERE config_id = ?")) {
                    statement.setString(1, printerConfig.getName());
                    statement.setBoolean(2, printerConfig.isStandard());
                    statement.setInt(3, printerConfig.getId());
                    statement.executeUpdate();
                    trayStatement.setInt(1, printerConfig.getId());
                    trayStatement.executeUpdate();
                }
            }
            try (PreparedStatement statement = connection.prepareStatement(
                    "INSERT INTO printer_config_tray (config_id, position, printer, tray, paper, pages) "
                            + "VALUES (?, ?, ?, ?, ?, ?)")) {
                List<IPrinterTrayModel> trays = printerConfig.getTrays();
                // The list index becomes the position, so trays [A, B] are stored at 0 and 1, and
                // loadUsersPrinterConfigModels returns them as A, B again.
                for (int position = 0; position < trays.size(); position++) {
                    IPrinterTrayModel tray = trays.get(position);
                    statement.setInt(1, printerConfig.getId());
                    statement.setInt(2, position);
                    statement.setString(3, tray.getPrinter());
                    statement.setString(4, tray.getName());
                    statement.setString(5, tray.getPaper());
                    statement.setString(6, tray.getPages());
                    statement.executeUpdate();
                }
            }
            connection.commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes only the printer_config row with this id, and a null id throws NullPointerException
     * on unboxing.
     */
    public void deletePrinterConfigModel(IPrinterConfigModel printerConfig) {
        try (Connection connection = Database.getConnection();
                PreparedStatement statement = connection.prepareStatement(
                        "DELETE FROM printer_config WHERE id = ?")) {
            statement.setInt(1, printerConfig.getId());
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
