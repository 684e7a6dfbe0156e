package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.dao.KittenResultDao;
import com.fenbeto.model.KittenTableCellColorRendererModel;
import com.fenbeto.utilities.KittenProperties;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Main table for data.
 */
@SuppressWarnings("serial")
public class KittenTable extends JTable implements IKittenPopup, Observer, BeanFactoryAware, IKittenLayoutIssues {
	private KittenProperties kittenProperties;

	/** one or more popup menu items  */
	private JMenuItem menuItemArray[] = new JMenuItem[4];

	/** popup menu action commands and labels */
	private String menuItems[][];

	/** colors the first column of the table */
	private KittenTableCellColorRendererModel colorRenderer;
	/** renders a cell with a button. Used for images */
	private KittenTableCellButtonRenderer buttonRenderer;

	/** columns with the following index cannot have popup menu. The - 1 skips the first column */
	private ArrayList forbiddenColumnsForPopup;
	
	/** the first column of the table */
	private int firstColWidth = 35;
	/** number of frozen columns */
	private int fixedColumns = 1;
	/** the width of the columns */
	private int colWidth;

	/** Spring container */
	private BeanFactory beanFactory;

	/** dialog showing the content of a single cell */
	private KittenPopupTableCellDialog kittenPopupTableCellDialog;
	/** the associated table model for this table */
	private com.fenbeto.model.KittenDefaultTableModel tableModel;
	/** scroll pane holding this table **/
	private KittenScrollPane kittenScrollPane;

	private JButton[] buttonArray = new JButton[1];

	private String[][] buttons;


	public KittenTable(KittenProperties kittenProperties) {
		super();
		this.kittenProperties = kittenProperties;
		this.setCellSelectionEnabled(true);
		
		// Row 0 holds action commands and row 1 the matching labels.
		buttons = new String[][] {{"tableTextPopupOk"},
				{kittenProperties.getApplicationProperty("okLabel")}};
		// One button per column of buttons, for buttonActionListeners and buttonKeyListeners.
		for (int i = 0; i < buttons[0].length; i++) {
			buttonArray[i] = new JButton(buttons[1][i]);
		}
		// Row 0 holds action commands and row 1 labels, paired by index. The column count must not
		// exceed the four slots of menuItemArray.
		this.menuItems = new String[][] {
				{"m2Copy", "showTablePopup",
						"mSelectAllResults",
						"m4ExportSelection"},
				{kittenProperties.getApplicationProperty("mCopy"),
						kittenProperties.getApplicationProperty("mPopupOpenPanel"),
						kittenProperties.getApplicationProperty("mSelectAllResults"),
						kittenProperties.getApplicationProperty("exportResultsLabel")}};
		
		// defaultColumnSize must be numeric, otherwise construction throws NumberFormatException.
		colWidth = Integer.parseInt(kittenProperties.getApplicationProperty("defaultColumnSize"));

		MouseListener tableListener = new TableListener(this);
		this.addMouseListener(tableListener);

		makePopupMenu();

	}


	/** double click toggles cell/row selection, triple click selects all rows */
	static class TableListener extends MouseAdapter {
		private final KittenTable kittenTable;
		TableListener(KittenTable table) {
			this.kittenTable = table;
		}
	    public void mousePressed(MouseEvent e) {  

			// A triple click also delivers presses with counts 1 and 2, so the double-click toggle
			// runs before the triple-click branch.
			if (e.getClickCount() == 2)
				if (kittenTable.getCellSelectionEnabled()) {
					// setCellSelectionEnabled(false) clears both row and column selection. Row
					// selection alone is then switched back on.
					kittenTable.setCellSelectionEnabled(false);
					kittenTable.setRowSelectionAllowed(true);
				}
				else
					kittenTable.setCellSelectionEnabled(true);

			if (e.getClickCount() == 3) {
				kittenTable.setCellSelectionEnabled(false);
				kittenTable.setRowSelectionAllowed(true);
				// Expects at least one row. With none, JTable rejects the interval 0..-1 with
				// IllegalArgumentException.
				kittenTable.setRowSelectionInterval(0, kittenTable.getModel().getRowCount() - 1);
			}
	    }  
	}	


