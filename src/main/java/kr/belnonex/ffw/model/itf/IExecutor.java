/*
 * Contract for executors that are closed once no longer needed.
 */
package kr.belnonex.ffw.model.itf;

/**
 * IExecutor.java
 * 
 */
public interface IExecutor {	
	public void close();
}
