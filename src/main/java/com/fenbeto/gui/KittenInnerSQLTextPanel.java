/*
 * Shows a status row at the bottom of the panel: a "File: " prefix that starts hidden, the current
 * file path, and a " *" change marker that also starts hidden. setFilePath reveals the prefix and
 * hides the marker, and update shows or hides the marker from an IKittenSQLTextResponse's
 * textChanged flag.
 */
package com.fenbeto.gui;

import com.fenbeto.responses.IKittenSQLTextResponse;
import com.fenbeto.utilities.KittenProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**	 
 * Panel showing the path of the current SQL file and whether it has been changed.
 **/
public class KittenInnerSQLTextPanel extends KittenAbstractPanel implements Observer,IKittenLayoutIssues {
  
    private KittenProperties kittenProperties;

	/**
	 * Starts as a single space so the row keeps its height; getFilePath trims it, so before any
	 * file is set it returns an empty string.
	 */
	private JLabel filePathLabel=new JLabel(" ");
	
	private JLabel filePathPrefixLabel=new JLabel("File: ");
	
	private JLabel fileChangedLabel=new JLabel(" *");

    public KittenInnerSQLTextPanel(final KittenProperties kittenProperties) {
      this.kittenProperties = kittenProperties;
      setLayout(new BorderLayout());
      makePanel();
    }

    protected void makePanel() {
    	filePathLabel.setFont(labelExtraSmallFont);
    	
    	JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT));
    	panel.add(filePathPrefixLabel);    	
    	filePathPrefixLabel.setVisible(false);
    	filePathPrefixLabel.setFont(labelExtraSmallFont);
    	
    	panel.add(filePathLabel);
    	panel.add(fileChangedLabel);
    	fileChangedLabel.setVisible(false);
    	
    	add("South",panel);
    }
    
    protected String getFilePath() {
    	if (filePathLabel.getText()!=null) {
    		return filePathLabel.getText().trim();
    	} else {
    		return null;
    	}
    }
    
    /**
     * A newly set path counts as unchanged, so the marker stays hidden until the next notification
     * says otherwise.
     */
    protected void setFilePath(final String path) {
    	filePathLabel.setText(path);
    	filePathPrefixLabel.setVisible(true);
    	fileChangedLabel.setVisible(false);
    }

    protected void buttonActionListeners(final ActionListener al) {
    
    }
    
    protected void buttonKeyListeners(final KeyListener kl) {
    
    }
    
	/**
	 * Other notification types are ignored.
	 */
	public void update(final Observable o, final Object object) {
		if ((object!=null)&&(object instanceof IKittenSQLTextResponse)) {			
			fileChangedLabel.setVisible(((IKittenSQLTextResponse)object).textChanged());
		}
	}
}
