/*
 * Tests the database tree, dragging onto the SQL pane, changing the database type, the
 * preferences, About and closing. Each test creates its own KittenTestSupport in kitten, and
 * tearDown closes it. startPostgresWithTable connects to PostgreSQL and recreates and commits
 * kitten_tree before the tree is refreshed. path walks the tree model by child names, and drop
 * simulates a drop of text on the SQL pane with the chosen statement option.
 */
package com.fenbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenbeto.model.KittenDefaultTreeModel;
import com.fenbeto.utilities.KittenUtilities;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import org.junit.After;
import org.junit.Test;

/**
 * The database tree and dragging from it, the database type, the preferences, About and exit.
 */
public class TreeAndSettingsTest {
    /**
     * Each test assigns this field, and tearDown closes whichever instance it holds at the end.
     */
    private KittenTestSupport kitten;

    @After
    public void tearDown() {
        kitten.close();
    }

    private void startPostgresWithTable() {
        kitten = new KittenTestSupport(null);
        kitten.connectPostgres();
        kitten.run("drop table if exists kitten_tree;");
        kitten.run("create table kitten_tree (id int, name varchar(5));");
        // Commits the new table before tests refresh the tree.
        kitten.action("m3Commit");
    }

    /**
     * The path from the root through the children named.
     */
    private TreePath path(String... names) {
        // Starts at the root and, for each name, descends into the child whose toString equals it.
        // If several children match, the last one is taken. For example, ("Schemas", "public")
        // gives root, then Schemas, then public.
        TreeModel model = kitten.frame.getKittenTree().getModel();
        TreePath path = new TreePath(model.getRoot());
        for (int i = 0; i < names.length; i++) {
            Object node = null;
            for (int j = 0; j < model.getChildCount(path.getLastPathComponent()); j++) {
                if (names[i].equals(model.getChild(path.getLastPathComponent(), j).toString())) {
                    node = model.getChild(path.getLastPathComponent(), j);
                }
            }
            // A missing name fails here, with that name as the message.
            assertNotNull(names[i], node);
            path = path.pathByAddingChild(node);
        }
        return path;
    }

    @Test
    public void refreshShowsTablesWithTheirColumnsAndQueryRunsInANewTab() {
        kitten = new KittenTestSupport(null);
        // Refreshing the tree with no connection shows this message instead of loading the tree.
        assertEquals("Please connect to a database first.", kitten.message(() -> kitten.action("mRefreshTree")));
        startPostgresWithTable();
        // names with a dollar sign, as some system tables have
        kitten.run("drop schema if exists kitten$s cascade;");
        kitten.run("create schema kitten$s;");
        kitten.run("create table kitten$s.kitten$t (id int);");
        kitten.action("m3Commit");
        kitten.action("mRefreshTree");
        TreePath table = path("Schemas", "public", "Tables", "kitten_tree");
        // Column nodes are labelled with the name followed by the type, here "name character
        // varying(5)".
        assertNotNull(path("Schemas", "public", "Tables", "kitten_tree", "Columns", "name character varying(5)"));
        assertNotNull(path("Schemas", "kitten$s", "Tables", "kitten$t", "Columns", "id integer"));
        KittenTestSupport.edt(() -> kitten.frame.getKittenTree().setSelectionPath(table));
        // A query from the selected table opens a new tab, number 2, with a select that has no
        // schema prefix. The empty table shows "Nothing found..." in its first value cell.
        kitten.action("mQueryFromDisplay");
        KittenTestSupport.waitFor(() -> !kitten.view.isDatabaseUIRunning());
        assertEquals("2", kitten.tabs().getTitle().trim());
        assertEquals("select * from kitten_tree;", kitten.tabs().getKittenSQLTextPane().getText());
        assertEquals("Nothing found...", kitten.tabs().getKittenTable().getTableModel().getValueAt(0, 1));

        KittenTestSupport.edt(() -> kitten.frame.getKittenTree().setSelectionPath(path("Schemas", "kitten$s", "Tables", "kitten$t")));
        kitten.action("mQueryFromDisplay");
        KittenTestSupport.waitFor(() -> !kitten.view.isDatabaseUIRunning());
        assertEquals("select * from kitten$t;", kitten.tabs().getKittenSQLTextPane().getText());
        kitten.run("drop schema kitten$s cascade;");
        kitten.action("m3Commit");
    }

