/*
 * Builds and drives the main window: a north panel, a horizontal split with the tabbed pane beside
 * a tree panel, a south panel, and the dialogs the controller asks for. The constructor only
 * stores the properties and panels; the tabbed pane, menu and bean factory arrive through setters,
 * and createMainLayout must run after them because it uses all three. Each show method takes a
 * dialog from the bean factory and calls its makePanel with the controller. The matching get
 * method reads the dialog's values and disposes it, while a close method only disposes it. Changes
 * to KittenProperties reach update, which retitles the frame and shows or hides the tree panel.
 */
package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.dao.KittenExportResultDao;
import com.fenbeto.dao.KittenImportDao;
import com.fenbeto.dao.KittenUserPrefsDao;
import com.fenbeto.model.KittenDefaultTableModel;
import com.fenbeto.model.KittenDefaultTreeModel;
import com.fenbeto.utilities.KittenProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Main frame of the database browser. 
 * This is the main Swing actor of the program.
 */
public class KittenFrame extends JFrame implements Observer,BeanFactoryAware {
	

		private KittenProperties kittenProperties;
		
	  private KittenTabbedPane kittenTabbedPane;
	  
	  private KittenMenu kittenMenu;
	  
	  private KittenNorthPanel kittenNorthPanel;

	  private KittenSouthPanel kittenSouthPanel;

	  private KittenTree kittenTree;
	  
	  private BeanFactory beanFactory;
	  
	  private KittenConnectionDialog kittenConnectionDialog;

	  private KittenPopupInsertDialog kittenPopupInsertDialog;
	  
	  private KittenChangeDatabaseTypeDialog kittenChangeDatabaseTypeDialog;
	  
	  private KittenExportResultDialog kittenExportResultDialog;
	  
	  private KittenImportDialog kittenImportDialog;
	  
	  /**
	   * Taken from the frame's default content pane when the field is initialised;
	   * createMainLayout fills it and sets it back as the content pane.
	   */
	  private Container cp = getContentPane();
	  
	  private KittenSplitPane kittenAllSplitPane;
	  
	  private KittenScrollPane kittenTreeScrollPane;
	  
	  private KittenUserPrefsDialog kittenUserPrefsDialog;
	  
	  private KittenInnerTreePanel kittenInnerTreePanel;

	  /**
	   * The two panels are cast to KittenNorthPanel and KittenSouthPanel, so any other
	   * KittenAbstractPanel subclass fails with ClassCastException. update uses the tree panel and
	   * split pane, which exist only once createMainLayout has run createTree.
	   */
	  public KittenFrame(final KittenProperties kittenProperties,final KittenAbstractPanel kittenNorthPanel,final KittenAbstractPanel kittenSouthPanel) {
	    this.kittenProperties = kittenProperties;
	    this.kittenProperties.addObserver(this);
	    
	    setTitle(kittenProperties.getApplicationProperty("frameTitle"));
	    
	    this.kittenNorthPanel = (KittenNorthPanel)kittenNorthPanel;
	    this.kittenSouthPanel = (KittenSouthPanel)kittenSouthPanel;	    
	  }
	  
