package com.fenbeto;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class KittenClassPathXmlApplicationContext extends ClassPathXmlApplicationContext {

    private String databaseType;

    /**
     * Create a new ClassPathXmlApplicationContext for bean-style configuration.
     * 
     * @param configLocation
     *            resource location
     * @param databaseType
     *            the database type
     * @throws BeansException
     *             if context creation failed
     */
    public KittenClassPathXmlApplicationContext(String configLocation, String databaseType) throws BeansException {
	// The superclass constructor loads and refreshes the context at once. databaseType is
	// therefore still null while the beans are created.
	super(configLocation);

	this.databaseType = databaseType;

    }

    /**
     * Initialize the bean definition reader used for loading the bean definitions of this context.
     * 
     * @param beanDefinitionReader
     *            the bean definition reader
     */
    protected void initBeanDefinitionReader(XmlBeanDefinitionReader beanDefinitionReader) {
	// This delegates unchanged. It runs inside the super constructor, before the databaseType
	// field is assigned.
	super.initBeanDefinitionReader(beanDefinitionReader);

    }

}
