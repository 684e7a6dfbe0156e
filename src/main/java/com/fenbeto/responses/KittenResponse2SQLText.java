/*
 * Observable holder of a text-changed flag that starts false. Each setTextChanged call stores the
 * value and notifies observers with this object, even when the value is unchanged.
 */
package com.fenbeto.responses;

import java.util.Observable;

public class KittenResponse2SQLText extends Observable implements IKittenSQLTextResponse{
	private boolean textChanged=false;
	
	public KittenResponse2SQLText(){
	}
	
	public boolean textChanged() {
		return textChanged;
	}

	public void setTextChanged(boolean textChanged) {
		this.textChanged=textChanged;
		setChanged();
		notifyObservers(this);
	}


}