	  protected void createMainLayout() {
	    cp.setLayout(new BorderLayout());
	    cp.add("North",kittenNorthPanel);
	    // Uses the injected tabbed pane, so setKittenTabbedPane must be called first; createTree
	    // later places the same tabbed pane in the split pane.
	    kittenTabbedPane.addTab(kittenTabbedPane.getNewSplitPane4Tab());
	    cp.add("South",kittenSouthPanel);    
	    // A non-numeric frameWidth or frameHeight makes Integer.parseInt throw
	    // NumberFormatException, and the layout stops at this point.
	    setSize(Integer.parseInt(kittenProperties.getApplicationProperty("frameWidth")),Integer.parseInt(kittenProperties.getApplicationProperty("frameHeight")));									
	    
	    setContentPane(cp);
	    setJMenuBar(kittenMenu);
	    setVisible(true);
	    
	    createTree();
	    
	    // A divider size of 0 hides the split bar along with the tree panel, leaving the tabbed
	    // pane alone; 10 makes the bar visible again.
	    if (kittenProperties.isShowTree()) {
	    	
	    	getKittenTabbedPane().getKittenOutputTextPane().setText("> To drag columns properly from the tree, make sure the following conditions are met:\n# In your DatabaseTree.xml file, column name should be the first mentioned in the statement \n# Column name must end with either a space or a comma (e.g. 'select column_name, column_type from table' is valid, 'select column_name||column_type from table' is not valid)");
	    	kittenInnerTreePanel.setVisible(true);
	    	kittenAllSplitPane.setDividerSize(10);
	    } else {
	    	kittenInnerTreePanel.setVisible(false);
	    	kittenAllSplitPane.setDividerSize(0);	    	
	    }
	  }
	  
	  public KittenTabbedPane getKittenTabbedPane() {
	    return kittenTabbedPane;
	  }

	  /**
	   * Pair with getNewRows to take the entered rows or with closeInsertDialog to discard them;
	   * both use the dialog stored here, so this method must run first.
	   */
	  public void showAddRowsDialog(final IKittenListen2GuiObject kittenController,KittenDao kittenDao) {
	    kittenPopupInsertDialog = (KittenPopupInsertDialog)beanFactory.getBean("kittenPopupInsertDialog");
	    kittenPopupInsertDialog.makePanel(kittenDao,kittenController);
	  }

	  public void closeInsertDialog() {
	    kittenPopupInsertDialog.dispose();
	  }

	  public void showSetUserPrefsDialog(final IKittenListen2GuiObject kittenController) {
		  kittenUserPrefsDialog = (KittenUserPrefsDialog)beanFactory.getBean("kittenUserPrefsDialog");
		  kittenUserPrefsDialog.makePanel(kittenController);
	  }
	  
	  /**
	   * Reads the dialog's DAO first and then disposes the dialog; requires showSetUserPrefsDialog
	   * to have run.
	   */
	  public KittenUserPrefsDao getUserPrefs() {
		  KittenUserPrefsDao kittenUserPrefsDao=kittenUserPrefsDialog.getKittenUserPrefsDao();
		  kittenUserPrefsDialog.dispose();
		  return kittenUserPrefsDao;
	  }
	  
	  public void closeUserPrefsDialog() {
	    kittenUserPrefsDialog.dispose();
	  }

	  
	  
	  /**
	   * Same read-then-dispose order as getUserPrefs, for the dialog opened by showAddRowsDialog.
	   */
	  public KittenDao getNewRows() {
	    KittenDao kittenDao=kittenPopupInsertDialog.getKittenDao();
	    kittenPopupInsertDialog.dispose();	    
	    return kittenDao;
	  }

	  public void setKittenTabbedPane(final KittenTabbedPane kittenTabbedPane) {
	    this.kittenTabbedPane = kittenTabbedPane;
	  }

	  public KittenMenu getKittenMenu() {
	    return kittenMenu;
	  }

	  public void setKittenMenu(final KittenMenu kittenMenu) {
	    this.kittenMenu = kittenMenu;
	  }

	  public KittenNorthPanel getKittenNorthPanel() {
	    return kittenNorthPanel;
	  }
	  
	  public KittenSouthPanel getKittenSouthPanel() {
	    return kittenSouthPanel;
	  }

	  public void windowListeners(final WindowListener wl) {
	    addWindowListener(wl);
	  }

		public void setKittenConnectionDialog( final KittenConnectionDialog kittenConnectionDialog) {
			this.kittenConnectionDialog = kittenConnectionDialog;
		}
		
		public KittenConnectionDialog getKittenConnectionDialog() {
			return kittenConnectionDialog;
		}

