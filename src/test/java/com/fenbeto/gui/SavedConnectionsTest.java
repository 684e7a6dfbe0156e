/*
 * Checks that connections are saved on exit to kitten/existingConnections.xml under the user's
 * home and offered again at the next start, only for the matching database type. The file and the
 * static KittenProperties.existingConnections list both outlive a KittenTestSupport instance, so
 * each test first clears both. In the first test, a PostgreSQL connection is made, the app exits
 * and the file is checked. A new instance then connects from the combo box and removes the entry.
 */
package com.fenbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbeto.utilities.KittenProperties;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JComboBox;
import org.junit.Test;

/**
 * Connections are saved on exit, listed at the next start for their database type, connected
 * with Connect and removed from the combo box.
 */
public class SavedConnectionsTest {
    private static final File saved = new File(System.getProperty("user.home"), "kitten/existingConnections.xml");

    private static void forgetSavedConnections() {
        saved.delete();
        // The list is static, so entries from earlier tests would stay in it unless it is cleared
        // here.
        KittenProperties.existingConnections.clear();
    }

    @Test
    public void exitSavesTheConnectionAndTheNextStartConnectsWithIt() throws Exception {
        forgetSavedConnections();
        KittenTestSupport kitten = new KittenTestSupport(null);
        kitten.connectPostgres();
        // A final copy lets the lambda use the instance, since kitten is reassigned later.
        final KittenTestSupport first = kitten;
        // exitStatus captures the code passed on exit by m1Exit, which must be 0.
        assertEquals(0, KittenTestSupport.exitStatus(() -> first.action("m1Exit")));
        assertTrue(kitten.frame.getTitle().endsWith(", no connection!"));
        kitten.frame.dispose();
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains(
                "jdbc:postgresql://127.0.0.1:5432/test"));

        // Clearing memory means the entry the next start shows must come from the saved file.
        KittenProperties.existingConnections.clear();
        kitten = new KittenTestSupport(null);
        JComboBox box = (JComboBox) KittenTestSupport.find(kitten.frame.getKittenNorthPanel(), JComboBox.class).get(0);
        assertTrue(box.isVisible());
        // The saved entry appears as user@url.
        assertEquals("postgres@jdbc:postgresql://127.0.0.1:5432/test", box.getSelectedItem());
        kitten.action("connect");
        assertTrue(kitten.output(), kitten.output().startsWith("> Connection with database test established."));
        assertTrue(kitten.frame.getKittenTree().getModel().getChildCount(
                kitten.frame.getKittenTree().getModel().getRoot()) > 0);

        kitten.action("mRemoveExistingConnection");
        // Removing the only entry empties the box, hides it and clears the static list.
        assertEquals(0, box.getItemCount());
        assertFalse(box.isVisible());
        assertTrue(KittenProperties.existingConnections.isEmpty());
        kitten.close();
    }

    @Test
    public void savedConnectionsOfAnotherTypeAreNotListed() {
        forgetSavedConnections();
        KittenTestSupport kitten = new KittenTestSupport(null);
        kitten.connectPostgres();
        kitten.close();
        // The new instance uses MariaDB, so the saved PostgreSQL entry is not listed and the box
        // stays empty and hidden.
        kitten = new KittenTestSupport("mariadb");
        JComboBox box = (JComboBox) KittenTestSupport.find(kitten.frame.getKittenNorthPanel(), JComboBox.class).get(0);
        assertEquals(0, box.getItemCount());
        assertFalse(box.isVisible());
        kitten.close();
    }
}
