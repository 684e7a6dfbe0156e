/*
 * Tests changes to rows through the result table, and each one runs once for PostgreSQL and once
 * for MariaDB. setUp rebuilds kitten_data with two committed rows and selects them, so every test
 * starts from the same two-row result. result and row read that result back from the table model.
 * The tests edit cells, use the insert dialog, delete rows, use the single-cell window, and commit
 * or roll back. After each change they usually select again, so that what is checked is what the
 * database holds.
 */
package com.fenbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbeto.model.KittenDefaultTableModel;
import java.util.Collection;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Changing data from the result table: cell edits, the insert dialog, delete, the cell window,
 * commit and rollback.
 */
@RunWith(Parameterized.class)
public class DataChangeTest {
    /**
     * The name pattern labels each run with its type string, so a failure shows which database it
     * happened on.
     */
    @Parameterized.Parameters(name = "{0}")
    public static Collection types() {
        return KittenTestSupport.bothTypes();
    }

    /**
     * Ordering by id makes row index 0 hold id 1 and row index 1 hold id 2 in every test.
     */
    private static final String SELECT = "select id, amount, born, name from kitten_data order by id;";
    private final String type;
    private KittenTestSupport kitten;

    public DataChangeTest(String type) {
        this.type = type;
    }

    @Before
    public void setUp() {
        kitten = new KittenTestSupport(type);
        kitten.connectToUsedType();
        // The child table goes first, because rows in it that reference kitten_data would block
        // dropping the parent table.
        kitten.run("drop table if exists kitten_child;");
        kitten.run("drop table if exists kitten_data;");
        kitten.run("create table kitten_data (id int primary key, amount decimal(8,2), born date, name varchar(20));");
        kitten.run("insert into kitten_data values (1, 1.50, '2020-01-02', 'a'), (2, 2.50, '2021-03-04', 'b');", "mExecuteAll");
        // Committing the seed rows means a later rollback returns to exactly these two rows.
        kitten.action("m3Commit");
        kitten.run(SELECT);
    }

    @After
    public void tearDown() {
        kitten.close();
    }

    private KittenDefaultTableModel result() {
        return kitten.tabs().getKittenTable().getTableModel();
    }

    /**
     * Joins a row's values with "|", starting at model column 1, so that model column 0 is left
     * out; right after setUp, row(0) is "1|1.50|2020-01-02|a".
     */
    private String row(int row) {
        KittenDefaultTableModel model = result();
        StringBuffer values = new StringBuffer();
        for (int col = 1; col < model.getColumnCount(); col++) {
            values.append(col > 1 ? "|" : "").append(model.getValueAt(row, col));
        }
        return values.toString();
    }

    @Test
    public void editedCellsAreWrittenConvertedToTheColumnsType() {
        KittenTable table = kitten.tabs().getKittenTable();
        // the first column is frozen apart, so view column 0 is the id
        KittenTestSupport.edt(() -> {
            // Values are typed as text; the assertion below shows each one stored in its column's
            // own type, so "9.25" goes into the decimal column and "1999-12-31" into the date
            // column.
            table.setValueAt("9.25", 0, 1);
            table.setValueAt("1999-12-31", 0, 2);
            table.setValueAt("z", 0, 3);
        });
        kitten.run(SELECT);
        assertEquals("1|9.25|1999-12-31|z", row(0));

        // a NULL cell is written and reported like any other
        kitten.run("update kitten_data set name = null where id = 2;");
        kitten.run(SELECT);
        KittenTestSupport.edt(() -> kitten.tabs().getKittenTable().setValueAt("n", 1, 3));
        // The output ends at the progress text with nothing after it, meaning no error followed
        // the update of the NULL cell.
        assertTrue(kitten.output(), kitten.output().endsWith("Updating dataset... "));
        kitten.run(SELECT);
        // Model column 4 is name, one to the right of view column 3 because of the frozen id
        // column.
        assertEquals("n", result().getValueAt(1, 4));
    }