		/**
		 * Called by Spring because the class is BeanFactoryAware; the show methods, aboutKitten
		 * and createTree look beans up through this factory, so it must be set before them.
		 */
		public void setBeanFactory(final BeanFactory beanFactory) throws BeansException
				 {
			this.beanFactory=beanFactory;
		}

		/**
		 * Acts only when the argument is a KittenProperties. Unlike createMainLayout, showing the
		 * tree also resets the divider location to splitPaneInitialSplitSize3, read from this
		 * frame's own properties rather than the argument; hiding leaves the location as it was.
		 */
		public void update(Observable o, Object arg) {
			if ( (arg != null) && (arg instanceof KittenProperties)) {
				setTitle(((KittenProperties)arg).getWindowTitleAfterConnectionEffort());
				if (((KittenProperties)arg).isShowTree()) {					
			    	kittenInnerTreePanel.setVisible(true);
			    	kittenAllSplitPane.setDividerSize(10);
			    	kittenAllSplitPane.setDividerLocation(Integer.parseInt(kittenProperties.getApplicationProperty("splitPaneInitialSplitSize3")));
			    	
			    } else {
			    	kittenInnerTreePanel.setVisible(false);
			    	kittenAllSplitPane.setDividerSize(0);	    	
			    }
			}
		}
		
		/**
		 * Builds the tree side: a KittenTree whose model root is a node labelled with the rootNode
		 * property sits in a scroll pane at the centre of the inner tree panel, and a horizontal
		 * split pane then takes the tabbed pane first and the tree panel second, with
		 * splitPaneInitialSplitSize3 and 0.5.
		 */
		private void createTree () {
			kittenInnerTreePanel = (KittenInnerTreePanel)beanFactory.getBean("kittenInnerTreePanel");
			kittenTree = (KittenTree)beanFactory.getBean("kittenTree");
			kittenTree.setModel(new KittenDefaultTreeModel(kittenProperties,new DefaultMutableTreeNode(kittenProperties.getApplicationProperty("rootNode"))));
			kittenTreeScrollPane = (KittenScrollPane)beanFactory.getBean("kittenScrollPane");
			kittenTreeScrollPane.createScrollPaneLayout(kittenTree);
			kittenInnerTreePanel.add ( BorderLayout.CENTER,kittenTreeScrollPane);  
			kittenAllSplitPane = (KittenSplitPane)beanFactory.getBean("kittenSplitPane");
		    kittenAllSplitPane.createSplitPaneLayout(JSplitPane.HORIZONTAL_SPLIT, kittenTabbedPane, kittenInnerTreePanel, Integer.parseInt(kittenProperties.getApplicationProperty("splitPaneInitialSplitSize3")), 0.5);		    
		    // Fills the BorderLayout centre between the north and south panels added earlier.
		    cp.add("Center",kittenAllSplitPane);

		}
		
		public KittenTree getKittenTree() {
			return kittenTree;
		}

		public void showChangeDatabaseTypeDialog(
				final IKittenListen2GuiObject kittenController) {
			kittenChangeDatabaseTypeDialog = (KittenChangeDatabaseTypeDialog)beanFactory.getBean("kittenChangeDatabaseTypeDialog");
			kittenChangeDatabaseTypeDialog.makePanel(kittenController);			
		}	  

		public void showImportDialog(
				final IKittenListen2GuiObject kittenController) {
			kittenImportDialog = (KittenImportDialog)beanFactory.getBean("kittenImportDialog");
			kittenImportDialog.makePanel(kittenController);			
		}
		
		public void showExportResultDialog(final IKittenListen2GuiObject kittenController) {
			// Export is offered only when the table holds a KittenDefaultTableModel, which is the
			// type getKittenExportResultDao later casts the model to. Otherwise an information
			// message appears and no dialog opens.
			if (getKittenTabbedPane().getKittenTable().getModel() instanceof KittenDefaultTableModel) {
			kittenExportResultDialog = (KittenExportResultDialog)beanFactory.getBean("kittenExportResultDialog");
			kittenExportResultDialog.makePanel(kittenController);
			} else {
				JOptionPane.showMessageDialog(null,kittenProperties.getApplicationProperty("messageNoResults2Export"),kittenProperties.getApplicationProperty("messageNoResults2ExportTitle"),JOptionPane.INFORMATION_MESSAGE);
			}
		}

