/*
 * Shows a progress bar for a table import and closes itself once the import reports its last row.
 * As an Observer it accepts IKittenExecuteImport objects; each update reads the total row count
 * and the current row. It changes the bar's maximum and retitles the dialog when the total
 * changes, then sets the bar's value. The maximum is 0 until the first update arrives.
 */
package com.fenbeto.gui;

import com.fenbeto.dao.KittenImportDao;
import com.fenbeto.database.IKittenExecuteImport;
import com.fenbeto.utilities.KittenProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class KittenShowProgressImportDialog extends JDialog implements Observer, IKittenLayoutIssues {
    private int max = 0;
    private int currentRow = 0;
    private KittenProperties kittenProperties;
    private KittenImportDao kittenImportDao;
    private JProgressBar progressBar = new JProgressBar();

    /**
     * Constructor
     * @param kittenProperties
     * @param kittenImportDao
     */
    public KittenShowProgressImportDialog(KittenProperties kittenProperties, KittenImportDao kittenImportDao) {
        this.kittenProperties = kittenProperties;
        this.kittenImportDao = kittenImportDao;
        // update later replaces ":numOfRows" in this same property; here the property is used
        // unchanged.
        this.setTitle(kittenProperties.getApplicationProperty("showProgressImportTitle") + kittenImportDao.getTableName());
        this.setSize(300, 200);
        this.setVisible(true);
        JPanel panel = new JPanel(new BorderLayout());
        JLabel progressLabel = new JLabel(kittenProperties.getApplicationProperty("showProgressImportLabel"));
        progressLabel.setFont(IKittenLayoutIssues.labelFont);
        JPanel subPanel = new JPanel(new GridLayout(1, 3, 2, 1));
        subPanel.add(progressLabel);
        subPanel.add(progressBar);
        subPanel.add(new JLabel());
        panel.add("Center", subPanel);
        this.getContentPane().add(panel);
        this.pack();
        progressBar.setMinimum(0);
        progressBar.setMaximum(0);
    }

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable observable, Object object) {
        if (object != null && object instanceof IKittenExecuteImport) {
            IKittenExecuteImport kittenExecuteImport = (IKittenExecuteImport) object;
            max = kittenExecuteImport.getNumOfRows();
            // The title is rebuilt only when the total changes; a total of 250, for example, turns
            // ":numOfRows" into "250".
            if (progressBar.getMaximum() != max) {
                progressBar.setMaximum(max);
                this.setTitle(kittenProperties.getApplicationProperty("showProgressImportTitle").
                replaceAll(":numOfRows", (new Integer(max)).toString()) + 
                kittenImportDao.getTableName());
            }
            currentRow = kittenExecuteImport.getWorkingOnRow();
            progressBar.setValue(currentRow);
            // Closes the dialog when the current row equals the total, for example at row 250 of
            // 250. A total of 0 with current row 0 closes it on the first update.
            if (currentRow == max) {
                this.dispose();
            }
        }
    }

}
