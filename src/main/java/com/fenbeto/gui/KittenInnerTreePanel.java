/*
 * Offers the statement type for tree drags as five radio buttons (select, insert, update, delete,
 * only data holder) plus an include-where check box. Their labels and tooltips come from
 * properties, and they sit in a row at the top; KittenFrame places the tree's scroll pane in this
 * panel's centre below them. The isDropStatement methods report the current choices to callers.
 * Select starts selected and the check box starts unchecked.
 */
package com.fenbeto.gui;

import com.fenbeto.utilities.KittenProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**	 
 * Panel on which some buttons ar put
 **/
public class KittenInnerTreePanel extends KittenAbstractPanel implements Observer,IKittenLayoutIssues {
  
    private KittenProperties kittenProperties;

	private JRadioButton selectRadioButton;
    
    private JRadioButton insertRadioButton;
    
    private JRadioButton updateRadioButton;
    
    private JRadioButton deleteRadioButton;
    
    private JRadioButton onlyDataholderRadioButton;
    
    private ButtonGroup dmlGroup;
    
    private JCheckBox includeWhereCheckBox;

    public KittenInnerTreePanel( final KittenProperties kittenProperties) {
      this.kittenProperties = kittenProperties;
      setLayout(new BorderLayout());
      makePanel();
    }

    protected void makePanel() {
    	JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT));  
    	
    	// Grouping makes the five radio buttons exclusive, so selecting one deselects whichever
    	// was selected before.
    	dmlGroup=new ButtonGroup();
		// The true argument makes Select the initial choice, so one radio is selected from the
		// start.
		selectRadioButton=new JRadioButton(kittenProperties.getApplicationProperty("radioSelectLabel"),true);
		insertRadioButton=new JRadioButton(kittenProperties.getApplicationProperty("radioInsertLabel"));
		updateRadioButton=new JRadioButton(kittenProperties.getApplicationProperty("radioUpdateLabel"));
		deleteRadioButton=new JRadioButton(kittenProperties.getApplicationProperty("radioDeleteLabel"));
    	onlyDataholderRadioButton=new JRadioButton(kittenProperties.getApplicationProperty("radioAddNothingLabel"));
    	selectRadioButton.setFont(labelExtraSmallFont);
    	insertRadioButton.setFont(labelExtraSmallFont);
    	updateRadioButton.setFont(labelExtraSmallFont);
    	deleteRadioButton.setFont(labelExtraSmallFont);
    	onlyDataholderRadioButton.setFont(labelExtraSmallFont);
    	selectRadioButton.setToolTipText(kittenProperties.getApplicationProperty("toolTipDrag2Select"));
    	insertRadioButton.setToolTipText(kittenProperties.getApplicationProperty("toolTipDrag2Insert"));
    	updateRadioButton.setToolTipText(kittenProperties.getApplicationProperty("toolTipDrag2Update"));
    	deleteRadioButton.setToolTipText(kittenProperties.getApplicationProperty("toolTipDrag2Delete"));
    	onlyDataholderRadioButton.setToolTipText(kittenProperties.getApplicationProperty("toolTipDragOnlyDataHolder"));
    	dmlGroup.add(selectRadioButton);
    	dmlGroup.add(insertRadioButton);
    	dmlGroup.add(updateRadioButton);
    	dmlGroup.add(deleteRadioButton);
    	dmlGroup.add(onlyDataholderRadioButton);
    	
    	panel.add(selectRadioButton);
    	panel.add(insertRadioButton);
    	panel.add(updateRadioButton);
    	panel.add(deleteRadioButton);
    	panel.add(onlyDataholderRadioButton);
    	
    	// Unchecked by default, so isDropStatementIncludeWhere returns false until the user ticks
    	// it.
    	includeWhereCheckBox=new JCheckBox(kittenProperties.getApplicationProperty("includeWhereClauseLabel"),false);
    	includeWhereCheckBox.setFont(labelExtraSmallFont);
    	includeWhereCheckBox.setToolTipText(kittenProperties.getApplicationProperty("toolTipIncludeWhere"));
    	panel.add(includeWhereCheckBox);    	  
    	add("North",panel);
    }

    /**
     * Each of these reads its control's selection state at call time; because of the group, at
     * most one of the five radio queries returns true.
     */
    public boolean isDropStatementSelect() {
    	return selectRadioButton.isSelected();
    }
    
    public boolean isDropStatementInsert() {
    	return insertRadioButton.isSelected();
    }
    
    public boolean isDropStatementUpdate() {
    	return updateRadioButton.isSelected();
    }
    
    public boolean isDropStatementDelete() {
    	return deleteRadioButton.isSelected();
    }
    
    public boolean isDropStatementOnlyDataholder() {
    	return onlyDataholderRadioButton.isSelected();
    }
    
    /**
     * The check box is outside the radio group, so it can be true together with any statement
     * type.
     */
    public boolean isDropStatementIncludeWhere() {
    	return includeWhereCheckBox.isSelected();
    }
    
    public void buttonActionListeners(final ActionListener al) {
    
    }
    
    public void buttonKeyListeners(final KeyListener kl) {
    
    }
    
	public void update(final Observable o, final Object object) {
		
	}
}
