package com.fenbeto.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * The window shown while SQL Kitten starts.
 */
public class KittenSplashScreen extends JWindow {
    private String imageResource;

    /**
     * @param imageResource the class path resource of the image, e.g. /sqlkittensplash.jpg
     */
    public KittenSplashScreen(String imageResource) {
        this.imageResource = imageResource;
    }

    /**
     * Shows the image in the middle of the screen.
     */
    public void splash() {
        URL image = getClass().getResource(imageResource);
        JLabel label = image == null ? new JLabel("SQL Kitten") : new JLabel(new ImageIcon(image));
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
        setVisible(true);
    }

    public void closeSplashScreen() {
        setVisible(false);
        dispose();
    }
}
