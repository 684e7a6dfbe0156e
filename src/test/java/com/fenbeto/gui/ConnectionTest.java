/*
 * Tests drive the whole program through KittenTestSupport as a user would, using menu commands,
 * dialog fields and the text of the output pane. The first test sets a port in the preferences and
 * checks that the connection dialog offers it. It then connects to PostgreSQL and checks the saved
 * connection, the output, the title and the schema tree, and finally closes the connection. The
 * other two tests connect to MariaDB, one to check its tree and one with a bad password to check
 * the error report.
 */
package com.fenbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbeto.utilities.KittenProperties;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.tree.TreeModel;
import org.junit.After;
import org.junit.Test;

/**
 * Database > New connection, the tree it fills, and Close connection.
 */
public class ConnectionTest {
    /**
     * Each test builds its own instance, because the database type it is built for differs per
     * test; tearDown closes whichever one the test made.
     */
    private KittenTestSupport kitten;

    @After
    public void tearDown() {
        kitten.close();
    }

    @Test
    public void newConnectionToPostgresFillsOutputTitleAndTree() {
        kitten = new KittenTestSupport(null);
        // Emptied first so that the keySet assertion sees only the connection made here.
        KittenProperties.existingConnections.clear();
        kitten.action("m4#showUserPrefs");
        JDialog prefs = KittenTestSupport.visibleDialog(JCheckBox.class);
        // The preferences dialog's fourth text field is the value that reappears as the connection
        // dialog's port field below.
        KittenTestSupport.edt(() -> ((JTextField) KittenTestSupport.textFields(prefs).get(3)).setText("5433"));
        kitten.action("userPrefsOk");
        kitten.action("m3OpenConnection");
        // The connection dialog's fields are filled in the order user, password, database, host,
        // port, so index 4 is the port.
        assertEquals("5433", ((JTextField) KittenTestSupport.textFields(kitten.frame.getKittenConnectionDialog()).get(4)).getText());
        // the port typed is kept while connecting, and is the one saved
        kitten.connectPostgres();
        // connectPostgres overwrites the port with 5432, so the key, built as user@url, holds 5432
        // and not the 5433 from the preferences.
        assertEquals("[postgres@jdbc:postgresql://127.0.0.1:5432/test]", KittenProperties.existingConnections.keySet().toString());
        assertTrue(kitten.output(), kitten.output().startsWith(
                "> Connection with database test established. Driver used: org.postgresql"));
        assertTrue(kitten.output().contains("updatable"));
        assertEquals("SQL Kitten - postgres@jdbc:postgresql://127.0.0.1:5432/test, database type: postgresql",
                kitten.frame.getTitle());
        TreeModel tree = kitten.frame.getKittenTree().getModel();
        Object schemas = tree.getChild(tree.getRoot(), 0);
        assertEquals("Schemas", schemas.toString());
        assertTrue(kitten.output(), tree.getChildCount(schemas) > 1);

        kitten.action("m3CloseConnection");
        assertTrue(kitten.frame.getTitle().endsWith(", no connection!"));
        assertEquals(0, kitten.frame.getKittenTree().getModel().getChildCount(
                kitten.frame.getKittenTree().getModel().getRoot()));
        // run clears the output before executing, so the whole output equals this message.
        assertEquals("No database connection!", kitten.run("select 1;"));
    }

    @Test
    public void newConnectionToMariaDbShowsOnePlaceholderSchema() {
        kitten = new KittenTestSupport("mariadb");
        kitten.connectMariaDb();
        assertTrue(kitten.output(), kitten.output().contains("Driver used: org.mariadb"));
        TreeModel tree = kitten.frame.getKittenTree().getModel();
        Object schemas = tree.getChild(tree.getRoot(), 0);
        // MariaDB gets a single placeholder schema node, unlike PostgreSQL's real schema list.
        assertEquals(1, tree.getChildCount(schemas));
        assertEquals("Schema 1", tree.getChild(schemas, 0).toString());
        assertEquals("Tables", tree.getChild(tree.getChild(schemas, 0), 0).toString());
    }

    @Test
    public void wrongPasswordShowsTheDetailsAndTheError() {
        kitten = new KittenTestSupport("mariadb");
        kitten.connect("root", "wrong", "test", "3306");
        String output = kitten.output();
        assertTrue(output, output.contains("User name: root\nPassword: ********\nDatabase: test\nHost: 127.0.0.1\nPort: 3306\nDatabase type: mariadb\nError: "));
        assertFalse(output.contains("wrong"));
        assertTrue(kitten.frame.getTitle().endsWith(", no connection!"));
    }
}
