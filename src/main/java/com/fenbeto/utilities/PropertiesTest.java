/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenbeto.utilities;

public class PropertiesTest {
}
