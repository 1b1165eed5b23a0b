package de.quaradex.service;

import de.quaradex.domain.IUserModel;

/**
 * Looks up a document's owner.
 */
public interface IDocumentService {
    /**
     * @param title the file name of a document
     * @return the user to whom the document belongs, null when unknown or for null
     */
    IUserModel getUserInformationByTitle(String title);
}
