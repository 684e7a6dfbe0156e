package com.fenbeto.model;

import com.fenbeto.dao.KittenDao;
import java.util.regex.Pattern;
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
            pattern = caseSensitive ? Pattern.compile(searchString)
                    : Pattern.compile(searchString, Pattern.CASE_INSENSITIVE);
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
}
