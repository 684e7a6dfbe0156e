/*
 * Starts the application through Kitten.main and inspects the window it shows. The first test
 * checks the title, the menus, the first tab, the default limits, the disabled paging buttons and
 * the export and log directories under kitten in the user's home. The second test checks that an
 * unknown database type ends with exit status 1.
 */
package com.fenbeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenbeto.Kitten;
import java.awt.Frame;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import org.junit.Test;

/**
 * The start: Kitten.main builds the main window from the Spring config for the database type.
 */
public class StartTest {
    @Test
    public void startShowsTheMainWindowWithItsFirstTab() {
        Kitten.main(new String[] {"mariadb"});
        KittenFrame frame = null;
        Frame[] frames = Frame.getFrames();
        // Scans every frame for a showing KittenFrame. If several match, the last one is used.
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] instanceof KittenFrame && frames[i].isShowing()) {
                frame = (KittenFrame) frames[i];
            }
        }
        assertNotNull(frame);
        assertEquals("SQL Kitten", frame.getTitle());
        JMenuBar menu = frame.getJMenuBar();
        String[] menus = {"File", "Edit", "Database", "Actions", "About"};
        for (int i = 0; i < menus.length; i++) {
            JMenu m = menu.getMenu(i);
            assertEquals(menus[i], m.getText());
            for (int j = 0; j < m.getItemCount(); j++) {
                // JMenu.getItem gives null for entries that are not menu items, such as
                // separators. Each real item must have non-empty text.
                assertTrue(m.getItem(j) == null || m.getItem(j).getText().length() > 0);
            }
        }
        assertEquals(1, frame.getKittenTabbedPane().getTabCount());
        assertEquals("1", frame.getKittenTabbedPane().getTitleAt(0).trim());
        // The default limits are 100 rows and 30 seconds.
        assertEquals("100", frame.getKittenNorthPanel().getMaxRows());
        assertEquals("30", frame.getKittenNorthPanel().getMaxSecs());
        java.util.List buttons = KittenTestSupport.find(frame.getKittenTabbedPane().getKittenInnerTablePanel().getComponent(0), JButton.class);
        // All four paging buttons start disabled, since no query has run yet.
        assertEquals(4, buttons.size());
        for (int i = 0; i < buttons.size(); i++) {
            assertFalse(((JButton) buttons.get(i)).isEnabled());
        }
        assertTrue(frame.getKittenInnerTreePanel().isVisible());
        assertTrue(new File(System.getProperty("user.home"), "kitten/export").isDirectory());
        assertTrue(new File(System.getProperty("user.home"), "kitten/log").isDirectory());
        frame.dispose();
    }

    @Test
    public void unknownDatabaseTypeEndsWithStatusOne() {
        // Any type without a configuration must exit with status 1 instead of opening a window.
        assertEquals(1, KittenTestSupport.exitStatus(() -> Kitten.main(new String[] {"nosuchdb"})));
    }
}
