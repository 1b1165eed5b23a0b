package de.quaradex.domain;

/**
 * Der Benutzer, dem Dokumente und Druckerkonfigurationen gehoeren.
 */
public interface IUserModel {
    /**
     * Returns the id given to ModelHandler.generateUserModel, which can be null.
     */
    Integer getUserId();
}
