/*
 * Declares a readable and settable flag for whether all results are fetched.
 */
package com.fenbeto.responses;

public interface IKittenResultsResponse
{
	public boolean allResultsFetched();
	public void setAllResultsFetched(boolean fetched);
}
