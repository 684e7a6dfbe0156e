package com.fenbeto.utilities;

import com.fenbeto.dao.KittenExportResultDao;
import com.fenbeto.gui.IKittenView;
import com.fenbeto.model.KittenDefaultTreeModel;
import com.thoughtworks.xstream.XStream;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JFileChooser;
import javax.swing.tree.TreePath;

/**
 * Static helpers: words and statements in text, conversion of text to column types, the saved
 * connections as XML, SQL files, export files and sound.
 */
public class KittenUtilities {
    private static Logger log = Logger.getLogger(KittenUtilities.class.getName());

    /**
     * Returns the n-th (1-based) word of the text, or null when there is none. Empty words are
     * skipped; a space as delimiter also splits on tabs and line ends.
     */
    public static String retrieveNthWordInString(String text, int n, String delimiter) {
        if (text == null) {
            return null;
        }
        StringTokenizer tokenizer = new StringTokenizer(text,
                " ".equals(delimiter) ? " \t\n\r\f" : delimiter);
        String word = null;
        for (int i = 0; i < n; i++) {
            if (!tokenizer.hasMoreTokens()) {
                return null;
            }
            word = tokenizer.nextToken();
        }
        return word;
    }

    /**
     * Splits the text on splitChar, except where splitChar stands between two quoteChars. Parts
     * holding only white space are left out; without any other part the array holds one null,
     * which callers read as no statement.
     */
    public static String[] splitStringOnCharacter(String text, char splitChar, char quoteChar) {
        if (text == null) {
            return null;
        }
        List parts = new ArrayList();
        StringBuffer part = new StringBuffer();
        boolean inQuotes = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == quoteChar) {
                inQuotes = !inQuotes;
            }
            if (c == splitChar && !inQuotes) {
                parts.add(part.toString());
                part = new StringBuffer();
            } else {
                part.append(c);
            }
        }
        parts.add(part.toString());
        List result = new ArrayList();
        for (int i = 0; i < parts.size(); i++) {
            if (((String) parts.get(i)).trim().length() > 0) {
                result.add(parts.get(i));
            }
        }
        if (result.isEmpty()) {
            result.add(null);
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * True when the text is empty or holds white space only.
     */
    public static boolean checkOnlySpaces(String text) {
        return text != null && text.trim().length() == 0;
    }

    /**
     * Converts text to the Java class that JDBC gives for a column; other values and unknown
     * classes pass unchanged, blank text for a non-text column gives null.
     * @param value the value, mostly text typed by the user
     * @param className the column's class name, e.g. java.lang.Integer
     * @throws SQLException when the text cannot be converted to that class
     */
    public static Object convertObject(Object value, String className) throws SQLException {
        if (!(value instanceof String) || className == null
                || "java.lang.String".equals(className)) {
            return value;
        }
        String text = ((String) value).trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            if ("java.lang.Integer".equals(className)) {
                return Integer.valueOf(text);
            } else if ("java.lang.Long".equals(className)) {
                return Long.valueOf(text);
            } else if ("java.lang.Short".equals(className)) {
                return Short.valueOf(text);
            } else if ("java.lang.Byte".equals(className)) {
                return Byte.valueOf(text);
            } else if ("java.lang.Double".equals(className)) {
                return Double.valueOf(text);
            } else if ("java.lang.Float".equals(className)) {
                return Float.valueOf(text);
            } else if ("java.math.BigDecimal".equals(className)) {
                return new BigDecimal(text);
            } else if ("java.math.BigInteger".equals(className)) {
                return new BigInteger(text);
            } else if ("java.lang.Boolean".equals(className)) {
                return Boolean.valueOf(text.equals("1") || text.equalsIgnoreCase("true"));
            } else if ("java.sql.Date".equals(className)) {
                return java.sql.Date.valueOf(text);
            } else if ("java.sql.Time".equals(className)) {
                return java.sql.Time.valueOf(text);
            } else if ("java.sql.Timestamp".equals(className)) {
                return java.sql.Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text);
            }
        } catch (IllegalArgumentException e) {
            throw new SQLException("Cannot convert '" + text + "' to " + className, e);
        }
        return value;
    }

    /**
     * Returns the name of the data holder (e.g. the table) that the path points to, or null when
     * it points to none.
     * @param includeSchema true: the name is preceded by its schema and a dot, unless the schema
     *            is only a placeholder
     */
    public static String getSelectedDataHolderPath(KittenDefaultTreeModel treeModel,
            TreePath path, boolean includeSchema) {
        if (path == null || path.getPathCount() < 5) {
            return null;
        }
        String dataHolder = path.getPathComponent(4).toString();
        if (includeSchema && !treeModel.isFakeSchemaName()) {
            return path.getPathComponent(2).toString() + "." + dataHolder;
        }
        return dataHolder;
    }

    /**
     * Reads a list of objects from an XML file; null when there is no such file or it cannot be
     * read.
     */
    public static List readXml2ObjectList(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return (List) new XStream().fromXML(in);
        } catch (Exception e) {
            log.warning("Could not read " + path + "..." + e);
            return null;
        }
    }

    /**
     * Writes the values of the map as a list to the file of that name in ~/kitten, where
     * readXml2ObjectList reads it at the next start.
     */
    public static void writeObjects2Xml(HashMap objects, String fileName) {
        try (FileOutputStream out = new FileOutputStream(kittenDir() + fileName)) {
            new XStream().toXML(new ArrayList(objects.values()), out);
        } catch (Exception e) {
            log.warning("Could not write " + fileName + "..." + e);
        }
    }

    /**
     * Lets the user choose a SQL file and shows its text in the SQL pane.
     */
    public static void openFile(IKittenView kittenView, KittenProperties kittenProperties) {
        JFileChooser chooser = new JFileChooser(kittenDir() + "scripts");
        chooser.setDialogTitle(kittenProperties.getApplicationProperty("mOpen"));
        if (chooser.showOpenDialog(kittenView.getParentFrame()) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                kittenView.writeOpenFile2Screen(readFile(file));
                kittenView.setOpenedFile(file.getAbsolutePath());
            } catch (IOException io) {
                log.warning("Could not open " + file + "..." + io);
            }
        }
    }

    /**
     * Writes the SQL pane's text to the opened file, or asks for a file when none is open.
     */
    public static void saveFile(IKittenView kittenView, KittenProperties kittenProperties) {
        String openedFile = kittenView.getOpenedFile();
        if (openedFile == null || "".equals(openedFile)) {
            saveAsFile(kittenView, kittenProperties, kittenProperties.getApplicationProperty("mSaveAs"));
        } else {
            writeFile(kittenView, new File(openedFile));
        }
    }

    /**
     * Lets the user choose a file and writes the SQL pane's text to it.
     */
    public static void saveAsFile(IKittenView kittenView, KittenProperties kittenProperties,
            String title) {
        JFileChooser chooser = new JFileChooser(kittenDir() + "scripts");
        chooser.setDialogTitle(title);
        if (chooser.showSaveDialog(kittenView.getParentFrame()) == JFileChooser.APPROVE_OPTION) {
            writeFile(kittenView, chooser.getSelectedFile());
        }
    }

    /**
     * Shows the opened file's text again, dropping the edits that were not saved.
     */
    public static void revertFile(IKittenView kittenView, KittenProperties kittenProperties) {
        String openedFile = kittenView.getOpenedFile();
        if (openedFile != null && !"".equals(openedFile)) {
            try {
                kittenView.writeOpenFile2Screen(readFile(new File(openedFile)));
                kittenView.setOpenedFile(openedFile);
            } catch (IOException io) {
                log.warning("Could not revert " + openedFile + "..." + io);
            }
        }
    }

    /**
     * Writes every row of the export, its values joined by the separator, one line per row.
     */
    public static void saveExportFile(KittenProperties kittenProperties,
            KittenExportResultDao kittenExportResultDao) {
        try (PrintWriter out = new PrintWriter(kittenExportResultDao.getPath())) {
            Vector rows = kittenExportResultDao.getResults();
            for (int i = 0; i < rows.size(); i++) {
                Vector row = (Vector) rows.get(i);
                StringBuffer line = new StringBuffer();
                for (int j = 0; j < row.size(); j++) {
                    if (j > 0) {
                        line.append(kittenExportResultDao.getSeparator());
                    }
                    line.append(row.get(j));
                }
                out.println(line);
            }
            log.info("Exported " + rows.size() + " row(s) to " + kittenExportResultDao.getPath());
        } catch (IOException io) {
            log.warning("Could not export to " + kittenExportResultDao.getPath() + "..." + io);
        }
    }

    /**
     * Plays the sound when the user property soundOn is true. Without a sound device it only logs.
     */
    public static void playAudioFile(InputStream stream, KittenProperties kittenProperties) {
        if (!"true".equals(kittenProperties.getUserProperty("soundOn"))) {
            return;
        }
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(stream)));
            clip.start();
        } catch (Exception e) {
            log.warning("Cannot play sound..." + e);
        }
    }

    private static String kittenDir() {
        return System.getProperty("user.home") + File.separator + "kitten" + File.separator;
    }

    private static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
    }

    private static void writeFile(IKittenView kittenView, File file) {
        try {
            Files.write(file.toPath(), kittenView.getScreenText2Save2File().getBytes(Charset.defaultCharset()));
            kittenView.setOpenedFile(file.getAbsolutePath());
        } catch (IOException io) {
            log.warning("Could not save " + file + "..." + io);
        }
    }
}
