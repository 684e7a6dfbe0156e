/*
 * Constructing Test prints a line holding the JAVA_HOME environment variable.
 */
package com.fenbeto;

public class Test {

    
    public Test(){
	// An unset variable gives null, which prints as "null".
	System.out.println( "Testing.." + System.getenv("JAVA_HOME") );
    }
    
}
