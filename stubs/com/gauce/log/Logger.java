/*
 * Stand-in for the Gauce server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.shift, with the members they call.
 */
package com.gauce.log;

import java.io.PrintStream;

/**
 * The log of a Gauce service; err writes to standard error.
 */
public class Logger {
	public final Channel err = new Channel(System.err);

	/**
	 * One log channel.
	 */
	public static class Channel {
		private PrintStream out = null;

		Channel(PrintStream out) {
			this.out = out;
		}

		/**
		 * Writes "[class of source] throwable" as one line.
		 */
		public void println(Object source, Throwable t) {
			out.println("[" + (source != null ? source.getClass().getName() : "") + "] " + t);
		}
	}
}
