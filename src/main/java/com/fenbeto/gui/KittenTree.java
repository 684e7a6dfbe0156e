package com.fenbeto.gui;

import com.fenbeto.dao.KittenTreeDao;
import com.fenbeto.model.KittenDefaultTreeModel;
import com.fenbeto.utilities.KittenProperties;
import com.fenbeto.utilities.KittenUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class is the kitten tree with a popup menu and drag support for its nodes, implementing the methods defined in the DragGestureListener interface.
 */
public class KittenTree extends JTree implements Observer, 
                                                 DragGestureListener, 
                                                 DragSourceListener, 
                                                 IKittenLayoutIssues
{
        private KittenProperties  kittenProperties;
        private JMenuItem[]       menuItemArray = new JMenuItem[2];
        private String[][] 		  menuItems;
        private KittenTreeDao     kittenTreeDao;
        private DefaultTreeModel  treeModel;
        private TreePath 		  treePath;
        private TreePath 		  parentTreePath;
        private DragSource        dragSource;
        private boolean           allowQuery    = false;
        private boolean           allowMultiDrag = false;
        private int               selectedPathCount = 0;   
        /**
         * Constructor Kitten Tree that sets up the drag source, the selection mode and the popup menu.
         * @param kittenProperties - <code>KittenProperties</code>
         */
        public KittenTree(KittenProperties kittenProperties)
        {
                setFont(treeFont);    
                this.kittenProperties = kittenProperties;        
                // treeModel is null here, so the tree starts without a model. The mouse and drag
                // handlers cast the model to KittenDefaultTreeModel, so a model of that type must
                // be set before they run.
                setModel(treeModel);
                
    	        // Create the DragSource.
                dragSource = new DragSource();  
                // Only copy drags are recognised, and dragGestureRecognized on this tree handles
                // them.
                dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_COPY,this);
                
                // Only one node can be selected at a time
        		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        		
                // Row 0 holds action commands and row 1 holds labels, matched by index. Index 1 is
                // the query item that showPopup adds or removes. Each row's length must not exceed
                // the two slots of menuItemArray.
                menuItems    = new String[][] {{"mRefreshTree","mQueryFromDisplay"},
					                               {kittenProperties.getApplicationProperty("mRefreshTree"),
					                                kittenProperties.getApplicationProperty("mPopupQuery")}};
                makePopupMenu();
        }
        public void makePopupMenu() 
        {
                JPopupMenu popup = new JPopupMenu();

                for(int i=0;i<menuItems[0].length;i++)
                {
                    menuItemArray[i] = new JMenuItem( menuItems[1][i] );
					menuItemArray[i].setBackground(Color.lightGray);
					popup.add(menuItemArray[i]);
                }
				MouseListener popupListener = new PopupListener(this,popup);
                addMouseListener(popupListener);
        } 
        /**
         * This is used to register the given actionListener to the menu items that have none yet, 
         * setting their action commands and font.
         * @param al - action listener
         */
        protected void popupMenuActionListeners(ActionListener al)
        {
                // Registers all the actionListeners to the menu items
                for(int i=0;i<menuItems[0].length;i++)
                {
                    // Only items without a listener get one, so repeated calls never attach a
                    // second listener. The action command and font are set only at that point.
                    if( menuItemArray[i].getActionListeners().length == 0 )
                    {
						menuItemArray[i].setActionCommand(menuItems[0][i]);
						menuItemArray[i].addActionListener(al);
						menuItemArray[i].setFont(menuFont);
                    }
                }
        }
        /**
         * Observer callback; nothing is done with the received KittenTreeDao.
         * @param observable - <code>Observable</code>
         * @param object     - <code>Object</code>
         */
        public void update(Observable observable, Object object)
        {
			if( object != null && object instanceof KittenTreeDao )
			{
				// The received tree object is not used.
				KittenTreeDao kittenTreeDao = (KittenTreeDao)object;
			}                
        }
    /**
     * Drag and Drop for selected Nodes in the Kitten Tree
     */
    public void dragGestureRecognized(DragGestureEvent de)
	{
		if( getSelectionPath() != null )
		{
			// Depth is checked on the selection, and the dragged text is built from that same path.
			if( checkQueryAllowed( getSelectionPath() ) )
			{
				setDragEnabled(true);						
				StringSelection text = new StringSelection(KittenUtilities
					.getSelectedDataHolderPath( (KittenDefaultTreeModel)getModel(), getSelectionPath(), true) );
				dragSource.startDrag(de, DragSource.DefaultCopyNoDrop, text, this);
			}

            // Used for multidrag i.e. moving column(s) only
			if( allowMultiDrag )
			{
				setDragEnabled(true);						
                String colText = ""; 
                for (int i = 0; i < getSelectionPaths().length; i++) 
                {          
                    String testCol = KittenUtilities.retrieveNthWordInString(getSelectionPaths()[i].getLastPathComponent().toString(), 1," ");
                    
                    // Keep only the part before the first comma
                    if( testCol.indexOf(",") > 0 )
                    {
                        // The whole node label is split again here, not just the first word.
                        testCol = KittenUtilities.retrieveNthWordInString(getSelectionPaths()[i].getLastPathComponent().toString(), 1,",");
                    }
                    if( i == 0 )
                    {
                        colText = testCol;
                    }
                    else
                    {
                        // For columns a, b and c the result is "a\n,b\n,c" before the marker is
                        // appended.
                        colText = colText + "\n" + "," + testCol;
                    }
                }
                // The marker is part of the transferred text, so anything that looks for it
                // depends on this exact spelling.
                colText = colText + "!@#DO_NOT_ADD_TEXT";
                
				StringSelection text = new StringSelection( colText );
				dragSource.startDrag(de, DragSource.DefaultCopyNoDrop, text, this);			
			}
		}		
	}
    public void dragDropEnd(DragSourceDropEvent dde) 
    {
		// Called after the drag has ended; restore the flag to false
		setDragEnabled(false);
		// The cursor is reset so the next drag starts with the no-drop cursor.
		dde.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
    }
    public void dragEnter(DragSourceDragEvent dgr) {}
    public void dragExit(DragSourceEvent det) 
    {
		det.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
    }
    public void dragOver(DragSourceDragEvent dsde) 
    {
		int action = dsde.getDropAction();
		if ( action == DnDConstants.ACTION_COPY) 
		{
			// Only the copy action shows the drop cursor; dragExit restores the no-drop cursor.
			dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
		} 
    }
    public void dropActionChanged(DragSourceDragEvent dac) {}  
    /**
     * This method checks to see if the KittenTree path has five components, the level where querying is allowed.
     * @param treePath    - the tree path
     * @return boolean - true || false
     */
    private boolean checkQueryAllowed(TreePath treePath)
    {
		// The path count includes the root. Only paths of exactly five components qualify, so the
		// second test adds nothing.
		if( treePath.getPathCount() == 5 && treePath.getPathCount() >= 2 )
		{
			return true;
		}
		else
		{
			return false;
		}        
    }
    /**
     * Check if the path has seven components, the level where several nodes may be selected and dragged together
     * @param treePath - the tree path
     * @return boolean true || false
     */
    private boolean checkMultiDragAllowed(TreePath treePath)
    {
		// Seven components, root included.
		if( treePath.getPathCount() == 7 )
		{
			return true;
		}
		else
		{
			return false;
		}
    }
	/**
	 * When the mouse is pressed, it records the clicked path, sets the selection mode and the query/multidrag flags, then determines if a popup menu should be shown.
	 */
	public static class PopupListener extends MouseAdapter 
	{
		JPopupMenu popup;
		Component  c;
		boolean    showPopup;
		private final KittenTree kittenTree;

		public PopupListener(KittenTree tree,JPopupMenu popupMenu) 
		{
			kittenTree = tree;
			showPopup = true;
			popup  = popupMenu;
		}
        public void mousePressed(MouseEvent e) 
		{
			int selRow = kittenTree.getRowForLocation(e.getX(), e.getY());
			if( selRow != -1 ) 
			{
                // A press outside any row clears treePath, so no level check passes and no query
                // is allowed.
                kittenTree.treePath = kittenTree.getPathForLocation(e.getX(), e.getY());
			}
            else
            {
                kittenTree.treePath = null;
            }
            
			KittenDefaultTreeModel k = (KittenDefaultTreeModel)kittenTree.getModel();
			kittenTree.allowQuery   = false;
            kittenTree.allowMultiDrag = false;
            // Every press may show the popup unless it is on a seven-component path.
            showPopup = true;
            
            // Multi-selection is kept only while presses stay at the recorded depth under the same
            // parent. The parent is compared by reference, so an equal but separate TreePath
            // object counts as a different parent.
            if( kittenTree.treePath == null ||
                (kittenTree.treePath != null && kittenTree.selectedPathCount != kittenTree.treePath.getPathCount() ) ||
                (kittenTree.treePath != null && kittenTree.parentTreePath != kittenTree.treePath.getParentPath()) )
            {
                kittenTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                kittenTree.parentTreePath = null;
            }
            
			if( kittenTree.treePath != null )
            {
                if( kittenTree.checkQueryAllowed(kittenTree.treePath) )
                {
    				kittenTree.allowQuery = k.displayFeatureAllowed("query", 
    					kittenTree.treePath.getPathComponent(kittenTree.treePath.getPathCount()-2).toString() ); 
                }
                if( kittenTree.checkMultiDragAllowed(kittenTree.treePath) )
                {
                    showPopup    = false;
                    kittenTree.allowMultiDrag = k.displayFeatureAllowed("multiDrag", 
                                   kittenTree.treePath.getPathComponent(5).toString() ); 
                    if( kittenTree.allowMultiDrag )
                    {
                        kittenTree.selectedPathCount = kittenTree.treePath.getPathCount();
                        kittenTree.parentTreePath = kittenTree.treePath.getParentPath();
                        kittenTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
                    }
                }
            }
            
			// The popup trigger comes on press on some platforms and on release on others, so both
			// handlers check it.
			if( showPopup )
			{
				showPopup(e);
			}
		}
		public void mouseReleased(MouseEvent e) 
		{
			showPopup(e);
		}
		/**
		 * Private that shows a popup menu for a given MouseEvent object.
		 * @param e - MouseEvent
		 */
		private void showPopup(MouseEvent e) 
		{
			if( e.isPopupTrigger() ) 
			{
				// The query item is only offered where querying is allowed
				if( kittenTree.allowQuery )
				{
					// Adding an item that is already in the menu moves it rather than duplicating
					// it, so the query item always ends up last.
					popup.add(kittenTree.menuItemArray[1]);
				}
				else
				{
	                // Removing an item that is not in the menu does nothing.
	                popup.remove(kittenTree.menuItemArray[1]);
				}
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}
