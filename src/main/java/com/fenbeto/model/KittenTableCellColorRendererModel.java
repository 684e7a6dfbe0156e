/*
 * Colours table cells according to a mode string fixed at construction. In "searchresult" mode a
 * cell turns green when its text matches the search string and white otherwise. In "firstcolumn"
 * mode the selected row turns red and every other row turns yellow. Any other mode keeps the
 * default renderer look.
 */
package com.fenbeto.model;

import com.fenbeto.dao.KittenDao;

import java.awt.Color;
import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class KittenTableCellColorRendererModel extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -1546248429464570357L;
	private String valueField = "";
	private String forWhat;
	private Pattern p;
	private Matcher m;
	private boolean caseSensitive = false;
	private boolean exactMatch = false;
	private KittenDao kittenDao;
	
	public KittenTableCellColorRendererModel(String forWhat) {
		this.forWhat = forWhat;
	}
	
	public KittenTableCellColorRendererModel(KittenDao kittenDao) {
		// Regex matching off means exactMatch on, so the whole cell text must equal the search
		// string.
		this(kittenDao.getSearchString(), "searchresult", 
			 kittenDao.isCaseSensitive(), !kittenDao.isMatchRegex());
		this.kittenDao = kittenDao;
	}
	
	public KittenTableCellColorRendererModel(String valueField, String forWhat, boolean caseSensitive, boolean exactMatch) {
		this.valueField = valueField;
		this.forWhat = forWhat;
		this.caseSensitive = caseSensitive;
		this.exactMatch = exactMatch;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
            				   boolean isSelected, boolean hasFocus, int row, int column) {

		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (forWhat.equals("searchresult")) {
			String compare = null;
			// A null cell is compared as empty text, which keeps toString from being called on
			// null.
			if (value == null) {
				compare = "";
			} else  {
				compare = value.toString();
			}
			if (column >= 0) {
				if (caseSensitive) {
					if (exactMatch) {
						if (compare.equals(valueField)) {
							cell.setBackground(Color.green);
						} else {
							cell.setBackground(Color.white);
                        }
					} else {
						// The pattern is compiled again on every render call. find() succeeds when
						// the pattern matches any part of the text, not only all of it.
						p = KittenCountMatchesModel.compile(valueField, 0);
						m = p.matcher(compare);
						if (m.find()) {
                            cell.setBackground(Color.green);
                        } else {
                            cell.setBackground(Color.white);
                        }
					}
				} else {
					if (exactMatch) {
						if (compare.equalsIgnoreCase(valueField)) {
							cell.setBackground(Color.green);
						} else {
							cell.setBackground(Color.white);
                        }
					} else {
						// The same as the case-sensitive branch, but the CASE_INSENSITIVE flag
						// makes "Cat" and "cat" count as a match.
						p = KittenCountMatchesModel.compile(valueField, Pattern.CASE_INSENSITIVE);
						m = p.matcher(compare);
						if (m.find()) {
                            cell.setBackground(Color.green);
                        } else {
                            cell.setBackground(Color.white);
                        }
					}
				}
			}
		} else if (forWhat.equals("firstcolumn")) {
			// getSelectedRow returns the first selected row, so when several rows are selected
			// only the lowest of them turns red.
			if (row == table.getSelectedRow()){
				cell.setBackground(Color.red);
			} else {
				  cell.setBackground(Color.yellow);
			}
		}
		return cell;
	}
}