	/**
	 * Builds the popup menu from "menuItems" and attaches it to the table.
	 */
	public void makePopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		// iterate through the array "menuItems" and construct the menu
		for (int i = 0; i < menuItems[0].length; i++) {
			// The labels come from row 1. Action commands are attached only when
			// popupMenuActionListeners runs.
			menuItemArray[i] = new JMenuItem(menuItems[1][i]);
			menuItemArray[i].setBackground(Color.lightGray);
			popup.add(menuItemArray[i]);
		}
		MouseListener popupListener = new IKittenPopup.PopupListener(popup);
		addMouseListener(popupListener);
	}


	/**
	 * Registers the listener for the popup menu items defined by the variable
	 * "menuItems"
	 * 
	 * @param al
	 *            is the reference of the Object to handle popup action events
	 */
	protected void popupMenuActionListeners(ActionListener al) {

		for (int i = 0; i < menuItems[0].length; i++) {
			menuItemArray[i].setActionCommand(menuItems[0][i]);
			menuItemArray[i].addActionListener(al);
			menuItemArray[i].setFont(menuFont);
		}
	}


	/**
	 * Sets the table model and the correct renderer for each column:
	 * kittenTableCellColorRendererModel (colors first column),
	 * kittenTableCellButtonRenderer and KittenTableButtonEditor (image columns).
	 * Optionally freezes the first column as row header.
	 * 
	 * @param tableModel
	 *            the table model
	 * @param kittenScrollPane
	 *            the scroll pane showing the table
	 */
	public void setTableModel(com.fenbeto.model.KittenDefaultTableModel tableModel, KittenScrollPane kittenScrollPane) {

		if (tableModel != null) {
			this.tableModel = tableModel;

			// Rebuilt for every model, so the indices of a previous result never carry over.
			this.forbiddenColumnsForPopup = new ArrayList();
			this.setModel(tableModel);

			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				TableColumn col = this.getColumnModel().getColumn(i);

				// A new renderer is built for every column, and the field keeps the last one. The
				// frozen column below reuses it; all of them are built with "firstcolumn".
				colorRenderer = new KittenTableCellColorRendererModel("firstcolumn");
				if (i == 0) {
					col.setCellRenderer(colorRenderer);
					col.setPreferredWidth(firstColWidth);
					// The first column starts at firstColWidth (35) pixels and never grows beyond
					// 50.
					col.setMaxWidth(50);
				}

				else if (tableModel.getColumnClass(i) == ImageIcon.class) {
					buttonRenderer = new KittenTableCellButtonRenderer("View image");
					col.setCellRenderer(buttonRenderer);
					// don't want popup menu on images
					forbiddenColumnsForPopup.add(new Integer(i - 1));
					// action event when button is pushed. Called from KittenTableButtonEditor
					col.setCellEditor(new KittenTableButtonEditor(new JCheckBox()));
				}

				else if (tableModel.getColumnClass(i) == String.class) {
					col.setPreferredWidth(colWidth);
				}

				else {
					col.setPreferredWidth(colWidth);
				}

			}
			// With auto-resize off, the preferred widths hold and a horizontal scrollbar appears
			// instead of squeezing the columns.
			this.setAutoResizeMode(AUTO_RESIZE_OFF);

			// The property must be present; comparing a missing value throws NullPointerException.
			// Only the exact text "true" freezes the column.
			if (kittenProperties.getApplicationProperty("freezeFirstColumn").equals("true")) {

			// This second table is the row header. Because it shares the model and the selection
			// model, row highlighting stays in step while the main table scrolls sideways.
			KittenTable fixed = new KittenTable(kittenProperties);
			fixed.setModel(this.getModel());
			fixed.setSelectionModel(this.getSelectionModel());
			fixed.getTableHeader().setReorderingAllowed(false);				
			fixed.getColumnModel().getColumn(0).setCellRenderer(colorRenderer);
			fixed.getTableHeader().setBackground(Color.lightGray);
			this.getTableHeader().setBackground(Color.lightGray);
			// removeColumn removes only the view column. Model column c+1 then appears as view
			// column c, which is why image columns are stored as i - 1.
			this.removeColumn(this.getColumnModel().getColumn(0));
			// Keeps only the first fixedColumns (1) columns in the header table.
			while (fixed.getColumnCount() > fixedColumns) {
				TableColumnModel columnModel = fixed.getColumnModel();
				columnModel.removeColumn(columnModel.getColumn(fixedColumns));
			}
			
			// Sizes the row header viewport to the single remaining column.
			fixed.setPreferredScrollableViewportSize(fixed.getPreferredSize());
			kittenScrollPane.setRowHeaderView(fixed);
			// Puts the frozen column's header in the upper-left corner so it lines up with the
			// main header.
			kittenScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, fixed.getTableHeader());
			kittenScrollPane.setViewportView(this);
			}
			else {
				kittenScrollPane.setViewportView(this);
			}
		}
	}

	/**
	 * If exactly one cell is selected, its content is displayed in a popup window,
	 * otherwise a message is shown
	 * 
	 * @param kittenController
	 *            the main controller
	 */
	protected void showCellInSeparateWindow(IKittenListen2GuiObject kittenController) {
		// Requires exactly one selected row and one selected column.
		if ((this.getSelectedRowCount() == 1) && (this.getSelectedColumnCount() == 1)) {
			kittenPopupTableCellDialog = (KittenPopupTableCellDialog) beanFactory.getBean("kittenPopupTableCellDialog");
			kittenPopupTableCellDialog.makePanel(kittenController, this.getValueAt(this.getSelectedRow(), this.getSelectedColumn()),
					((com.fenbeto.model.KittenDefaultTableModel)this.getModel()).isCellEditable(this.getSelectedRow(), this.convertColumnIndexToModel(this.getSelectedColumn())));
		} else {
			JOptionPane.showMessageDialog(null, kittenProperties.getApplicationProperty("message1RowColumn"),
					kittenProperties.getApplicationProperty("message1RowColumnTitle"), JOptionPane.INFORMATION_MESSAGE);
		}
	}


	/**
	 * Writes the content of the popup window back to the selected cell and closes the window
	 */
	protected void closeSeparateWindowOk() {
		// Writes to whichever cell is selected when the dialog closes, not the cell that opened
		// it.
		this.setValueAt(kittenPopupTableCellDialog.getContents(), this.getSelectedRow(), this.getSelectedColumn());
		kittenPopupTableCellDialog.dispose();
	}
	

	protected void closeSeparateWindowNoUpdate() {
		kittenPopupTableCellDialog.dispose();
	}


	/**
	 * the Spring container used to create the popup cell dialog
	 */
	public void setBeanFactory(BeanFactory beanFactory)
			throws BeansException {
		this.beanFactory = beanFactory;
	}


	/**
	 * The ActionListeners for the buttons are defined here.
	 * 
	 * @param al
	 *            the listener for the button actions
	 */
	protected void buttonActionListeners(ActionListener al) {
		for (int i = 0; i < buttons[0].length; i++) {
			buttonArray[i].setActionCommand(buttons[0][i]);
			buttonArray[i].addActionListener(al);
		}
	}
	

	/**
	 * The KeyListeners for the buttons are defined here.
	 * 
	 * @param kl
	 *            the listener for the button key events
	 */
	protected void buttonKeyListeners(KeyListener kl) {
		for (int i = 0; i < buttons[0].length; i++) {
			buttonArray[i].setName(buttons[0][i]);
			buttonArray[i].addKeyListener(kl);
		}
	}


	/**
	 * Copies the selected cells into a buffer, cells separated by tab
	 * and rows separated by newline.
	 * 
	 * @return a stringBuffer holding the selected cells
	 */
	protected StringBuffer getSelection() {
		StringBuffer s = new StringBuffer();
		int rowIndexStart = this.getSelectedRow();
		// for row selection, this gets the max row
		int rowIndexEnd = this.getSelectionModel().getMaxSelectionIndex();
		int colIndexStart = 0;
		int colIndexEnd = 0;

		// is rectangle selection for cells
		if (this.getCellSelectionEnabled()) {
			colIndexStart = this.getSelectedColumn();
			// The column range comes from the column selection model, because getSelectedRow
			// covers rows only.
			colIndexEnd = this.getColumnModel().getSelectionModel().getMaxSelectionIndex();
		} else { // is row selection
			colIndexStart = 0;
			// In row selection every visible column is copied.
			colIndexEnd = this.getColumnCount() - 1;
		}
		// for the rowStart to rowEnd find the leftmost to rightmost selected
		// columns
		for (int r = rowIndexStart; r <= rowIndexEnd; r++) {
			for (int c = colIndexStart; c <= colIndexEnd; c++) {

				// only highlighted cells get copied
				if (this.isCellSelected(r, c)) {
					// if it is the first column, do not prepend a tab
					if (r == rowIndexStart && c == colIndexStart)

						s.insert(0, this.getValueAt(r, c));

					else if (r != rowIndexStart && c == colIndexStart)
						s.append(this.getValueAt(r, c));
					else
						s.append("\t" + this.getValueAt(r, c));
				}
			}
			// Each row in the range ends with a newline, including the last. Selecting a,b over
			// c,d gives "a\tb\nc\td\n".
			s.append("\n");
		}
		return s;
	}


	public com.fenbeto.model.KittenDefaultTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Listen to KittenResultDao and sets the new table model
	 */
	public void update(Observable o, Object obj) {
		if (obj != null && obj instanceof KittenResultDao) {
			KittenResultDao kittenResultDao = (KittenResultDao)obj;
			tableModel = kittenResultDao.getTableModel();
			// Swaps the model only; renderers, the frozen column and the editable flag stay as
			// they were.
			if (kittenResultDao.isDoNotRefreshModel()) {
				setModel(kittenResultDao.getTableModel());
				updateUI();						
			}
			else {
				// Needs setKittenScrollPane to have been called, since setTableModel places the
				// table into that pane.
				setTableModel(kittenResultDao.getTableModel(), kittenScrollPane);				
				((com.fenbeto.model.KittenDefaultTableModel)this.getModel()).setCellEditable(kittenResultDao.isCellEditable());
			}
		}
	}


	public void setKittenScrollPane(KittenScrollPane kittenScrollPane) {
		this.kittenScrollPane = kittenScrollPane;
	}
}
