/*
 * Tests the File, tab and Edit commands. Some run against the SQL pane of the selected tab. Others
 * run against the focused component or the result table. changedMark reads the unsaved-changes
 * label. focus moves keyboard focus and waits until it arrives, and menu fires an Edit menu item
 * by its action command, so each Edit command acts on whatever focus picked. Files are read and
 * written under the user's home directory, and file choosers are answered through
 * KittenTestSupport.choose.
 */
package com.fenbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.StyleConstants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * SQL files, tabs and the Edit menu.
 */
public class FilesTabsEditTest {
    private KittenTestSupport kitten;

    @Before
    public void setUp() {
        kitten = new KittenTestSupport(null);
    }

    @After
    public void tearDown() {
        kitten.close();
    }

    private KittenSQLTextPane pane() {
        return kitten.tabs().getKittenSQLTextPane();
    }

    /**
     * The " *" label is shown only while the pane differs from the saved file; if no such label
     * exists, the test fails.
     */
    private boolean changedMark() {
        List labels = KittenTestSupport.find(kitten.tabs().getKittenInnerSQLTextPanel(), JLabel.class);
        for (int i = 0; i < labels.size(); i++) {
            if (" *".equals(((JLabel) labels.get(i)).getText())) {
                return ((JLabel) labels.get(i)).isVisible();
            }
        }
        throw new AssertionError("no changed mark");
    }

    @Test
    public void openMarksChangesAndRevertDropsThem() throws Exception {
        File file = new File(System.getProperty("user.home"), "kitten/scripts/open.sql");
        Files.write(file.toPath(), "select 1;".getBytes());
        kitten.choose(() -> kitten.action("m1Open"), file);
        assertEquals("select 1;", pane().getText());
        assertEquals(file.getAbsolutePath(), kitten.view.getOpenedFile());
        assertFalse(changedMark());
        // Offset 9 is the end of "select 1;", and removing the same character below hides the mark
        // again, so the mark follows the content and not merely whether an edit happened.
        KittenTestSupport.edt(() -> pane().getDocument().insertString(9, "x", null));
        assertTrue(changedMark());
        KittenTestSupport.edt(() -> pane().getDocument().remove(9, 1));
        assertFalse(changedMark());

        KittenTestSupport.edt(() -> pane().getDocument().insertString(0, "-- edit\n", null));
        // Revert reloads the file, dropping the inserted comment line.
        kitten.action("m1Revert");
        assertEquals("select 1;", pane().getText());
        assertFalse(changedMark());
    }

    @Test
    public void saveAsksForAFileFirstThenWritesToIt() throws Exception {
        File file = new File(System.getProperty("user.home"), "kitten/scripts/saved.sql");
        // Deleted first so that the file's content can only come from this save.
        file.delete();
        KittenTestSupport.edt(() -> pane().setText("select 2;"));
        // With no file opened yet, Save asks through the chooser.
        kitten.choose(() -> kitten.action("m1Save"), file);
        assertEquals("select 2;", new String(Files.readAllBytes(file.toPath())));
        assertEquals(file.getAbsolutePath(), kitten.view.getOpenedFile());

        KittenTestSupport.edt(() -> pane().setText("select 3;"));
        // The file is now known, so Save writes to it without a chooser.
        kitten.action("m1Save");
        assertEquals("select 3;", new String(Files.readAllBytes(file.toPath())));

        File other = new File(System.getProperty("user.home"), "kitten/scripts/other.sql");
        // Save As always asks, and afterwards the new file is the one opened.
        kitten.choose(() -> kitten.action("m1SaveAs"), other);
        assertEquals("select 3;", new String(Files.readAllBytes(other.toPath())));
        assertEquals(other.getAbsolutePath(), kitten.view.getOpenedFile());
    }

    @Test
    public void tabsOpenUpToMaxCloseButTheLastAndRunWhereStarted() {
        kitten.connectPostgres();
        // pg_sleep keeps the first tab's statement running while the second tab is opened.
        KittenTestSupport.edt(() -> pane().setText("select pg_sleep(1), 'first';"));
        kitten.action("m3ExecuteStatement");
        kitten.action("m4NewTab");
        assertEquals("2", kitten.tabs().getTitle().trim());
        assertEquals("", pane().getText());
        // Tab 0's title differs while its statement runs, so waiting for "1" waits for that
        // statement to end.
        KittenTestSupport.waitFor(() -> kitten.tabs().getTitleAt(0).trim().equals("1"));
        assertEquals(null, kitten.tabs().getKittenTable().getTableModel());
        KittenTestSupport.edt(() -> kitten.tabs().setSelectedIndex(0));
        // The result lands in tab 0, where the statement started; model column 2 is its second
        // selected value.
        assertEquals("first", kitten.tabs().getKittenTable().getTableModel().getValueAt(0, 2));

        for (int i = 0; i < 12; i++) {
            kitten.action("m4NewTab");
        }
        // Twelve requests still give ten tabs, so ten is the most that can be open.
        assertEquals(10, kitten.tabs().getTabCount());
        for (int i = 0; i < 12; i++) {
            kitten.action("m4CloseTab");
        }
        // Twelve close requests leave one tab, because the last tab is never closed.
        assertEquals(1, kitten.tabs().getTabCount());
    }

