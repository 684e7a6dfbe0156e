package com.fenbeto.gui;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.undo.CompoundEdit;

/**
 * The document of the SQL pane: SQL keywords are coloured whenever the text changes. The colouring
 * of one change is a single undoable edit, following the edit of the text itself.
 */
public class KittenSyntaxDocument extends DefaultStyledDocument {
    private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {"select", "from",
            "where", "insert", "into", "values", "update", "set", "delete", "create", "alter",
            "drop", "table", "view", "index", "and", "or", "not", "null", "order", "group", "by",
            "having", "join", "on", "as", "distinct", "commit", "rollback", "function",
            "procedure", "trigger", "begin", "end", "declare", "return", "returns", "in", "is",
            "like", "between", "union", "primary", "key", "references", "default", "call"}));
    private static final Pattern WORD = Pattern.compile("[A-Za-z_]+");
    private SimpleAttributeSet normal = new SimpleAttributeSet();
    private SimpleAttributeSet keyword = new SimpleAttributeSet();
    /** Collects the edits of one colouring while it runs. */
    private CompoundEdit colouring;

    public KittenSyntaxDocument() {
        StyleConstants.setForeground(normal, Color.black);
        StyleConstants.setForeground(keyword, Color.blue);
        StyleConstants.setBold(keyword, true);
    }

    public void insertString(int offset, String text, AttributeSet a) throws BadLocationException {
        super.insertString(offset, text, a);
        colourKeywords();
    }

    public void remove(int offset, int length) throws BadLocationException {
        super.remove(offset, length);
        colourKeywords();
    }

    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        if (colouring != null) {
            colouring.addEdit(e.getEdit());
        } else {
            super.fireUndoableEditUpdate(e);
        }
    }

    /**
     * Colours the keywords of the whole text, as one undoable edit.
     */
    private void colourKeywords() throws BadLocationException {
        // Significant even when empty (empty text), so that it always counts as one undo step.
        colouring = new CompoundEdit() {
            public boolean isSignificant() {
                return true;
            }
        };
        try {
            String text = getText(0, getLength());
            setCharacterAttributes(0, text.length(), normal, true);
            Matcher m = WORD.matcher(text);
            while (m.find()) {
                if (KEYWORDS.contains(m.group().toLowerCase())) {
                    setCharacterAttributes(m.start(), m.end() - m.start(), keyword, true);
                }
            }
        } finally {
            CompoundEdit edit = colouring;
            colouring = null;
            edit.end();
            super.fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
        }
    }
}
