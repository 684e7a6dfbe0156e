/*
 * Runs each test once per database type from KittenTestSupport.bothTypes, with the type as the
 * run's name, and branches on that type where PostgreSQL and MariaDB syntax differ. Before each
 * test a fresh KittenTestSupport connects to the type and drops kitten_run, and it is closed
 * afterwards. Tests drive the SQL pane through run, runPane and action, then check the returned
 * message, the output or the result table read through result(). Column 0 of that result model is
 * the "#" column, so the selected values are read from column 1 on.
 */
package com.fenbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbeto.database.KittenDatabaseHelper;
import com.fenbeto.model.KittenDefaultTableModel;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

/**
 * Running SQL from the SQL pane on PostgreSQL and MariaDB: the statement at the cursor or the
 * selection, all statements, callables, LOBs, paging and search.
 */
@RunWith(Parameterized.class)
public class RunSqlTest {
    /**
     * The "{0}" pattern labels each parameterized run with its type string, such as "postgresql"
     * or "mariadb".
     */
    @Parameterized.Parameters(name = "{0}")
    public static Collection types() {
        return KittenTestSupport.bothTypes();
    }

    /**
     * Set once by the runner through the constructor, and compared with "postgresql" or "mariadb"
     * to pick the SQL dialect.
     */
    private final String type;
    private KittenTestSupport kitten;

    public RunSqlTest(String type) {
        this.type = type;
    }

    @Before
    public void setUp() {
        kitten = new KittenTestSupport(type);
        kitten.connectToUsedType();
        // Dropping kitten_run first means a table left behind by an earlier failed run cannot make
        // the tests' create statements fail.
        kitten.run("drop table if exists kitten_run;");
    }

    @After
    public void tearDown() {
        kitten.close();
    }

    /**
     * Reads the table model of the current tab, which holds whatever the latest query produced.
     */
    private KittenDefaultTableModel result() {
        return kitten.tabs().getKittenTable().getTableModel();
    }

    @Test
    public void executeRunsTheStatementAtTheCursorAndReportsEachKind() {
        // Each run returns the message for the statement, and checking only its start allows for
        // any text that follows.
        assertTrue(kitten.run("create table kitten_run (id int primary key, name varchar(20));")
                .startsWith("table created!"));
        assertTrue(kitten.run("insert into kitten_run values (1, 'a');").startsWith("1 row inserted!"));
        kitten.run("insert into kitten_run values (2, 'b');");
        // Both inserted rows match, so the message takes the plural form "2 rows updated!".
        assertTrue(kitten.run("update kitten_run set name = 'c';").startsWith("2 rows updated!"));
        // The count must come back as 3, which shows the CTE insert ran exactly once. Deleting id
        // 3 restores the two rows that the later checks expect.
        if (type.equals("postgresql")) {
            // a statement that is no query and gives no rows runs once
            kitten.run("with x as (select 3 as id) insert into kitten_run (id, name) select id, 'c' from x;");
            kitten.run("select count(*) from kitten_run;");
            assertEquals("3", String.valueOf(result().getValueAt(0, 1)));
            kitten.run("delete from kitten_run where id = 3;");
        }
        assertTrue(kitten.run("alter table kitten_run add note varchar(10);").startsWith("table altered!"));

        // the cursor in the second statement runs that one alone
        KittenTestSupport.edt(() -> {
            kitten.tabs().getKittenSQLTextPane().setText("delete from kitten_run where id = 2;\nselect id, name from kitten_run order by id;");
            // The first statement is 36 characters and its newline sits at index 36, so "select"
            // starts at 37 and caret 40 falls inside it.
            kitten.tabs().getKittenSQLTextPane().setCaretPosition(40);
        });
        kitten.runPane("m3ExecuteStatement");
        // Three columns are "#", id and name. Two rows remain because the delete before the caret
        // was not run, and row 1 still has name "c" from the update.
        assertEquals(3, result().getColumnCount());
        assertEquals("#", result().getColumnName(0));
        assertEquals(2, result().getRowCount());
        assertEquals("c", result().getValueAt(1, 2));

        // The delete succeeds now, which proves the earlier run at the caret skipped it.
        assertTrue(kitten.run("delete from kitten_run where id = 2;").startsWith("1 row deleted!"));
        assertTrue(kitten.run("drop table kitten_run;").startsWith("table dropped!"));
        assertTrue(kitten.run("select * from kitten_no_such_table;").startsWith("Cannot execute SQL statement"));
        // Empty text and text holding only a blank and ";" both give "No statement selected!", in
        // single-statement mode and in execute-all mode.
        assertEquals("No statement selected!", kitten.run(""));
        assertEquals("No statement selected!", kitten.run(" ;\n", "mExecuteAll"));

        // the last statement needs no ";"
        KittenTestSupport.edt(() -> {
            kitten.tabs().getKittenSQLTextPane().setText("select 0;\nselect 41 + 1");
            // "select 0;\n" is 10 characters, so the unterminated "select 41 + 1" spans 10 to 23
            // and caret 21 is inside it.
            kitten.tabs().getKittenSQLTextPane().setCaretPosition(21);
        });
        kitten.runPane("m3ExecuteStatement");
        assertEquals("42", String.valueOf(result().getValueAt(0, 1)));

        // A one-second sleep keeps the statement busy long enough for the tab title to show that
        // it is running.
        KittenTestSupport.edt(() -> kitten.tabs().getKittenSQLTextPane().setText(type.equals("mariadb") ? "select sleep(1);" : "select pg_sleep(1);"));
        kitten.action("m3ExecuteStatement");
        // The title is read just after action returns, while the sleep is still running.
        assertEquals("1 (running...)", kitten.tabs().getTitle());
        KittenTestSupport.waitFor(() -> !kitten.view.isDatabaseUIRunning());
        // Once the work ends, the title goes back to the tab number padded with six spaces on each
        // side.
        assertEquals("      1      ", kitten.tabs().getTitle());
    }