    /**
     * Selects the radio button whose text equals option, sets the first check box, then calls the
     * controller's drop on the EDT with an event whose transferable returns dragged. Returns the
     * resulting pane text.
     */
    private String drop(String option, boolean where, String dragged) {
        List options = KittenTestSupport.find(kitten.frame.getKittenInnerTreePanel(), JRadioButton.class);
        KittenTestSupport.edt(() -> {
            for (int i = 0; i < options.size(); i++) {
                JRadioButton button = (JRadioButton) options.get(i);
                button.setSelected(button.getText().equals(option));
            }
            ((JCheckBox) KittenTestSupport.find(kitten.frame.getKittenInnerTreePanel(), JCheckBox.class).get(0)).setSelected(where);
            KittenSQLTextPane pane = kitten.tabs().getKittenSQLTextPane();
            // The DropTarget ties the event's context to the SQL pane, with the controller as its
            // listener.
            DropTarget target = new DropTarget(pane, kitten.controller);
            kitten.controller.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(0, 0),
                    DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
                public Transferable getTransferable() {
                    return new StringSelection(dragged);
                }
            });
        });
        return kitten.tabs().getKittenSQLTextPane().getText();
    }

    @Test
    public void draggingATableOrColumnsWritesTheChosenStatement() {
        startPostgresWithTable();
        kitten.action("mRefreshTree");
        // Gives the dragged text as schema.table, here "public.kitten_tree".
        String table = KittenUtilities.getSelectedDataHolderPath((KittenDefaultTreeModel) kitten.frame.getKittenTree().getModel(),
                path("Schemas", "public", "Tables", "kitten_tree"), true);
        assertEquals("public.kitten_tree", table);
        KittenTestSupport.edt(() -> kitten.tabs().getKittenSQLTextPane().setText(""));
        assertEquals("select * from public.kitten_tree;", drop("Select", false, table));
        // The pane was not cleared, so the insert is appended after a newline following the
        // earlier select.
        assertEquals("select * from public.kitten_tree;\ninsert into public.kitten_tree() values();", drop("Insert", false, table));
        KittenTestSupport.edt(() -> kitten.tabs().getKittenSQLTextPane().setText(""));
        // With the check box set, update and delete get an empty "where ;" clause.
        assertEquals("update public.kitten_tree\nset \nwhere ;", drop("Update", true, table));
        KittenTestSupport.edt(() -> kitten.tabs().getKittenSQLTextPane().setText(""));
        assertEquals("delete from public.kitten_tree\nwhere ;", drop("Delete", true, table));
        KittenTestSupport.edt(() -> kitten.tabs().getKittenSQLTextPane().setText("select  from x;"));
        // "select " is 7 characters, so caret 7 sits between the two spaces, and "Name only"
        // inserts just the name there.
        KittenTestSupport.edt(() -> kitten.tabs().getKittenSQLTextPane().setCaretPosition(7));
        assertEquals("select public.kitten_tree from x;", drop("Name only", false, table));
        KittenTestSupport.edt(() -> kitten.tabs().getKittenSQLTextPane().setText("select  from x;"));
        KittenTestSupport.edt(() -> kitten.tabs().getKittenSQLTextPane().setCaretPosition(7));
        // Text ending in "!@#DO_NOT_ADD_TEXT" is inserted at the caret without that suffix and
        // without building a select statement.
        assertEquals("select id\n,name from x;", drop("Select", false, "id\n,name!@#DO_NOT_ADD_TEXT"));
    }

    @Test
    public void changingTheDatabaseTypeClosesTheConnectionAndReloadsTheProperties() {
        startPostgresWithTable();
        kitten.action("m3#ChangeDatabaseType");
        // Cancelling the dialog leaves the type as postgresql.
        kitten.action("tablePopupChangeDatabaseCancel");
        assertEquals("postgresql", kitten.properties.getUsedDatabase());

        kitten.action("m3#ChangeDatabaseType");
        JDialog dialog = KittenTestSupport.visibleDialog(JComboBox.class);
        KittenTestSupport.edt(() -> ((JComboBox) KittenTestSupport.find(dialog, JComboBox.class).get(0)).setSelectedItem("mariadb"));
        // OK switches to mariadb and drops the connection, which shows in the title and the empty
        // tree. The saved-connection box then lists only MariaDB URLs.
        kitten.action("tablePopupChangeDatabaseOk");
        assertEquals("mariadb", kitten.properties.getUsedDatabase());
        assertTrue(kitten.frame.getTitle().endsWith(", no connection!"));
        TreeModel tree = kitten.frame.getKittenTree().getModel();
        assertEquals(0, tree.getChildCount(tree.getRoot()));
        JComboBox saved = (JComboBox) KittenTestSupport.find(kitten.frame.getKittenNorthPanel(), JComboBox.class).get(0);
        for (int i = 0; i < saved.getItemCount(); i++) {
            assertTrue(((String) saved.getItemAt(i)).contains("@jdbc:mariadb:"));
        }
        kitten.connectMariaDb();
        assertTrue(kitten.output(), kitten.output().contains("Driver used: org.mariadb"));
    }

    @Test
    public void preferencesAreKeptWrittenOnClosingAndUsedAtTheNextStart() throws Exception {
        kitten = new KittenTestSupport(null);
        kitten.action("m4#showUserPrefs");
        JDialog dialog = KittenTestSupport.visibleDialog(JCheckBox.class);
        List fields = KittenTestSupport.textFields(dialog);
        // The later checks tie text field 1 to max rows, field 2 to max seconds and field 3 to the
        // port.
        KittenTestSupport.edt(() -> {
            ((JCheckBox) KittenTestSupport.find(dialog, JCheckBox.class).get(0)).setSelected(true);
            ((JTextField) fields.get(1)).setText("55");
            ((JTextField) fields.get(2)).setText("7");
            ((JTextField) fields.get(3)).setText("5433");
        });
        kitten.action("userPrefsOk");
        // Closing the window must exit with status 0 and write the preferences file.
        assertEquals(0, KittenTestSupport.exitStatus(() -> KittenTestSupport.edt(() -> kitten.frame.dispatchEvent(
                new WindowEvent(kitten.frame, WindowEvent.WINDOW_CLOSING)))));
        String saved = new String(Files.readAllBytes(new File(System.getProperty("user.home"), "kitten/kittenUserPrefs.properties").toPath()));
        assertTrue(saved, saved.contains("maxRows=55") && saved.contains("soundOn=true"));
        kitten.close();

        kitten = new KittenTestSupport(null);
        // The next start reads the saved values back: 55 rows, 7 seconds and port 5433 in the
        // connection dialog.
        assertEquals("55", kitten.frame.getKittenNorthPanel().getMaxRows());
        assertEquals("7", kitten.frame.getKittenNorthPanel().getMaxSecs());
        kitten.action("m3OpenConnection");
        assertEquals("5433", ((JTextField) KittenTestSupport.textFields(kitten.frame.getKittenConnectionDialog()).get(4)).getText());
        kitten.action("dCancel");
        // Cancel closes the connection dialog, so no dialog with a text field is left showing.
        assertNull(KittenTestSupport.visibleDialog(JTextField.class));
        // Deletes the preferences file so the values set here are not read by later starts.
        new File(System.getProperty("user.home"), "kitten/kittenUserPrefs.properties").delete();
    }

    @Test
    public void aboutShowsTitleAndVersion() {
        kitten = new KittenTestSupport(null);
        kitten.action("m5About");
        JDialog about = KittenTestSupport.visibleDialog(JLabel.class);
        List labels = KittenTestSupport.find(about, JLabel.class);
        // The last two labels of the About dialog hold the title and the version.
        assertEquals("SQL Kitten", ((JLabel) labels.get(labels.size() - 2)).getText());
        assertEquals("Version 1.0", ((JLabel) labels.get(labels.size() - 1)).getText());
    }
}