    /**
     * The frame is brought to the front so the focus request can take effect, and the wait ensures
     * Edit commands then target this component.
     */
    private void focus(Component component) {
        KittenTestSupport.edt(() -> {
            kitten.frame.toFront();
            component.requestFocus();
        });
        KittenTestSupport.waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == component);
    }

    /**
     * Menu 1 is the Edit menu; the item is fired with itself as the event source.
     */
    private void menu(String command) {
        JMenu edit = kitten.frame.getJMenuBar().getMenu(1);
        for (int i = 0; i < edit.getItemCount(); i++) {
            JMenuItem item = edit.getItem(i);
            if (item != null && command.equals(item.getActionCommand())) {
                kitten.action(item, command);
                return;
            }
        }
        throw new AssertionError(command);
    }

    @Test
    public void editMenuActsOnTheFocusedPaneAndTheResultTable() throws Exception {
        KittenTestSupport.edt(() -> pane().setText("select 'a' as x, 'b' as y union select 'c', 'd';"));
        focus(pane());
        menu("m2#SelectAll");
        menu("m2Cut");
        assertEquals("", pane().getText());
        // Paste restores the text that Cut placed on the system clipboard.
        menu("m2Paste");
        assertEquals("select 'a' as x, 'b' as y union select 'c', 'd';", pane().getText());

        JTextField maxRows = kitten.frame.getKittenNorthPanel().getMaxRowsField();
        focus(maxRows);
        menu("m2#SelectAll");
        // The same Paste now goes into the focused max-rows field instead of the SQL pane.
        menu("m2Paste");
        assertTrue(maxRows.getText().startsWith("select"));

        KittenTestSupport.edt(() -> kitten.tabs().getKittenOutputTextPane().setText("out"));
        focus(kitten.tabs().getKittenOutputTextPane());
        menu("m2Clear");
        assertEquals("", kitten.tabs().getKittenOutputTextPane().getText());

        kitten.connectPostgres();
        kitten.run("select 'a' as x, 'b' as y union select 'c', 'd' order by 1;");
        kitten.action("mSelectAllResults");
        menu("m2Copy");
        // Copying selected result rows puts tab-separated cells on the clipboard, with one line
        // per row.
        assertEquals("a\tb\nc\td\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void undoAndRedoStepOverTheKeywordColouring() throws Exception {
        KittenTestSupport.edt(() -> pane().getDocument().insertString(0, "select", null));
        assertEquals(Color.blue, StyleConstants.getForeground(pane().getStyledDocument().getCharacterElement(0).getAttributes()));
        KittenTestSupport.edt(() -> pane().getDocument().insertString(6, " 1", null));
        // Ctrl Z removes only the typed " 1", so the keyword colouring does not count as an undo
        // step of its own.
        KittenTestSupport.edt(() -> pane().getActionForKeyStroke(KeyStroke.getKeyStroke("ctrl Z")).actionPerformed(null));
        assertEquals("select", pane().getText());
        KittenTestSupport.edt(() -> pane().getActionForKeyStroke(KeyStroke.getKeyStroke("ctrl Y")).actionPerformed(null));
        assertEquals("select 1", pane().getText());

        // Clear leaves an empty text, whose colouring is still one step
        KittenTestSupport.edt(() -> pane().getDocument().insertString(8, " from", null));
        focus(pane());
        menu("m2Clear");
        KittenTestSupport.edt(() -> pane().getActionForKeyStroke(KeyStroke.getKeyStroke("ctrl Z")).actionPerformed(null));
        // Clearing and then undoing once brings back the whole text.
        assertEquals("select 1 from", pane().getText());
        // Offset 10 falls inside "from", which is coloured blue again after the undo.
        assertEquals(Color.blue, StyleConstants.getForeground(pane().getStyledDocument().getCharacterElement(10).getAttributes()));
    }
}
