/*
 * Looks up the owner of a document by its title in the document_user table and wraps that id in a
 * user model of type 1.
 */
package de.quaradex.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import de.quaradex.domain.IUserModel;
import de.quaradex.domain.ModelHandler;

public class DocumentServiceImpl implements IDocumentService {

    /**
     * Also null when the database cannot be reached, so the caller falls back to its default
     * user.
     */
    public IUserModel getUserInformationByTitle(String title) {
        // A null title returns at once, without opening a connection.
        if (title == null) {
            return null;
        }
        try (Connection connection = Database.getConnection();
                PreparedStatement statement = connection.prepareStatement(
                        "SELECT user_id FROM document_user WHERE title = ?")) {
            statement.setString(1, title);
            try (ResultSet resultSet = statement.executeQuery()) {
                // The query has no ORDER BY, so when several rows share the title, the first row
                // the database returns decides the user.
                if (resultSet.next()) {
                    return ModelHandler.getInstance().generateUserModel(resultSet.getInt(1), 1);
                }
            }
        } catch (SQLException e) {
            // A failure only prints its message, so the caller gets the same null as for an
            // unknown title.
            System.err.println(e.getLocalizedMessage());
        }
        return null;
    }
}
