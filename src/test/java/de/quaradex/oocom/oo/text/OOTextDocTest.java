/*
 * Tests OOTextDoc's handling of bookmarks, user text fields and inserted documents on hidden
 * Writer documents from Office. Each of these documents starts with the single line "Seite 1", so
 * the expected text is that line with the new content added before or after it.
 */
package de.quaradex.oocom.oo.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.text.XDependentTextField;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import de.quaradex.oocom.comp.Office;
import de.quaradex.oocom.utils.OOUtils;

public class OOTextDocTest {

    @Test
    public void bookmarkIsCreatedFoundAndReplaced() throws Exception {
        XTextDocument document = Office.writer(1);
        OOTextDoc textDoc = new OOTextDoc(document);

        // The bookmark is created at the end of the text, so the replacement string follows "Seite
        // 1" directly, with no separator.
        textDoc.createBookmark(document.getText().getEnd(), "Anrede");
        textDoc.replaceStringOnBookmark("Anrede", "Sehr geehrte Damen und Herren");

        assertTrue(textDoc.isBookmark("Anrede"));
        assertFalse(textDoc.isBookmark("Gruss"));
        assertEquals("Seite 1Sehr geehrte Damen und Herren", document.getText().getString());
    }

    @Test
    public void userTextFieldGetsItsContent() throws Exception {
        XTextDocument document = Office.writer(1);
        XMultiServiceFactory factory = UnoRuntime.queryInterface(XMultiServiceFactory.class, document);
        // A user text field belongs to a field master. Naming the master Kunde gives the name that
        // isTextfield and replaceStringOnTextfield look up.
        Object master = factory.createInstance("com.sun.star.text.FieldMaster.User");
        UnoRuntime.queryInterface(XPropertySet.class, master).setPropertyValue("Name", "Kunde");
        XDependentTextField field = UnoRuntime.queryInterface(XDependentTextField.class,
                factory.createInstance("com.sun.star.text.TextField.User"));
        field.attachTextFieldMaster(UnoRuntime.queryInterface(XPropertySet.class, master));
        // The field is placed after "Seite 1", so its new content appears right after that text.
        document.getText().insertTextContent(document.getText().getEnd(), field, false);
        OOTextDoc textDoc = new OOTextDoc(document);

        textDoc.replaceStringOnTextfield("Kunde", "Meier");

        assertTrue(textDoc.isTextfield("Kunde"));
        assertFalse(textDoc.isTextfield("Lieferant"));
        assertEquals("Seite 1Meier", document.getText().getString());
    }

    @Test
    public void documentIsInsertedAtTheStart() throws Exception {
        Path attachment = Files.createTempDirectory("oocom").resolve("anlage.odt");
        XTextDocument other = Office.writer(1);
        other.getText().setString("Anlage");
        // storeToURL writes a copy of the attachment document to the file.
        UnoRuntime.queryInterface(XStorable.class, other).storeToURL(
                OOUtils.createUNOFileURL(attachment.toString()), new PropertyValue[0]);
        XTextDocument document = Office.writer(1);

        new OOTextDoc(document).insertDocumentAtStart(OOUtils.createUNOFileURL(attachment.toString()));

        // The document's full text is passed as the failure message, which shows where the
        // attachment actually ended up.
        assertTrue(document.getText().getString().startsWith("Anlage"), document.getText().getString());
        assertTrue(document.getText().getString().endsWith("Seite 1"));
    }
}
