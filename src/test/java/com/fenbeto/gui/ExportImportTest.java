/*
 * Tests export and import for both database types through their dialogs. The export test checks
 * the file written from a two-row result. importFile writes a semicolon-separated file under the
 * user's home directory and fills the import dialog. It then waits for the import to finish and
 * returns the output. The import tests check conversion errors, null handling, lines with the
 * wrong field count, the stop-on-error checkbox and the guards used before connecting or when
 * fields are empty.
 */
package com.fenbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Exporting the result table to a file, and importing a file into a table.
 */
@RunWith(Parameterized.class)
public class ExportImportTest {
    @Parameterized.Parameters(name = "{0}")
    public static Collection types() {
        return KittenTestSupport.bothTypes();
    }

    private final String type;
    private KittenTestSupport kitten;

    public ExportImportTest(String type) {
        this.type = type;
    }

    @Before
    public void setUp() {
        kitten = new KittenTestSupport(type);
    }

    @After
    public void tearDown() {
        kitten.close();
    }

    @Test
    public void exportWritesEveryRowOfTheResult() throws Exception {
        // Asking to export before any query has run only shows a message.
        assertEquals("There are no results to export.", kitten.message(() -> kitten.action("m4ExportSelection")));
        kitten.connectToUsedType();
        kitten.run("select 1 as a, 'x' as b union select 2, 'y' order by 1;");
        kitten.action("m4ExportSelection");
        JDialog dialog = KittenTestSupport.visibleDialog(JTextField.class);
        // OK with an empty file field shows a message and leaves the export dialog open.
        assertEquals("Please enter the file to export to.", kitten.message(() -> kitten.action("okExportSelection")));
        assertTrue(dialog.isShowing());

        File file = new File(System.getProperty("user.home"), "kitten/export/result.txt");
        List fields = KittenTestSupport.textFields(dialog);
        KittenTestSupport.edt(() -> {
            ((JTextField) fields.get(0)).setText(file.getPath());
            ((JTextField) fields.get(1)).setText(",");
        });
        kitten.action("okExportSelection");
        // Rows come in result order, joined by the separator typed, each ending in a newline; each
        // two-column row yields three values.
        assertEquals("1,1,x\n2,2,y\n", new String(Files.readAllBytes(file.toPath())));
    }

    /**
     * Fills the import dialog's file field, table field and first checkbox, which turns
     * stop-on-error on or off, then presses OK.
     */
    private String importFile(String lines, boolean stopOnError) throws Exception {
        File file = new File(System.getProperty("user.home"), "import.txt");
        Files.write(file.toPath(), lines.getBytes());
        kitten.action("m4#ImportFile");
        JDialog dialog = KittenTestSupport.visibleDialog(JCheckBox.class);
        List fields = KittenTestSupport.textFields(dialog);
        KittenTestSupport.edt(() -> {
            ((JTextField) fields.get(0)).setText(file.getPath());
            ((JTextField) fields.get(1)).setText("kitten_import");
            ((JCheckBox) KittenTestSupport.find(dialog, JCheckBox.class).get(0)).setSelected(stopOnError);
        });
        kitten.action("okIMPORT");
        // The import finishes off the event thread, so the test waits first for the summary text
        // and then for the progress dialog to close.
        KittenTestSupport.waitFor(() -> kitten.output().contains("Import "));
        KittenTestSupport.waitFor(() -> KittenTestSupport.visibleDialog(javax.swing.JProgressBar.class) == null);
        return kitten.output();
    }

    @Test
    public void importInsertsOneRowPerLineWithBlankAndNullAsNull() throws Exception {
        assertEquals("Please connect to a database first.", kitten.message(() -> kitten.action("m4#ImportFile")));
        kitten.connectToUsedType();
        kitten.run("drop table if exists kitten_import;");
        kitten.run("create table kitten_import (id int, name varchar(10), note varchar(10));");
        String output = importFile("1;a;b\nx51;d;e\n2;null;c\n3; ;\n", false);
        assertTrue(output, output.contains("SQL Error during import (row 2): java.sql.SQLException: Cannot convert 'x51' to java.lang.Integer"));
        // Three of the four lines were imported, since the failed line is not counted.
        assertTrue(output, output.contains("Import of 3 row(s) took approximately 0 second(s). Number of rows in file: 4."));
        kitten.run("select count(*) from kitten_import where name is null;");
        // Model column 1 holds the single count value.
        assertEquals("2", String.valueOf(kitten.tabs().getKittenTable().getTableModel().getValueAt(0, 1)));
    }

    @Test
    public void aLineWithTheWrongFieldCountIsSkippedOrStopsTheImport() throws Exception {
        kitten.connectToUsedType();
        kitten.run("drop table if exists kitten_import;");
        kitten.run("create table kitten_import (id int, name varchar(10));");
        // Committing the new table means the rollback after the first import removes only the
        // imported rows.
        kitten.action("m3Commit");
        String output = importFile("1;a\n2;b;c\n3;c\n", false);
        assertTrue(output, output.contains("Number of columns in input file is not the same as number of columns in table for row: 2"));
        assertTrue(output, output.contains("Import of 2 row(s)"));
        kitten.action("m3Rollback");

        // With stop-on-error on, the same bad line stops the import and nothing is inserted, which
        // the count of 0 confirms.
        output = importFile("1;a\n2;b;c\n3;c\n", true);
        assertTrue(output, output.endsWith("Import stopped. No rows have been imported!"));
        kitten.run("select count(*) from kitten_import;");
        assertEquals("0", String.valueOf(kitten.tabs().getKittenTable().getTableModel().getValueAt(0, 1)));

        kitten.action("m4#ImportFile");
        // Pressing OK with the file and table fields left empty is refused with this message.
        assertEquals("Please enter a file and a table.", kitten.message(() -> kitten.action("okIMPORT")));
    }
}