    @Test
    public void insertDialogInsertsItsRowsAndCancelInsertsNone() {
        // dialogOf runs the action off the event thread and waits for a dialog that contains a
        // JTable.
        JDialog dialog = kitten.dialogOf(() -> kitten.action("insertRows"), javax.swing.JTable.class);
        DefaultTableModel rows = ((KittenPopupInsertDialog) dialog).getKittenDao().getKittenResultDao().getNewRowsTableModel();
        // The new-rows model has one column per column of kitten_data.
        assertEquals(4, rows.getColumnCount());
        KittenTestSupport.edt(() -> {
            ((JButton) buttonLabelled(dialog, "Add row")).doClick();
            // Row 0 exists before any click, so the dialog starts with one empty row; each Add row
            // click adds another.
            rows.setValueAt("3", 0, 0);
            rows.setValueAt("3.5", 0, 1);
            rows.setValueAt("2022-05-06", 0, 2);
            rows.setValueAt("c", 0, 3);
            // Row 1 gets only an id, so its other columns are inserted as null.
            rows.setValueAt("4", 1, 0);
            ((JButton) buttonLabelled(dialog, "Add row")).doClick();
            // This id cannot be converted to an integer, so this row fails while the other two
            // still go in.
            rows.setValueAt("x5", 2, 0);
        });
        kitten.action("tablePopupInsertOk");
        // Only rows that went in are counted; the failed row is reported separately.
        assertTrue(kitten.output(), kitten.output().endsWith("2 rows inserted!"));
        assertTrue(kitten.output(), kitten.output().contains("Could not insert row! java.sql.SQLException: Cannot convert 'x5' to java.lang.Integer"));

        kitten.dialogOf(() -> kitten.action("insertRows"), javax.swing.JTable.class);
        // Cancel after reopening inserts nothing, which is why four rows remain and not more.
        kitten.action("tablePopupInsertCancel");
        kitten.run(SELECT);
        assertEquals(4, result().getRowCount());
        assertEquals("3|3.50|2022-05-06|c", row(2));
        assertEquals("4|null|null|null", row(3));
    }

    @Test
    public void deleteRemovesTheSelectedRows() {
        // Both seed rows are selected so that a single delete covers the whole result.
        KittenTestSupport.edt(() -> kitten.tabs().getKittenTable().setRowSelectionInterval(0, 1));
        kitten.action("deleteRows");
        assertTrue(kitten.output(), kitten.output().endsWith("2 rows deleted!"));
        assertEquals(0, result().getRowCount());
        kitten.action("mSelectAllResults");
        kitten.run(SELECT);
        // An empty result is shown as one "Nothing found..." cell rather than as zero rows.
        assertEquals("Nothing found...", result().getValueAt(0, 1));
    }

    @Test
    public void aRowTheDatabaseRefusesToDeleteStaysAndIsNotCounted() {
        // The child row references id 1, so deleting row 1 breaks the foreign key.
        kitten.run("create table kitten_child (id int references kitten_data(id));");
        kitten.run("insert into kitten_child values (1);");
        kitten.action("m3Commit");
        kitten.run(SELECT);
        KittenTestSupport.edt(() -> kitten.tabs().getKittenTable().setRowSelectionInterval(0, 1));
        kitten.action("deleteRows");
        // PostgreSQL refuses the rest of a transaction after an error, MariaDB goes on
        int deleted = type.equals("mariadb") ? 1 : 0;
        assertTrue(kitten.output(), kitten.output().contains("Could not delete row!"));
        assertTrue(kitten.output(), kitten.output().endsWith(deleted == 1 ? "1 row deleted!" : "0 rows deleted!"));
        // One row stays on PostgreSQL after delete, two on MariaDB; in both cases id 1 stays
        // first.
        assertEquals(2 - deleted, result().getRowCount());
        assertEquals(1, ((Number) result().getValueAt(0, 1)).intValue());
        // The rollback discards any delete that did go through, before the child table is dropped.
        kitten.action("m3Rollback");
        kitten.run("drop table kitten_child;");
    }

