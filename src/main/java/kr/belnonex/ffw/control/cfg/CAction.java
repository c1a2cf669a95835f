/*
 * Holds one action entry from the controller configuration. The digester fills its string
 * attributes through the setters, attaches one service part and adds named forwards as the nested
 * elements end. Forwards live in a map keyed by forward name, so lookups, removals and key
 * listings all go by that name.
 */
package kr.belnonex.ffw.control.cfg;

import java.util.Iterator;
import java.util.Map;

import kr.belnonex.ffw.control.ActionMapping;

public class CAction {
  private String path = null;
  private String type = null;
  private String name = null;
  private String parameter = null;
  private String validate = null;
  private String thread = null;
  private String temporary = null;
  /**
   * An int kept apart from the thread string; nothing here derives one from the other.
   */
  private int currentThread = 0;
  private CServicePart servicePart = null;
  private Map forwards = null;

  public CAction() {
    // Forwards are kept in an ActionMapping and used only through the Map interface.
    forwards = new ActionMapping();
  }

  public Forward getForward(String key) {
    return (Forward) forwards.get(key);
  }

  public Map getForwards() {
    return this.forwards;
  }

  /**
   * Removes by name, so it drops whichever forward is stored under that name, not necessarily this
   * object.
   */
  public void deleteForward(Forward forward) {
    this.forwards.remove(forward.getName());
  }

  public void addForward(Forward forward) {
    // A second forward with the same name replaces the first.
    this.forwards.put(forward.getName(), forward);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }


  public CServicePart getCServicePart() {
    return this.servicePart;
  }

  /**
   * Despite its name, this replaces the single stored service part, so with several service-part
   * elements only the last one remains.
   */
  public void addServicePart(CServicePart servicePart) {
    this.servicePart = servicePart;
  }

  public String getType() {
    return this.type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getValidate() {
    return this.validate;
  }

  public void setValidate(String validate) {
    this.validate = validate;
  }

  public String[] getForwardKeys() {
    return getMapKeys(forwards);
  }

  /**
   * Keys come out in the map's iteration order and must be Strings. A null map gives null rather
   * than an empty array.
   */
  private String[] getMapKeys(Map map) {
    if (map == null) {
      return null;
    }

    String ret[] = new String[map.size()];
    int inc = 0;

    Iterator i = map.keySet().iterator();
    while (i.hasNext()) {
      ret[inc++] = (String) i.next();
    }

    return ret;
  }

  public String getParameter() {
    return this.parameter;
  }

  public void setParameter(String parameter) {
    this.parameter = parameter;
  }

  public int getCurrentThread() {
    return this.currentThread;
  }

  public void setCurrentThread(int num) {
    this.currentThread = num;
  }

  public String getTemporary() {
    return this.temporary;
  }

  public void setTemporary(String temporary) {
    this.temporary = temporary;
  }

  public String getThread() {
    // An unset or empty thread reads as "-1".
    return (this.thread == null || this.thread.equals("")) ? "-1" : this.thread;
  }

  public void setThread(String thread) {
    this.thread = thread;
  }
}
