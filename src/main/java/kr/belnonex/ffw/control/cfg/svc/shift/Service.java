/*
 * Holds a named registry of Gauce column definitions and Query objects, each kept in a map keyed
 * by the item's own name. Adding an item whose name is already present replaces the earlier one.
 * GauceUtil reads the Gauce map, and MultiInput resolves SQL through getQuery.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.belnonex.ffw.control.cfg.svc.Query;

public class Service implements Serializable {
    private final static long serialVersionUID = 4369084462628996403L;

    private Map gauces = new HashMap();
    private Map queries = new HashMap();
    private String name;

    public Service() {
        name = null;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addGauce(Gauce gauce) {
        gauces.put(gauce.getName(), gauce);
    }

    public void addQuery(Query query) {
        queries.put(query.getName(), query);
    }

    public Gauce getGauce(String name) {
        return (Gauce) gauces.get(name);
    }

    /**
     * The name must be registered: an unknown name makes the map return null, and the getSql call
     * then throws NullPointerException.
     */
    public String getQuery(String name) {
        return ((Query) queries.get(name)).getSql();
    }

    /**
     * Returns the live map rather than a copy; GauceUtil casts it to HashMap.
     */
    public Map getGuaces() {
        return gauces;
    }

    public Map getQuerys() {
        return queries;
    }

    /**
     * Entries are re-keyed by each Query's own name, so the keys of the argument map are not used.
     */
    public void addQueries(Map queries) {
    	Iterator it = queries.keySet().iterator();
    	String key = null;
    	Query query = null;
        while (it.hasNext()){
        	key = (String)it.next();
        	query = (Query)queries.get(key);
        	synchronized (this.queries) {
    			this.queries.put(query.getName(),query);
			}
        }
    }

    public void addGauces(Map gauces) {
    	Iterator it = gauces.keySet().iterator();
    	String key = null;
    	Gauce gauce = null;
        while (it.hasNext()){
        	key = (String)it.next();
        	gauce = (Gauce)gauces.get(key);
        	synchronized (this.gauces) {
    			this.gauces.put(gauce.getName(),gauce);
			}
        }
    }
}