    @Test
    public void rollbackUndoesCommitKeepsAndAutoCommitCommitsEachStatement() {
        kitten.run("update kitten_data set name = 'x' where id = 1;");
        // The uncommitted update is rolled back, so name returns to "a".
        kitten.action("m3Rollback");
        kitten.run(SELECT);
        assertEquals("a", result().getValueAt(0, 4));

        kitten.run("update kitten_data set name = 'y' where id = 1;");
        kitten.action("m3Commit");
        // These are the first two buttons on the result panel's first component; their enabled
        // state is compared after a select followed by a commit.
        List buttons = KittenTestSupport.find(kitten.tabs().getKittenInnerTablePanel().getComponent(0), JButton.class);
        // After a commit, the result stays editable only on MariaDB, and the buttons follow that.
        boolean updatableAcrossCommit = type.equals("mariadb");
        kitten.run(SELECT);
        kitten.action("m3Commit");
        assertEquals(updatableAcrossCommit, ((JButton) buttons.get(0)).isEnabled());
        assertEquals(updatableAcrossCommit, ((JButton) buttons.get(1)).isEnabled());
        kitten.action("m3Rollback");
        kitten.run(SELECT);
        // The committed "y" survives the later rollback.
        assertEquals("y", result().getValueAt(0, 4));

        if (type.equals("postgresql")) {
            // a commit the database refuses is reported
            kitten.run("create table kitten_child (id int references kitten_data(id) deferrable initially deferred);");
            // The create is committed first so the commit below covers only the bad insert.
            kitten.action("m3Commit");
            kitten.run("insert into kitten_child values (9);");
            kitten.action("m3Commit");
            assertTrue(kitten.output(), kitten.output().contains("Could not commit! ERROR: insert or update on table \"kitten_child\""));
        }

        // Selecting the north panel's first checkbox makes each statement commit on its own, so
        // the rollback below leaves "w" in place.
        KittenTestSupport.edt(() -> ((JCheckBox) KittenTestSupport.find(kitten.frame.getKittenNorthPanel(), JCheckBox.class).get(0)).setSelected(true));
        kitten.run("update kitten_data set name = 'w' where id = 1;");
        kitten.action("m3Rollback");
        kitten.run(SELECT);
        assertEquals("w", result().getValueAt(0, 4));
    }

    @Test
    public void cellWindowShowsOneCellAndWritesItBack() {
        KittenTable table = kitten.tabs().getKittenTable();
        // Row 1, view column 3 is the name cell of id 2, which holds "b".
        KittenTestSupport.edt(() -> table.changeSelection(1, 3, false, false));
        kitten.action("showTablePopup");
        JDialog dialog = KittenTestSupport.visibleDialog(JTextArea.class);
        JTextArea content = (JTextArea) KittenTestSupport.find(dialog, JTextArea.class).get(0);
        assertEquals("b", content.getText());
        KittenTestSupport.edt(() -> content.setText("q"));
        kitten.action("tableTextPopupOk");

        kitten.action("showTablePopup");
        KittenTestSupport.edt(() -> ((JTextArea) KittenTestSupport.find(KittenTestSupport.visibleDialog(JTextArea.class), JTextArea.class).get(0)).setText("r"));
        // Cancel drops the "r" typed in the window, so the reread shows the "q" written by OK.
        kitten.action("tableTextPopupCancel");
        kitten.run(SELECT);
        assertEquals("q", result().getValueAt(1, 4));

        // view column 0 is the id, model column 1
        KittenTestSupport.edt(() -> table.changeSelection(0, 0, false, false));
        kitten.action("showTablePopup");
        JTextArea id = (JTextArea) KittenTestSupport.find(KittenTestSupport.visibleDialog(JTextArea.class), JTextArea.class).get(0);
        // Even the id cell is editable in the window; "x1" then fails conversion when it is
        // written.
        assertTrue(id.isEditable());
        KittenTestSupport.edt(() -> id.setText("x1"));
        kitten.action("tableTextPopupOk");
        assertTrue(kitten.output(), kitten.output().contains("Could not update dataset! java.sql.SQLException: Cannot convert 'x1'"));

        KittenTestSupport.edt(() -> kitten.tabs().getKittenTable().setRowSelectionInterval(0, 1));
        // Selecting two whole rows is not one cell, so the window refuses to open and shows this
        // message.
        assertEquals("Please select exactly one cell.", kitten.message(() -> kitten.action("showTablePopup")));
    }

    /**
     * Returns the first button whose text equals the label exactly, or fails the test with the
     * label as its message.
     */
    private static Object buttonLabelled(JDialog dialog, String label) {
        List buttons = KittenTestSupport.find(dialog, JButton.class);
        for (int i = 0; i < buttons.size(); i++) {
            if (label.equals(((JButton) buttons.get(i)).getText())) {
                return buttons.get(i);
            }
        }
        throw new AssertionError(label);
    }
}
