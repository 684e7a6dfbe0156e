/*
 * Declares a readable and settable flag marking whether some text has changed.
 */
package com.fenbeto.responses;

public interface IKittenSQLTextResponse
{
	public boolean textChanged();
	public void setTextChanged(boolean textChanged);
}
