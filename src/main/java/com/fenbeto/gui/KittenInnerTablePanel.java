/*
 * Holds four buttons, all disabled at first, for inserting rows, deleting rows, fetching the next
 * data set and fetching the whole data set, and enables them from notifications. Row 0 of buttons
 * gives each button's action command and name, and row 1 gives its label, both in buttonArray
 * order. update treats indexes 0 and 1 as edit buttons and 2 and 3 as fetch buttons, driven by
 * result DAOs, results responses and connection DAOs.
 */
package com.fenbeto.gui;

import com.fenbeto.dao.IKittenConnectionDao;
import com.fenbeto.dao.KittenResultDao;
import com.fenbeto.responses.IKittenResultsResponse;
import com.fenbeto.utilities.KittenProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;

/**	 
 * Panel on which some buttons ar put
 **/
public class KittenInnerTablePanel extends KittenAbstractPanel implements Observer,IKittenLayoutIssues {
  
    private KittenProperties kittenProperties;

    /**
     * Fixed at four entries to match the four keys in buttons[0]; the loops run to
     * buttons[0].length, so a fifth key without a larger array throws
     * ArrayIndexOutOfBoundsException.
     */
    private  JButton buttonArray[] = new JButton[4];

    private String buttons[][];

    public KittenInnerTablePanel(final KittenProperties kittenProperties) {
      this.kittenProperties = kittenProperties;
      buttons=new String[][]{{"insertRows","deleteRows","nextDataSet","wholeDataSet"},
      									 {kittenProperties.getApplicationProperty("insertRowLabel"),kittenProperties.getApplicationProperty("deleteRowLabel"),kittenProperties.getApplicationProperty("nextDataSetLabel"),kittenProperties.getApplicationProperty("wholeDataSetLabel")}};

      setLayout(new BorderLayout());
      makePanel();
    }

    protected void makePanel() {

			for (int i=0;i<buttons[0].length;i++) {
				buttonArray[i]=new JButton(buttons[1][i]);
				buttonArray[i].setEnabled(false);
				buttonArray[i].setPreferredSize(buttonNarrowDimension);
				buttonArray[i].setFont(buttonNarrowFont);
			}

			JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			buttonPanel.add(buttonArray[0]);
			buttonPanel.add(buttonArray[1]);
			buttonPanel.add(buttonArray[2]);
			buttonPanel.add(buttonArray[3]);
			add("North",buttonPanel);

    }

    /**
     * The action command is the key from buttons[0], which lets one shared listener tell the
     * buttons apart; index order fixes the mnemonics I, D, N and W.
     */
    public void buttonActionListeners(final ActionListener al) {
			for (int i=0;i<buttons[0].length;i++) {
				buttonArray[i].setActionCommand(buttons[0][i]);
				buttonArray[i].addActionListener(al);
				
				switch (i) {
				case 0:
					buttonArray[i].setMnemonic( KeyEvent.VK_I);
					buttonArray[i].setToolTipText(kittenProperties.getApplicationProperty("toolTipInsertRow"));
					break;
				case 1:
					buttonArray[i].setMnemonic( KeyEvent.VK_D);
					buttonArray[i].setToolTipText(kittenProperties.getApplicationProperty("toolTipDeleteRow"));
					break;
				case 2:
					buttonArray[i].setMnemonic( KeyEvent.VK_N);
					buttonArray[i].setToolTipText(kittenProperties.getApplicationProperty("toolTipNextDataset"));
					break;
				case 3:
					buttonArray[i].setMnemonic( KeyEvent.VK_W);
					buttonArray[i].setToolTipText(kittenProperties.getApplicationProperty("toolTipWholeDataset"));
					break;		
				default:
					break;
				}
		}
    }
    
    /**
     * The component name is set to the same key, so a shared key listener can identify the source
     * button.
     */
    public void buttonKeyListeners(final KeyListener kl) {
			for (int i=0;i<buttons[0].length;i++) {
				buttonArray[i].setName(buttons[0][i]);
				buttonArray[i].addKeyListener(kl);
			}

    }
    
       	public void update(final Observable o, final Object object) {
    		if ((object!=null)&&(object instanceof KittenResultDao)) {    			
    			KittenResultDao kittenResultDao=(KittenResultDao)object;
    			// The whole-data-set tooltip is reset to its plain text first, dropping any row
    			// count left from an earlier result.
    			buttonArray[3].setToolTipText(kittenProperties.getApplicationProperty("toolTipWholeDataset"));
    			for (int i=0;i<2;i++) {
    				buttonArray[i].setEnabled(kittenResultDao.isCellEditable());
    			}
    			// A null size leaves the two fetch buttons as they were. Otherwise 100 rows
    			// disables them, while 250 rows enables them and turns the whole-data-set tooltip
    			// into toolTipWholeDatasetWithRows with :numOfRows replaced by 250.
    			if (kittenResultDao.getKittenResultSetSize()!=null) {
    				if (kittenResultDao.getKittenResultSetSize().getNumOfRows()<=100) {
    					for (int i=2;i<4;i++) {
    						buttonArray[i].setEnabled(false);
    					}
    				} else {
    					for (int i=2;i<4;i++) {
    						buttonArray[i].setEnabled(true);
    						switch (i) {    						
    						case 3:
    							buttonArray[i].setMnemonic( KeyEvent.VK_W);
    	    					buttonArray[i].setToolTipText(kittenProperties.getApplicationProperty("toolTipWholeDatasetWithRows").replaceAll(":numOfRows",new Integer( kittenResultDao.getKittenResultSetSize().getNumOfRows()).toString()));
    							break;	
    						default:
    							break;
    						}    						
    					}
    				}
    			}
    		}
    		// These checks are separate ifs, so an object of more than one of these types runs
    		// each matching block in order, and the later block decides the buttons it touches.
    		// The fetch buttons stay enabled until all results are fetched.
    		if ((object!=null)&&(object instanceof IKittenResultsResponse)){
    			final IKittenResultsResponse resultsResponse=(IKittenResultsResponse)object;
    			for (int i=2;i<4;i++) {
    				buttonArray[i].setEnabled(!resultsResponse.allResultsFetched());
    			}
    		}
    		if ((object!=null)&&(object instanceof IKittenConnectionDao)){    			
    			final IKittenConnectionDao connectionDao=(IKittenConnectionDao)object;
    			for (int i=0;i<2;i++) {
    				// This applies only when the result set is not updatable after commit or
    				// rollback. A committed or rolled-back state disables the edit buttons and any
    				// other state enables them. If the result set is updatable, the buttons are
    				// left unchanged.
    				if (!connectionDao.isResultSetUpdatableAfterCommitOrRollback()) {
    					if (connectionDao.isCommitedRollbacked()) {
    	    				buttonArray[i].setEnabled(false);
    	    			} else {
    	    				buttonArray[i].setEnabled(true);
    	    			}
    				}    				
    			}
    		}
    	}
}
