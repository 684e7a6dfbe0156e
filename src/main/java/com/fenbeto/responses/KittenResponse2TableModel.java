/*
 * Observable holder of an all-results-fetched flag that starts false. Each setAllResultsFetched
 * call stores the value and notifies observers with this object as argument, even when the value
 * is the same.
 */
package com.fenbeto.responses;

import java.util.Observable;

public class KittenResponse2TableModel extends Observable implements IKittenResultsResponse{
	private boolean allResultsFetched=false;

	public KittenResponse2TableModel(){
	}
				
	public boolean allResultsFetched() {
		return allResultsFetched;
	}

	public void setAllResultsFetched(boolean allResultsFetched) {
		this.allResultsFetched=allResultsFetched;
		setChanged();
		notifyObservers(this);
	}
}
