/*
 * Declares an empty class whose only member is a no-argument constructor.
 */
package kr.belnonex.ffw.control;

public class ForwardAction {
  public ForwardAction() {
  }
}
