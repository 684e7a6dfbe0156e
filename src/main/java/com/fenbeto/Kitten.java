package com.fenbeto;

import com.fenbeto.gui.KittenSplashScreen;
import com.fenbeto.utilities.IKittenProperties;
import com.fenbeto.utilities.KittenProperties;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Kitten class.
 */
public class Kitten {

    /**
     * Kitten
     */
    public Kitten(String databaseType) {

	// Load the properties.
	BeanFactory factory = new ClassPathXmlApplicationContext("kitten-springconfig.xml");
	// The cast requires the bean to be a KittenProperties. Properties are loaded before the
	// controller bean is requested, because building the controller starts the GUI.
	IKittenProperties kittenProperties = (KittenProperties) factory.getBean("kittenProperties");
	kittenProperties.loadAllProperties(databaseType);
	// Initialize controller and in turn all others!
	factory.getBean("kittenController");

    }

    /**
     * Run the Kitten application.
     *
     * @param args Programs arguments.
     */
    public static void main(String args[]) {
	// Stays null without an argument and is passed to loadAllProperties as is.
	String databaseType = null;
	if (args.length > 0) {

	    databaseType = args[0];
	}

	KittenSplashScreen splashScreen = new KittenSplashScreen("/sqlkittensplash.jpg");
	splashScreen.splash();
	try {

	    // First try to start SQL Kitten
	    new Kitten(databaseType);

	    // If all went well until here remove the splashscreen
	    splashScreen.closeSplashScreen();
	} catch (Exception ex) {

	    // Any startup exception ends up here. The splash screen is closed too, so it does not
	    // keep the program running.
	    splashScreen.closeSplashScreen();
	    System.err.println("Could not start SQL Kitten " + ex);
	}
    }

    /**
     * geefWaarde
     *
     * @return String
     */
    public String geefWaarde() {
	return "waarde";
    }
}
