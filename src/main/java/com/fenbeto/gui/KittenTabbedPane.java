package com.fenbeto.gui;

import com.fenbeto.dao.KittenViewDao;
import com.fenbeto.utilities.KittenProperties;

import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * 
 * Main read/write View. Each tab holds a split pane containing the SQL text pane,
 * the result table and the output text pane.
 */
@SuppressWarnings("serial")
public class KittenTabbedPane extends JTabbedPane
		implements Observer, BeanFactoryAware, IKittenLayoutIssues {
	private KittenProperties kittenProperties;
	private BeanFactory beanFactory;
	/**
	 * numOfTabs counts the open tabs. maxNum only grows, so titles are never reused. Open 1, 2 and
	 * 3, close 2, and the next tab is titled 4.
	 */
	private int numOfTabs = 0;
	/** Keeps track of the instance number of objects named by tab 
	 *  <br>First tab name = 1
	 *  <br>Second tab name = 2
	 * */
	private int maxNum = 0;


	/**
	 * Leaves kittenProperties unset, and both addTab methods read maxTabs from it.
	 */
	public KittenTabbedPane() {
		super();
	}

	
	public KittenTabbedPane(KittenProperties kittenProperties) {
		super();
		this.kittenProperties = kittenProperties;
		setFont(tabbedPaneFont);
	}


	/**
	 * Add a component to the JTabbedPane. Restricts the number of tabs
	 * that can be opened to the <code>maxTabs</code> property.
	 */
	protected void addTab(Component c) {
		// maxTabs is parsed on every call. A missing or non-numeric value throws
		// NumberFormatException.
		if (numOfTabs < Integer.parseInt(kittenProperties.getApplicationProperty("maxTabs"))) {
			numOfTabs++;
			maxNum++;
			// The number is padded with six spaces on each side. update() finds tabs by exact
			// title, so search titles must carry the same padding.
			super.addTab( "      " + new Integer(maxNum).toString() + "      ", c);
			// Selects the new tab, assuming it was appended last and numOfTabs equals the tab
			// count.
			setSelectedIndex(numOfTabs - 1);
		}
	}


	/**
	 * Add a new KittenSplitPane to the JTabbedPane. Restricts the number of tabs
	 * that can be opened to the <code>maxTabs</code> property.
	 */
	public void addTab() {
		if (numOfTabs < Integer.parseInt(kittenProperties.getApplicationProperty("maxTabs"))) {
			numOfTabs++;
			maxNum++;
			super.addTab("      " + new Integer(maxNum).toString() + "      ", getNewSplitPane4Tab());
			setSelectedIndex(numOfTabs - 1);
		}
	}


	/**
	 * Remove the selected KittenSplitPane from the JTabbedPane.
	 */
	protected void removeTab() {
		// The last remaining tab is never removed, so the getters below still find a selected tab.
		if (numOfTabs > 1) {
			removeTabAt(getSelectedIndex());
			numOfTabs--;
		}
	}


	/**
	 * Gets the title displayed by the selected tab.
	 */
	protected String getTitle() {
		return getTitleAt(getSelectedIndex());
	}


	/**
	 * Get the kittenSQLTextPane component out of the selected tab
	 * 
	 */
	protected KittenSQLTextPane getKittenSQLTextPane() {

		// These getters depend on the nesting built by getNewSplitPane4Tab: the outer split's top
		// is the SQL/table split, and its top is the SQL panel. Index 1 expects the scroll pane to
		// be that panel's second child. If the layout changes, these casts fail with
		// ClassCastException.
		return (KittenSQLTextPane) ((KittenScrollPane) ((KittenInnerSQLTextPanel) ((KittenSplitPane) ((KittenSplitPane) this
				.getComponentAt(getSelectedIndex())).getTopComponent()).getTopComponent())
				.getComponent(1)).getViewport().getComponent(0);
	}


	/**
	 * Get the kittenInnerSQLTextPanel component out of the selected tab
	 * 
	 */
	protected KittenInnerSQLTextPanel getKittenInnerSQLTextPanel() {
		return (KittenInnerSQLTextPanel) ((KittenSplitPane) ((KittenSplitPane) this
				.getComponentAt(getSelectedIndex())).getTopComponent()).getTopComponent();
	}


	/**
	 * Get the KittenTable component out of the selected tab
	 * 
	 */
	protected KittenTable getKittenTable() {

		return (KittenTable) ((KittenScrollPane) ((KittenInnerTablePanel) ((KittenSplitPane) ((KittenSplitPane) this
				.getComponentAt(getSelectedIndex())).getTopComponent()).getBottomComponent()).getComponent(1))
				.getViewport().getComponent(0);
	}


	/**
	 * Get the kittenTableScrollPane component out of the selected tab
	 * 
	 */
	protected KittenScrollPane getKittenTableScrollPane() {
		 return (KittenScrollPane) ((KittenInnerTablePanel) ((KittenSplitPane)
		 ((KittenSplitPane) this
		 .getComponentAt(getSelectedIndex())).getTopComponent()).getBottomComponent()).getComponent(1);
	}


	/**
	 * Get the KittenInnerTablePanel component out of the selected tab
	 * 
	 */
	protected KittenInnerTablePanel getKittenInnerTablePanel() {

		return (KittenInnerTablePanel) ((KittenSplitPane) ((KittenSplitPane) this
				.getComponentAt(getSelectedIndex())).getTopComponent()).getBottomComponent();
	}


	/**
	 * Get the KittenOutputTextPane component out of the selected tab
	 * 
	 */
	protected KittenOutputTextPane getKittenOutputTextPane() {
		// The output scroll pane is the bottom of the outer split.
		return (KittenOutputTextPane) ((KittenScrollPane) ((KittenSplitPane) this
				.getComponentAt(getSelectedIndex())).getBottomComponent()).getViewport().getComponent(0);
	}

	
	/**
	 * Creates the split pane content of a new tab<br>
	 * splitPaneInitialSplitSize1 is the divider location between the SQL panel and the table panel<br>
	 * splitPaneInitialSplitSize2 is the divider location between the SQL/table split pane and the output pane<br>
	 */
	 protected KittenSplitPane getNewSplitPane4Tab() {

		// kittenSQLScrollPane
		KittenScrollPane kittenSQLScrollPane = (KittenScrollPane)beanFactory.getBean("kittenScrollPane");
		// kittenOutputScrollPane
		KittenScrollPane kittenOutputScrollPane = (KittenScrollPane)beanFactory.getBean("kittenScrollPane");
		// kittenTableScrollPane
		KittenScrollPane kittenTableScrollPane = (KittenScrollPane)beanFactory.getBean("kittenScrollPane");
		
		// kittenSQLTextPane
		KittenSQLTextPane kittenSQLTextPane = (KittenSQLTextPane)beanFactory.getBean("kittenSQLTextPane");
		// kittenInnerSQLTextPanel
		KittenInnerSQLTextPanel kittenInnerSQLTextPanel = (KittenInnerSQLTextPanel)beanFactory.getBean("kittenInnerSQLTextPanel");
		// Each of the three scroll panes must be a distinct instance, because a Swing component
		// can have only one parent.
		kittenInnerSQLTextPanel.add("Center", kittenSQLScrollPane);
		// set up an observer between response2SQLTextChanged and kittenInnerSQLTextPanel
		kittenSQLTextPane.getResponse2SQLTextChanged().addObserver(kittenInnerSQLTextPanel);
		
		// kittenOutputTextPane
		KittenOutputTextPane kittenOutputTextPane = (KittenOutputTextPane)beanFactory.getBean("kittenOutputTextPane");

		// kittenTable
		KittenTable kittenTable = (KittenTable)beanFactory.getBean("kittenTable");
		// put each component into its scroll pane
		kittenSQLScrollPane.createScrollPaneLayout(kittenSQLTextPane);
		kittenOutputScrollPane.createScrollPaneLayout(kittenOutputTextPane);
		kittenTableScrollPane.createScrollPaneLayout(kittenTable);
		// the table needs its scroll pane to set the viewport and the frozen first column
		kittenTable.setKittenScrollPane(kittenTableScrollPane);		
		KittenInnerTablePanel kittenInnerTablePanel = (KittenInnerTablePanel)beanFactory.getBean("kittenInnerTablePanel");
		kittenInnerTablePanel.add("Center", kittenTableScrollPane);

		// top region of the splitpane
		KittenSplitPane kittenSQLTableSplitPane = (KittenSplitPane)beanFactory.getBean("kittenSplitPane");
		// Two split panes are needed: the first holds SQL and table, and the second stacks that
		// split above the output pane.
		KittenSplitPane kittenSQLTableOutputSplitPane = (KittenSplitPane)beanFactory.getBean("kittenSplitPane");
		
		
		// The divider is placed splitPaneInitialSplitSize1 pixels from the top. A weight of .5
		// shares extra space equally between the SQL and table panels.
		kittenSQLTableSplitPane.createSplitPaneLayout(JSplitPane.VERTICAL_SPLIT, kittenInnerSQLTextPanel, kittenInnerTablePanel, Integer.parseInt(kittenProperties.getApplicationProperty("splitPaneInitialSplitSize1")), .5);
		// The inner split is the top component here. The getters above rely on this.
		kittenSQLTableOutputSplitPane.createSplitPaneLayout(JSplitPane.VERTICAL_SPLIT, kittenSQLTableSplitPane, kittenOutputScrollPane, Integer.parseInt(kittenProperties.getApplicationProperty("splitPaneInitialSplitSize2")), .5);

		return kittenSQLTableOutputSplitPane;
	}	

	/**
	 * Spring calls this when the bean is created. getNewSplitPane4Tab needs the factory before the
	 * first addTab().
	 */
	public void setBeanFactory(BeanFactory beanFactory)
			throws BeansException {
		this.beanFactory = beanFactory;
	}


	/**
	 * Receives a KittenViewDao.
	 * Replaces the old title with the new one.
	 */
	public void update(Observable observable, Object obj) {
		if (obj != null && obj instanceof KittenViewDao) {
			KittenViewDao kittenViewDao = (KittenViewDao) obj;
			// indexOfTab returns -1 when no title matches. Only the first matching tab is renamed.
			int i = indexOfTab(kittenViewDao.getSearchTitle());
			if (i >= 0) {
				setTitleAt(i, kittenViewDao.getReplaceTitle());
			}
		}
	}
}