    @Test
    public void aSelectionEndingInSemicolonAndNewlineRunsWhole() {
        KittenTestSupport.edt(() -> {
            kitten.tabs().getKittenSQLTextPane().setText("select 41 + 1;\nselect 0;");
            // "select 41 + 1;\n" is 15 characters, so the selection ends just after the newline.
            // The whole first statement runs and gives 42.
            kitten.tabs().getKittenSQLTextPane().select(0, 15);
        });
        kitten.runPane("m3ExecuteStatement");
        assertEquals("42", String.valueOf(result().getValueAt(0, 1)));
    }

    @Test
    public void executeAllRunsEveryStatementKeepingQuotedSemicolons() {
        // The literal 'a;b' holds a semicolon that must not split the insert when all statements
        // run in turn.
        kitten.run("create table kitten_run (id int, name varchar(20));\n"
                + "insert into kitten_run values (1, 'a;b');\ninsert into kitten_run values (2, 'c');\n"
                + "select name from kitten_run order by id;", "mExecuteAll");
        // The output text is the failure message, so a failed check shows what the run reported.
        assertTrue(kitten.output(), kitten.output().contains("1 row inserted!"));
        assertEquals(2, result().getRowCount());
        // Row 0 holds 'a;b' intact, so the quoted semicolon did not split the statement.
        assertEquals("a;b", result().getValueAt(0, 1));
    }

    @Test
    public void callablesRunWholeAndCallsRunThroughTheCallableCommand() {
        kitten.run("create table kitten_run (id int);");
        kitten.run("drop procedure if exists kitten_proc;");
        // Both bodies hold inner semicolons, a begin/end block on MariaDB and a dollar-quoted
        // plpgsql body on PostgreSQL, and each must still run as one statement.
        String create = type.equals("mariadb")
                ? "create procedure kitten_proc()\nbegin\n  insert into kitten_run values (1);\n  insert into kitten_run values (2);\nend;"
                : "create procedure kitten_proc()\nlanguage plpgsql as $$\nbegin\n  insert into kitten_run values (1);\n  insert into kitten_run values (2);\nend;\n$$;";
        assertTrue(kitten.run(create), kitten.output().startsWith("procedure created!"));
        // The call has no trailing ";" and is reported as an executed statement.
        assertTrue(kitten.run("call kitten_proc()"), kitten.output().startsWith("Statement successfully executed"));
        // The static check recognises "create or alter procedure" as callable without running
        // anything.
        assertTrue(KittenDatabaseHelper.isCallableStatement("create or alter procedure kitten_proc() as select 1"));
        kitten.run("select count(*) from kitten_run;");
        // A count of 2 shows that both inserts in the procedure body ran.
        assertEquals("2", String.valueOf(result().getValueAt(0, 1)));
        kitten.run("drop procedure kitten_proc;");
    }

