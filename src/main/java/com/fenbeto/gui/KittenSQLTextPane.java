/*
 * An editable SQL pane that installs a syntax document, a right-click menu of seven commands,
 * Ctrl+Z and Ctrl+Y undo and redo, and drop support. Text passed to setText becomes the baseline.
 * Once addDocumentListener has been called, every document change compares the current text to
 * that baseline and records on the shared response object whether the text differs. As an
 * Observer, the pane receives drop DAOs and either replaces all text or inserts at the caret. Menu
 * items only carry action commands; the handler is supplied later through
 * popupMenuActionListeners, which must run after the constructor has created the items.
 */
package com.fenbeto.gui;

import com.fenbeto.dao.KittenDropSQLTextDao;
import com.fenbeto.responses.KittenResponse2SQLText;
import com.fenbeto.utilities.KittenProperties;

import java.awt.Color;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * The SQL text pane with popup menu and undo/redo support.
 *
 */
public class KittenSQLTextPane extends KittenAbstractTextPane implements IKittenPopup, 
IKittenLayoutIssues, Observer {
	private static Logger log = Logger.getLogger(KittenSQLTextPane.class.getName());
    private KittenProperties kittenProperties;
    /**
     * Seven slots, one per column of menuItems, so adding a command means growing both.
     */
    private JMenuItem[] menuItemArray = new JMenuItem[7];
    /**
     * Row 0 holds the fixed action commands and row 1 the localized labels, matched by index.
     */
    private String[][] menuItems;
    private KittenSyntaxDocument kittenSyntaxDocument;
    private StyledDocument standardStyledDocument;
    private KittenResponse2SQLText response2This = new KittenResponse2SQLText();
    /**
     * Baseline for change detection. It stays null until setText is first called, and while it is
     * null no change is reported.
     */
    private String originalTextAfterOpeningFile = null;
    /**
     * Guard so that repeated calls to addDocumentListener register at most one listener.
     */
    private boolean documentListenerAdded = false;
    
    public KittenSQLTextPane(KittenProperties kittenProperties, 
            KittenSyntaxDocument kittenSyntaxDocument) {
        this.kittenProperties = kittenProperties;
        this.kittenSyntaxDocument = kittenSyntaxDocument;
        // Captured before setStyledDocument so the default document is kept rather than lost.
        standardStyledDocument = this.getStyledDocument();
        this.setStyledDocument(kittenSyntaxDocument);
        menuItems = new String[][]{{"m2Cut", "m2Copy", "m2Paste", "m3ExecuteStatement", 
        "mExecuteAll", "m2#SelectAll", "m2Clear"}, 
        {kittenProperties.getApplicationProperty("mCut"), 
        kittenProperties.getApplicationProperty("mCopy"), 
        kittenProperties.getApplicationProperty("mPaste"), 
        kittenProperties.getApplicationProperty("mExecuteSQLLabel"), 
        kittenProperties.getApplicationProperty("mExecuteAll"), 
        kittenProperties.getApplicationProperty("mSelectAll"), 
        kittenProperties.getApplicationProperty("mClear")}};
        // Called only after menuItems is filled, because makePopupMenu reads both of its rows.
        this.makePopupMenu();
        // add undo functionality via <Ctrl><Z> and <Ctrl><Y>
        UndoManager manager = new UndoManager();
        // getDocument now returns the syntax document installed above, so the manager records
        // edits to that document. Registering before setStyledDocument would have attached it to
        // the replaced default document.
        this.getDocument().addUndoableEditListener(manager);
        Action undoAction = new UndoAction(this, manager);
        Action redoAction = new RedoAction(this, manager);
        // WHEN_FOCUSED means the undo and redo shortcuts work only while this pane has keyboard
        // focus.
        this.registerKeyboardAction(undoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Z,
           InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED) ;
        this.registerKeyboardAction(redoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Y, 
        InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
    }

    public void makePopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < menuItems[0].length; i++) {
            // use menuItems[1][] to set labels. the [1] gives the second row, labels
            menuItemArray[i] = new JMenuItem(menuItems[1][i]);
            menuItemArray[i].setBackground(Color.lightGray);
            menuItemArray[i].setFont(IKittenLayoutIssues.menuFont);
            // Separators go before items 3 and 5. This groups cut, copy and paste; then the two
            // execute commands; then select-all and clear.
            if (i == 3 || i == 5) popup.addSeparator();
            popup.add(menuItemArray[i]);
        }
        MouseListener popupListener = new PopupListener(popup);
        this.addMouseListener(popupListener);
    }

    /**
     * Stores the given text as the baseline after super.setText has run. Document events fired
     * during that call therefore still compare against the previous baseline. Drops handled in
     * update also pass through here and reset the baseline.
     */
    public void setText(String text) {
        super.setText(text);
        this.originalTextAfterOpeningFile = text;
    }
    
    protected void addDocumentListener() {
        if (!this.documentListenerAdded) {
            this.getDocument().addDocumentListener(new KittenDocumentListener());
            this.documentListenerAdded = true;
        }
    }
    
    /**
     * Each item takes its command from row 0; for example, the fourth item fires
     * "m3ExecuteStatement". One listener serves all seven items and must switch on the command.
     */
    protected void popupMenuActionListeners(ActionListener al) {
        for (int i = 0; i < menuItems[0].length; i++) {
            // use menuItems[0][] to set action commands. the [0] gives the first row, fixed values
            menuItemArray[i].setActionCommand(menuItems[0][i]);
            menuItemArray[i].addActionListener(al);
        }
    }
    
    protected int getInitPosition() {
        return this.getCaretPosition();
    }
    
    /**
     * Declared as an inner class so it can read the enclosing pane's baseline and response object.
     * All three callbacks, including attribute-only changes, rerun the full text comparison.
     */
    class KittenDocumentListener implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
            setTextChangedOrNot();
        }
        public void removeUpdate(DocumentEvent e) {
            setTextChangedOrNot();
        }
        public void insertUpdate(DocumentEvent e) {
            setTextChangedOrNot();
        }
        
        private void setTextChangedOrNot() {
            if (originalTextAfterOpeningFile != null) {
                // Compares the whole text on every event. An edit that restores the baseline
                // exactly, such as typing a character and deleting it, reports the text as
                // unchanged again.
                if (originalTextAfterOpeningFile.equals(getText())) {
                    response2This.setTextChanged(false);
                } else {
                    response2This.setTextChanged(true);
                }
            }
        }
    }
    
    public static class RedoAction extends AbstractAction {
        private UndoManager manager;
        private final KittenSQLTextPane kittenSQLTextPane;

        public RedoAction(KittenSQLTextPane pane, UndoManager manager) {
            this.kittenSQLTextPane = pane;
            this.manager = manager;
        }
        /**
         * Performs up to two redo steps per keystroke. If the first succeeds and the second has
         * nothing left, the CannotRedoException is swallowed and the first step stays applied; if
         * the first fails, nothing changes.
         */
        public void actionPerformed(ActionEvent evt) {
            try {
                manager.redo() ;
                // redo again if next edit was for color highlights
                manager.redo() ;
            }
            catch (CannotRedoException e) {
            }
        }
    }

    public static class UndoAction extends AbstractAction {
        private UndoManager manager;
        private final KittenSQLTextPane kittenSQLTextPane;

        public UndoAction(KittenSQLTextPane pane, UndoManager manager) {
            this.kittenSQLTextPane = pane;
            this.manager = manager;
        }
        /**
         * Performs up to two undo steps per keystroke. A CannotUndoException on either step ends
         * the action silently, keeping any step already undone.
         */
        public void actionPerformed(ActionEvent evt) {
            try {
                manager.undo();
                // undo once more if current edit was for color highlights too
                manager.undo();
            }
            catch (CannotUndoException e) {
            }
        }
    }

    /**
     * @param dropTargetListener
     */
    protected void dropTargetListeners(DropTargetListener dropTargetListener) {
        // The DropTarget constructor registers itself on this component, so the new object needs
        // no reference; the listener then receives drag-and-drop events over the pane.
        new DropTarget(this, dropTargetListener);
    }

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable observable, Object object) {
        // Ignores any argument that is not a KittenDropSQLTextDao. Without the cursor flag, the
        // dropped text replaces everything through setText, which also resets the change baseline.
        if (object != null && object instanceof KittenDropSQLTextDao) {
            KittenDropSQLTextDao kittenDropSQLTextDao = (KittenDropSQLTextDao) object;
            if (!kittenDropSQLTextDao.isDropAtCursorLocation()) {
                this.setText(kittenDropSQLTextDao.getDropSQLText());                
            } else {
                try {
                    // Inserts at the caret with no attributes. If the caret offset is invalid, the
                    // catch replaces the whole text instead: with a leading newline when the pane
                    // already had content, and without one when it was empty.
                    this.getDocument().insertString(this.getCaretPosition(), 
                    kittenDropSQLTextDao.getDropSQLText(), null);
                } catch (BadLocationException be) {
                    if (this.getText() != null && !this.getText().equals("")) {
                        // here text with content should be there, if not then let it through
                        this.setText("\n" + kittenDropSQLTextDao.getDropSQLText());
                    } else {
                        this.setText(kittenDropSQLTextDao.getDropSQLText());
                    }
                }
            }
        }
	}

    /**
     * @return Returns the response2SQLTextChanged.
     */
    protected KittenResponse2SQLText getResponse2SQLTextChanged() {
        return response2This;
    }

}
