/*
 * Declares an empty class with no fields or methods at all.
 */
package kr.belnonex.ffw.base;

public class ConnectionWatcher{
}