    @Test
    public void lobMarkersStoreTheFilesContent() throws Exception {
        // a backslash, as in a Windows path, is part of the file name
        File image = new File(System.getProperty("user.home"), "kit\\ten.png");
        // A 3 by 2 RGB image, so a width of 3 can be checked after the round trip through the
        // database.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", image);
        File text = new File(System.getProperty("user.home"), "kit\\ten.txt");
        Files.write(text.toPath(), "purr".getBytes());
        // The binary column type differs: longblob on MariaDB, bytea on PostgreSQL.
        String blob = type.equals("mariadb") ? "longblob" : "bytea";
        kitten.run("create table kitten_run (id int primary key, pic " + blob + ", body text);");
        // The file's path, through File.toString, goes inside the KITTEN_BLOB_INSERT marker, which
        // must store the file's bytes in pic.
        assertTrue(kitten.run("insert into kitten_run values (1, KITTEN_BLOB_INSERT(" + image + "), 'x');"),
                kitten.output().startsWith("SQL statement successfully executed"));
        kitten.run("update kitten_run set body = KITTEN_CLOB_UPDATE(" + text + ") where id = 1;");
        kitten.run("select pic, body from kitten_run;");
        // The stored bytes come back as an ImageIcon whose width, 3, matches the image that was
        // written.
        assertEquals(3, ((ImageIcon) result().getValueAt(0, 1)).getIconWidth());
        assertEquals("purr", result().getValueAt(0, 2));
    }

    @Test
    public void pagingShowsHundredRowsThenNextThenWhole() {
        kitten.run("create table kitten_run (id int);");
        // Builds one multi-row insert of the values 1 through 250.
        StringBuffer values = new StringBuffer("insert into kitten_run values (1)");
        for (int i = 2; i <= 250; i++) {
            values.append(", (").append(i).append(")");
        }
        kitten.run(values + ";");
        // Max rows is raised to 1000, above the 250 rows, yet the table still shows them in pages
        // of 100.
        KittenTestSupport.edt(() -> kitten.frame.getKittenNorthPanel().getMaxRowsField().setText("1000"));
        kitten.run("select id from kitten_run order by id;");
        // Buttons 2 and 3 of the table panel's first component act as next and whole in this test.
        List buttons = KittenTestSupport.find(kitten.tabs().getKittenInnerTablePanel().getComponent(0), JButton.class);
        JButton next = (JButton) buttons.get(2);
        JButton whole = (JButton) buttons.get(3);
        // The first page holds 100 rows, and the whole button's tooltip counts all 250.
        assertEquals(100, result().getRowCount());
        assertTrue(next.isEnabled() && whole.isEnabled());
        assertEquals("Show all 250 rows", whole.getToolTipText());
        kitten.action("nextDataSet");
        // Each next adds a page, so 100 becomes 200 rows shown.
        assertEquals(200, result().getRowCount());
        kitten.action("wholeDataSet");
        assertEquals(250, result().getRowCount());
        // After whole, the last row (index 249) holds 250 and both buttons are disabled, since no
        // rows are left.
        assertEquals(250, ((Number) result().getValueAt(249, 1)).intValue());
        assertFalse(next.isEnabled() || whole.isEnabled());
    }

    @Test
    public void searchColoursMatchesGreenAndCountsThem() {
        // One row with four values, two of which differ only in case.
        kitten.run("select 'Kitten' as a, 'kitten' as b, 'cat' as c, 'a[1' as d;");
        KittenSouthPanel south = kitten.frame.getKittenSouthPanel();
        KittenTestSupport.edt(() -> south.getSearchInResultField().setText("kitten"));
        kitten.action("searchInResult");
        List fields = KittenTestSupport.textFields(south);
        // The second text field of the south panel holds the match count. "kitten" matches both
        // 'Kitten' and 'kitten', giving 2.
        assertEquals("2", ((javax.swing.JTextField) fields.get(1)).getText());
        JTable table = kitten.tabs().getKittenTable();
        // A matched cell renders green, and the unmatched cell at view column 2 stays white.
        assertEquals(Color.green, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
        assertEquals(Color.white, table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2).getBackground());

        // With these options, "^k.t" matches only the lower-case 'kitten', so the count drops to
        // 1.
        KittenTestSupport.edt(() -> {
            ((JCheckBox) KittenTestSupport.find(south, JCheckBox.class).get(0)).setSelected(true);
            ((JRadioButton) KittenTestSupport.find(south, JRadioButton.class).get(1)).setSelected(true);
            south.getSearchInResultField().setText("^k.t");
        });
        kitten.action("searchInResult");
        assertEquals("1", ((javax.swing.JTextField) fields.get(1)).getText());

        // text that is no regular expression is searched for as it is written
        KittenTestSupport.edt(() -> south.getSearchInResultField().setText("a[1"));
        kitten.action("searchInResult");
        assertEquals("1", ((javax.swing.JTextField) fields.get(1)).getText());
        assertEquals(Color.green, table.prepareRenderer(table.getCellRenderer(0, 3), 0, 3).getBackground());

        // Running a new query clears the match count to empty text.
        kitten.run("select 1;");
        assertEquals("", ((javax.swing.JTextField) fields.get(1)).getText());
    }
}