		public void closeExportResultDialog() {
			kittenExportResultDialog.dispose();
			  
		  }

		public void closeImportDialog() {
			kittenImportDialog.dispose();
			  
		  }
		
		/**
		 * Both the file name and the table name must be non-null and non-empty; e.g. "data.csv"
		 * with an empty table name takes the else branch. That branch shows a warning, returns
		 * null and leaves the dialog undisposed, so it stays available for correction.
		 */
		public KittenImportDao getKittenImportDao() {			
			if (kittenImportDialog.getFileName()!=null&&!"".equals(kittenImportDialog.getFileName())
			&&kittenImportDialog.getTableName()!=null&&!"".equals(kittenImportDialog.getTableName())) {
				KittenImportDao kittenImportDao=new KittenImportDao();
				kittenImportDao.setFileName(kittenImportDialog.getFileName());				
				kittenImportDao.setSeparator(kittenImportDialog.getSeparationChar());
				kittenImportDao.setTableName(kittenImportDialog.getTableName());				
				kittenImportDao.setStopOnError(kittenImportDialog.isStopOnError());
				kittenImportDialog.dispose();	    	        
				return kittenImportDao;
			} else {
				JOptionPane.showMessageDialog(null,kittenProperties.getApplicationProperty("messageFileAndTable"),kittenProperties.getApplicationProperty("messageFileAndTableTitle"),JOptionPane.WARNING_MESSAGE);
				return null;
			}
	  }
		
		/**
		 * Needs a non-null, non-empty export path. The rows are taken from the current table
		 * model's data vector at the time of this call. With no path, a warning appears, null is
		 * returned and the dialog is not disposed.
		 */
		public KittenExportResultDao getKittenExportResultDao () {			
			if (kittenExportResultDialog.getExportPath()!=null&&!"".equals(kittenExportResultDialog.getExportPath())) {
				KittenExportResultDao kittenExportResultDao=new KittenExportResultDao();
				kittenExportResultDao.setPath(kittenExportResultDialog.getExportPath());				
				kittenExportResultDao.setSeparator(kittenExportResultDialog.getSeparationChar());
				kittenExportResultDao.setResults(((KittenDefaultTableModel)kittenTabbedPane.getKittenTable().getModel()).getDataVector());
				kittenExportResultDialog.dispose();
				
				return kittenExportResultDao;
			} else {
				JOptionPane.showMessageDialog(null,kittenProperties.getApplicationProperty("messageFileMissing"),kittenProperties.getApplicationProperty("messageFileMissingTitle"),JOptionPane.WARNING_MESSAGE);
				return null;
			}
	  }

		public void closeSeparateChangeDatabaseTypeWindow() {
			kittenChangeDatabaseTypeDialog.dispose();			
		}

		/**
		 * Reads the choice before disposing the dialog opened by showChangeDatabaseTypeDialog.
		 */
		public String getChosenDatabaseType() {
			String returnString=kittenChangeDatabaseTypeDialog.getChosenDatabaseType();
			kittenChangeDatabaseTypeDialog.dispose();
			return returnString;
		}

		/**
		 * The dialog is fetched and shown without being kept in a field, so the frame holds no
		 * handle to it afterwards.
		 */
		public void aboutKitten() {
			KittenAboutDialog kittenAboutDialog= (KittenAboutDialog)beanFactory.getBean("kittenAboutDialog");			
			kittenAboutDialog.setVisible(true);
		}
		
		protected KittenInnerTreePanel getKittenInnerTreePanel () {
			return kittenInnerTreePanel;
		}


}
