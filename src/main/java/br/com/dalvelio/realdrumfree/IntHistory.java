/*
 * Holds the last three ints; shiftIn adds one and returns the one pushed out, initially 0.
 */
package br.com.dalvelio.realdrumfree;

public class IntHistory 
{
	private int oldest = 0;
	private int previous = 0;
	private int latest = 0;
	
	public IntHistory()
	{
		
	}

	public int shiftIn(int current) 
	{
		int shiftedOut = oldest;
		oldest = previous;
		previous = latest;
		latest = current;
		
		return shiftedOut;
	}
}
