package com.fenbeto.gui;

import com.fenbeto.model.KittenCountMatchesModel;

import java.awt.Color;
import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <P>Colors table cells. For "searchresult" cells matching the searched value are
 * shown green and others white; for "firstcolumn" the selected row is shown red
 * and the other rows yellow.</P>
 */
public class KittenTableCellColorRenderer extends DefaultTableCellRenderer 
{
	private static final long serialVersionUID = -1546248429464570357L;
	private String     valueField = "";
	private String     forWhat    = "";
	
	private Pattern    p;
	private Matcher    m;
	private boolean caseSensitive = false;
	private boolean exactMatch = false;
	
	public KittenTableCellColorRenderer(String forWhat)
	{
		this.forWhat = forWhat;
	}

	public KittenTableCellColorRenderer(String valueField,String forWhat,boolean caseSensitive,boolean exactMatch)
	{
		this.valueField = valueField;
		this.forWhat = forWhat;
		this.caseSensitive = caseSensitive;
		this.exactMatch = exactMatch;
	}
	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
	{
		// The superclass sets text and default colours first. The background chosen below
		// overrides them only for the "searchresult" and "firstcolumn" modes.
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if( forWhat.equals("searchresult") )
		{
			String compare = null;
			if( value == null )
			{
				// A null cell is compared as empty text.
				compare = "";
			}
			else
			{
				compare = value.toString();
			}
			if( column >= 0 )
			{
				if( caseSensitive )
				{
					if( exactMatch )
					{
						// Compare entire field matches what was searched for  
						if( compare.equals(valueField) )
						{
							cell.setBackground(Color.green); 
						}
						else
						{
							cell.setBackground(Color.white); 
						}
					}
					else
					{
						// Compare if value entered matches anything in table; text that is no
						// regular expression is searched for as it is written
						p = KittenCountMatchesModel.compile(valueField, 0);
						m = p.matcher(compare);
						// find() accepts a match anywhere in the text, so "it" colours "kitten"
						// green.
						if( m.find() )
						{
							cell.setBackground(Color.green);
						}
						else
						{
							cell.setBackground(Color.white);
						}
					}
				}
				else
				{
					if( exactMatch )
					{
						// Compare entire field matches what was searched for
						if( compare.equalsIgnoreCase(valueField) )
						{
							cell.setBackground(Color.green);
						}
						else
						{
							cell.setBackground(Color.white);
						}
					}
					else
					{
						// Compare if value entered matches anything in table
						p = KittenCountMatchesModel.compile(valueField,Pattern.CASE_INSENSITIVE);
						m = p.matcher(compare);
						if( m.find() )
						{
							cell.setBackground(Color.green);
						}
						else
						{
							cell.setBackground(Color.white);
						}
					}
				}
			}
		}
		else 
		if( forWhat.equals("firstcolumn") )
		{
			// getSelectedRow returns the first selected row, or -1 when nothing is selected, so at
			// most one row is red.
			if( row == table.getSelectedRow() )
			{
				cell.setBackground(Color.red);
			}
			else
			{
				cell.setBackground(Color.yellow);
			}
		}
		return cell;
	}
}
