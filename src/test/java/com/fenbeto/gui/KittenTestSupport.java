package com.fenbeto.gui;

import com.fenbeto.KittenController;
import com.fenbeto.utilities.KittenProperties;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Builds SQL Kitten from its Spring config as Kitten does, and drives it as a user would: through
 * the controller's action commands, the dialogs' fields and the option panes.
 */
public class KittenTestSupport {
    public final ClassPathXmlApplicationContext context;
    public final KittenProperties properties;
    public final KittenController controller;
    public final KittenFrame frame;
    public final KittenView view;

    /**
     * Starts the program for the database type (null: the default one).
     */
    public KittenTestSupport(String databaseType) {
        context = new ClassPathXmlApplicationContext("kitten-springconfig.xml");
        properties = (KittenProperties) context.getBean("kittenProperties");
        properties.loadAllProperties(databaseType);
        controller = (KittenController) context.getBean("kittenController");
        frame = (KittenFrame) context.getBean("kittenFrame");
        view = (KittenView) context.getBean("kittenView");
    }

    public void action(String command) {
        action(this, command);
    }

    public void action(Object source, String command) {
        edt(() -> controller.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command)));
    }

    /**
     * Runs the code on the event dispatch thread, as Swing's own events run, and waits for it.
     */
    public static void edt(ThrowingRunnable code) {
        if (SwingUtilities.isEventDispatchThread()) {
            runThrowing(code);
            return;
        }
        try {
            SwingUtilities.invokeAndWait(() -> runThrowing(code));
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw (Error) e.getCause();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void runThrowing(ThrowingRunnable code) {
        try {
            code.run();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * Connects through the new connection dialog.
     */
    public void connect(String user, String password, String database, String port) {
        action("m3OpenConnection");
        List fields = textFields(frame.getKittenConnectionDialog());
        String[] values = {user, password, database, "127.0.0.1", port};
        edt(() -> {
            for (int i = 0; i < values.length; i++) {
                ((JTextField) fields.get(i)).setText(values[i]);
            }
        });
        action("dNewConnection");
    }

    /**
     * The database types, for tests that run against both servers.
     */
    public static java.util.Collection bothTypes() {
        return java.util.Arrays.asList(new Object[][] {{"postgresql"}, {"mariadb"}});
    }

    /**
     * Connects to the local server of the database type in use.
     */
    public void connectToUsedType() {
        if ("mariadb".equals(properties.getUsedDatabase())) {
            connectMariaDb();
        } else {
            connectPostgres();
        }
    }

    public void connectPostgres() {
        connect("postgres", "", "test", "5432");
    }

    public void connectMariaDb() {
        connect("root", "", "test", "3306");
    }

    public KittenTabbedPane tabs() {
        return frame.getKittenTabbedPane();
    }

    public String output() {
        return tabs().getKittenOutputTextPane().getText();
    }

    /**
     * Puts the SQL into the pane of the selected tab, runs it with the command (m3ExecuteStatement
     * or mExecuteAll) and waits until the tab no longer runs.
     */
    public String run(String sql, String command) {
        edt(() -> {
            tabs().getKittenSQLTextPane().setText(sql);
            tabs().getKittenSQLTextPane().setCaretPosition(0);
        });
        return runPane(command);
    }

    public String run(String sql) {
        return run(sql, "m3ExecuteStatement");
    }

    /**
     * Runs what the SQL pane holds and waits for the tab to stop running.
     */
    public String runPane(String command) {
        edt(() -> tabs().getKittenOutputTextPane().setText(""));
        action(command);
        waitFor(() -> !view.isDatabaseUIRunning());
        return output();
    }

    /**
     * Runs the action on another thread, waits for the option pane it shows and closes it.
     * @return the message of the option pane
     */
    public String message(Runnable action) {
        JDialog dialog = dialogOf(action, JOptionPane.class);
        JOptionPane pane = (JOptionPane) find(dialog, JOptionPane.class).get(0);
        edt(() -> dialog.dispose());
        return String.valueOf(pane.getMessage());
    }

    /**
     * Runs the action on another thread and answers the file chooser it opens with the file.
     */
    public void choose(Runnable action, File file) {
        Thread thread = new Thread(action);
        JDialog dialog = startAndFind(thread, JFileChooser.class);
        JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class).get(0);
        for (int i = 0; i < 60 && thread.isAlive(); i++) {
            SwingUtilities.invokeLater(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
            join(thread, 500);
        }
    }

    public JDialog dialogOf(Runnable action, Class content) {
        Thread thread = new Thread(action);
        return startAndFind(thread, content);
    }

    private JDialog startAndFind(Thread thread, Class content) {
        thread.start();
        final JDialog[] found = new JDialog[1];
        waitFor(() -> (found[0] = visibleDialog(content)) != null);
        return found[0];
    }

    /**
     * The visible dialog holding a component of the class, or null.
     */
    public static JDialog visibleDialog(Class content) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof JDialog && windows[i].isShowing()
                    && !find(windows[i], content).isEmpty()) {
                return (JDialog) windows[i];
            }
        }
        return null;
    }

    public static List textFields(Container container) {
        return find(container, JTextField.class);
    }

    public static List find(Component component, Class type) {
        List found = new ArrayList();
        if (type.isInstance(component)) {
            found.add(component);
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                found.addAll(find(children[i], type));
            }
        }
        return found;
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void join(Thread thread, long millis) {
        try {
            thread.join(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the action, which is to end the program, and returns the exit status it asked for.
     */
    public static int exitStatus(Runnable action) {
        final Integer[] status = new Integer[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission permission) {
            }

            public void checkExit(int code) {
                if (status[0] == null) {
                    status[0] = code;
                }
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit asked for
        } finally {
            System.setSecurityManager(before);
        }
        if (status[0] == null) {
            throw new AssertionError("the program did not exit");
        }
        return status[0];
    }

    public void close() {
        action("m3CloseConnection");
        edt(() -> {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                windows[i].dispose();
            }
        });
        context.close();
    }
}
