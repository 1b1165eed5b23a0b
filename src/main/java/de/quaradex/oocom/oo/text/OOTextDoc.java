package de.quaradex.oocom.oo.text;

import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.container.XNameAccess;
import com.sun.star.container.XNamed;
import com.sun.star.document.XDocumentInsertable;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.text.XBookmarksSupplier;
import com.sun.star.text.XText;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextFieldsSupplier;
import com.sun.star.text.XTextRange;
import com.sun.star.uno.AnyConverter;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XRefreshable;

/**
 * Wraps one office document for bookmark, user text field and insertion operations. When the
 * component is not a text document, xTextDocument stays null, and the bookmark methods return
 * early.
 */
public class OOTextDoc {

    /**
     * Shared by all instances because it is static. Level 1 prints progress messages and level 2
     * also prints stack traces.
     */
    private static int                  debug                       = 0;
    private XComponent                  xComponent                  = null;
    private XTextDocument               xTextDocument               = null;

    /**
     * @param myXComponent
     */
    public OOTextDoc(XComponent myXComponent) {
        this.xComponent = myXComponent;
        // queryInterface yields null when the component is not a text document, and later methods
        // test for that null.
        xTextDocument = (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class, myXComponent);
    }

    /**
     * Reads the page style at the start of the body text, because a new cursor sits at the
     * beginning of the text. Returns null when the property cannot be read.
     */
    public static String getXTextDocumentPageStyleName(XTextDocument myXTextDocument) {
        XText xText = myXTextDocument.getText();
        XTextCursor xTextCursor = xText.createTextCursor();

        XPropertySet xTextCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);

