package com.fenbeto.model;

import com.fenbeto.dao.KittenDao;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import javax.swing.table.TableModel;

/**
 * Counts the cells of a result that the search renderer colours green.
 */
public class KittenCountMatchesModel {
    private KittenDao kittenDao;

    public KittenCountMatchesModel(KittenDao kittenDao) {
        this.kittenDao = kittenDao;
    }

    /**
     * Counts the matching cells of every column but the "#" column.
     * @param tableModel the result
     * @param searchString the text or regular expression searched for
     * @param caseSensitive whether case counts
     * @param exactMatch true: the whole cell must equal the text; false: the expression is found in the cell
     * @return int the number of matching cells
     */
    public int count(TableModel tableModel, String searchString, boolean caseSensitive,
            boolean exactMatch) {
        Pattern pattern = null;
        if (!exactMatch) {
            pattern = compile(searchString, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
        }
        int counts = 0;
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (int col = 1; col < tableModel.getColumnCount(); col++) {
                Object value = tableModel.getValueAt(row, col);
                String compare = value == null ? "" : value.toString();
                boolean match;
                if (exactMatch) {
                    match = caseSensitive ? compare.equals(searchString)
                            : compare.equalsIgnoreCase(searchString);
                } else {
                    match = pattern.matcher(compare).find();
                }
                if (match) {
                    counts++;
                }
            }
        }
        return counts;
    }

    /**
     * Compiles the regular expression searched for. Text that is no regular expression, such as
     * an unbalanced bracket, is searched for as it is written.
     * @param searchString the text or regular expression searched for
     * @param flags the flags of Pattern.compile
     * @return Pattern the pattern to find in each cell
     */
    public static Pattern compile(String searchString, int flags) {
        try {
            return Pattern.compile(searchString, flags);
        } catch (PatternSyntaxException e) {
            return Pattern.compile(Pattern.quote(searchString), flags);
        }
    }
}