        String pageStyleName = null;
        try {
            // A failed lookup of PageStyleName lands in the catch and returns null instead of
            // propagating.
            pageStyleName = xTextCursorProps.getPropertyValue("PageStyleName").toString();
        } catch (Exception e) {
            if (debug > 1)
                e.printStackTrace();
            return null;
        }
        return pageStyleName;
    }

    /**
     * Create a bookmark, an item which works like a jump label, so that you can
     * easily insert text into the document
     * 
     * @param xTextRange the point where the bookmark will be placed in the
     *            document
     * @param bookmarkName the name of the bookmark
     * 
     */
    public void createBookmark(XTextRange xTextRange, String bookmarkName) {
        if (debug > 0) {
            System.out.print("Starting to insert a bookmark... ");
        }

        try {
            // check whether this is a text document
            if (xTextDocument == null) {
                if (debug > 0) {
                    System.out.println("Document is not a Text Document. Aborting.");
                }
                return;
            }

            // (1) Creating bookmark
            XMultiServiceFactory mxMSF = (XMultiServiceFactory) UnoRuntime.queryInterface(
                    XMultiServiceFactory.class, xTextDocument);
            Object bookmark = null;
            try {
                // The document itself acts as the service factory, so the bookmark is created for
                // this document.
                bookmark = mxMSF.createInstance("com.sun.star.text.Bookmark");
            } catch (Exception e) {
                if (debug > 1) {
                    e.printStackTrace();
                }
                if (debug > 0) {
                    System.out.println("cannot create bookmark. Aborting.");
                }
                return;
            }

            // (2) Naming bookmark
            XNamed xNamed = (XNamed) UnoRuntime.queryInterface(XNamed.class, bookmark);
            // The name must be set before insertion so the bookmark can later be found by name.
            xNamed.setName(bookmarkName);

            // (3) Getting bookmark content
            XTextContent xBookmarkContent = (XTextContent) UnoRuntime.queryInterface(
                    XTextContent.class, bookmark);

            // (4) Insert bookmark
            XText xDocText = this.xTextDocument.getText();

            try {
                // The last argument false inserts the bookmark at the range without absorbing or
                // replacing the range's text.
                xDocText.insertTextContent(xTextRange, xBookmarkContent, false);
            } catch (com.sun.star.lang.IllegalArgumentException e) {
                if (debug > 1) {
                    e.printStackTrace();
                }
                if (debug > 0) {
                    System.out
                            .println("exception. Cannot insert the bookmark at specified position. Aborting this action");
                }
                return;
            }
        } catch (Exception e) {
            if (debug > 1)
                e.printStackTrace();
            if (debug > 0) {
                System.out.println("exception. Abort insert bookmark.");
            }
            return;
        }

        if (debug > 0) {
            System.out.println("done.");
        }

    }

    /**
     * Checks whether a bookmark exists.
     * 
     * @param bookmarkName
     *            the name of the bookmark to check
     * @return true if bookmark exists, false if it does not exist
     */
    public boolean isBookmark(String bookmarkName) {
        // check whether this is a text document
        if (xTextDocument == null) {
            return false;
        }

        // retrieve the bookmarks supplier and the bookmarks collection
        // from the text document

        XBookmarksSupplier xBookmarksSupplier = (XBookmarksSupplier) UnoRuntime.queryInterface(
                XBookmarksSupplier.class, xComponent);
        XNameAccess xNamedBookmarks = xBookmarksSupplier.getBookmarks();

        Object bookmark = null;
        try {
            // A missing name makes getByName throw, so that case returns false rather than
            // propagating.
            bookmark = xNamedBookmarks.getByName(bookmarkName);
        } catch (Exception e) {
            return false;
        }

        if (bookmark != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the text on a bookmark with the given string.
     * 
     * @param bookmarkName the name of the bookmark to insert the string
     * @param text the string to be inserted
     * 
     */
    public void replaceStringOnBookmark(String bookmarkName, String text) {

        if (debug > 0) {
            System.out.print("Jumping to bookmark " + bookmarkName + "... ");
        }

        try {

            // check whether this is a text document
            if (xTextDocument == null) {
                if (debug > 0) {
                    System.out.println("Document is not a Text Document. Aborting.");
                }
                return;
            }

            // retrieve the bookmarks supplier and the bookmarks collection
            // from the text document
            XBookmarksSupplier xBookmarksSupplier = (XBookmarksSupplier) UnoRuntime
                    .queryInterface(XBookmarksSupplier.class, xComponent);

            XNameAccess xNamedBookmarks = xBookmarksSupplier.getBookmarks();

            // get bookmark by name
            Object bookmark = null;
            try {
                bookmark = xNamedBookmarks.getByName(bookmarkName);

            } catch (Exception e) {
                if (debug > 1) {
                    e.printStackTrace();
                }
                if (debug > 0) {
                    System.out.println("failed. Cannot find bookmark.");
                }
                return;
            }

            // if bookmark is null, we cannot continue
            if (bookmark == null) {
                // This message prints regardless of the debug level, unlike the other diagnostics.
                System.out.println("failed. Cannot find the bookmark.");
                return;
            } else {
                if (debug > 0) {
                    System.out.print("and inserting text... ");
                }
            }

            // retrieve the anchor (TextRange) of the bookmark
            XTextContent xBookmarkContent = (XTextContent) AnyConverter.toObject(
                    XTextContent.class, bookmark);
            // The anchor is the range the bookmark covers in the document.
            XTextRange xBookmarkRange = xBookmarkContent.getAnchor();

            // insert the String
            xBookmarkRange.setString(text);
        } catch (Exception e) {
            if (debug > 1) {
                e.printStackTrace();
            }
            if (debug > 0) {
                System.out.println("failed. Unhandled exception.");
            }
            return;
        }
        if (debug > 0) {
            System.out.println("done.");
        }
    }

    /**
     * Checks whether a textfield exists.
     * 
     * @param fieldName
     *            the name of the textfield to check
     * @return true if field exists, false if it does not exist
     */
    public boolean isTextfield(String fieldName) {
        // There is no text-document check here, unlike the bookmark methods.
        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(
                XTextFieldsSupplier.class, xComponent);
        XNameAccess xNamedFieldMasters = xTextFieldsSupplier.getTextFieldMasters();

        Object fieldMaster = null;

        try {
            fieldMaster = xNamedFieldMasters.getByName("com.sun.star.text.FieldMaster.User."
                    + fieldName);
        } catch (Exception e) {
            return false;
        }
        if (fieldMaster != null) {
            return true;
        }
        return false;
    }

    /**
     * Sets the content of a user textfield
     * 
     * @param fieldName the name of the textfield to insert the string
     * @param fieldContent the string to be inserted
     * 
     */
    public void replaceStringOnTextfield(String fieldName, String fieldContent) {

        if (debug > 0) {
            System.out.print("Jumping to textfield " + fieldName + "... ");
        }

        // retrieve the textfield-supplier and the textfield collection
        // from the text document
        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(
                XTextFieldsSupplier.class, xComponent);
        XNameAccess xNamedFieldMasters = xTextFieldsSupplier.getTextFieldMasters();

        // retrieve an enumeration of all text fields which is used later
        // to refresh all text fields in the document in order to make the
        // results visible
        XEnumerationAccess xEnumeratedFields = xTextFieldsSupplier.getTextFields();

        // get textfield by name
        Object fieldMaster = null;
        try {
            fieldMaster = xNamedFieldMasters.getByName("com.sun.star.text.FieldMaster.User."
                    + fieldName);

        } catch (Exception e) {
            if (debug > 1)
                e.printStackTrace();
            if (debug > 0)
                System.out.println("failed. Cannot find text field.");
            return;
        }

        if (debug > 0) {
            System.out.print("and inserting text... ");
        }

        try {

            XPropertySet xPropertySet = (XPropertySet) AnyConverter.toObject(XPropertySet.class,
                    fieldMaster);

            // set the value
            xPropertySet.setPropertyValue("Content", fieldContent);
        } catch (Exception e) {
            if (debug > 1)
                e.printStackTrace();
            if (debug > 0)
                System.out.println("failed. Cannot set content.");
            return;
        }

        // refresh the fields in the document so the changes are visible.
        XRefreshable xRefreshable = (XRefreshable) UnoRuntime.queryInterface(XRefreshable.class,
                xEnumeratedFields);

        // Without this refresh, displayed fields keep their old value until the document
        // recalculates them.
        xRefreshable.refresh();

        if (debug > 0) {
            System.out.println("done.");
        }
    }

    /**
     * Sets the debug level for the methods and classes contained in this class
     * 
     * @param debug  the level of debug, usually 0-2
     */
    public static void setDebug(int debug) {
        OOTextDoc.debug = debug;
    }

    /**
     * inserts a document at the start of the text document
     * 
     * @param unoDocumentURL the document url in the uno official standard of
     *            "file:///" based urls
     */
    public void insertDocumentAtStart(String unoDocumentURL) {

        if (debug > 0) {
            System.out.print("Inserting " + unoDocumentURL + "... ");
        }

        // retrieve the text
        XText xText = xTextDocument.getText();

        // retrieve the cursor
        XTextCursor xTextCursor = xText.createTextCursor();

        // get DocumentInsertable interface
        XDocumentInsertable xDocInsert = (XDocumentInsertable) UnoRuntime.queryInterface(
                XDocumentInsertable.class, xTextCursor);

        // with DocumentInsertable, insert the document via insertDocumentFromURL
        // First Parameter unoDocumentURL as string
        // second parameter = PropertyValue
        try {
            // Null is passed for the load properties, so the default import options apply.
            xDocInsert.insertDocumentFromURL(unoDocumentURL, null);
        } catch (Exception e) {
            if (debug > 1)
                e.printStackTrace();
            if (debug > 0) {
                System.out.println("failed.");
            }
            return;

        }
        if (debug > 0) {
            System.out.println("done.");
        }
    }
}
