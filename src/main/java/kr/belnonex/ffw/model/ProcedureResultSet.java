package kr.belnonex.ffw.model;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcedureResultSet implements Serializable {
	private static final long serialVersionUID = 8620829123914776621L;
    private List list = null;
    private Map outputValues = new HashMap();
    private List gauceList = new ArrayList();
    
    
	/**
	 *	ResultSet을 행마다 CaseInsensitiveHashMap으로 변환하여 list에 담는다.
     *	<br>@param ResultSet rs
     *	<br>@exception SQLException
     */
    private void toMapList(ResultSet rs) throws SQLException {
        Map map = null;
        list = new ArrayList();
        
        int cols = 0;
        ResultSetMetaData rsmd = null;
        
        try {
			rsmd = rs.getMetaData();

			cols = rsmd.getColumnCount();
		    while(rs.next()) {
		    	map = new CaseInsensitiveHashMap();
		    	
		    	for (int i = 1; i <= cols; i++) {
		    		// Column names become lower-case keys, so lookups work in any case; every
		    		// value is read as a string and passed through EncodeUtil.encoding before it
		    		// is stored.
		    		map.put(rsmd.getColumnLabel(i), EncodeUtil.encoding(EncodeUtil._SELECT_, rs.getString(i)));
		    	}
		    	list.add(map);
		    } 
		} catch(SQLException e) {
			// An SQLException with error code 900 is swallowed, keeping the rows read so far; any
			// other code is printed and rethrown.
			if (!(e.getErrorCode() == 900)) {
				e.printStackTrace();
				throw e;
			}
		}
		
		// rs is dereferenced above, so a null here would already have thrown; the ResultSet is
		// closed once the rows are read.
		if (rs != null) {
			rs.close();
		}
    }
    
    
  	/** 
  	 *	ResultSet을 행마다 List로 변환하여 list에 담는다.
     *	<br>@param ResultSet rs
     *	<br>@exception SQLException
     */ 
    private void toGauceList(ResultSet rs) throws SQLException {
        list = new ArrayList();
        
        int cols = 0;
        ResultSetMetaData rsmd = null;
        
        try {
			rsmd = rs.getMetaData();

			cols = rsmd.getColumnCount();
		    while(rs.next()) {
		    	// gauceList is replaced for every row, so after the loop it holds only the last
		    	// row; all rows are in list.
		    	gauceList = new ArrayList();
		    	
		    	for (int i = 1; i <= cols; i++) {
		    		gauceList.add(EncodeUtil.encoding(EncodeUtil._SELECT_, rs.getString(i)));
		    	}
		    	list.add(gauceList);
		    } 
		} catch(SQLException e) {
			if (!(e.getErrorCode() == 900)) {
				e.printStackTrace();
				throw e;
			}
		}
		
		if (rs != null) {
			rs.close();
		}
    } 
	
    
    private void setOutParameter(ProcedureExecutor store, Map parameter) throws Exception {
    		Iterator iterator = null;
    		String key = null;
    		String value = null;
    		    		
    		if (parameter != null) {
			    try {
				    iterator = parameter.keySet().iterator();
				    while (iterator.hasNext()) {
				    		key = (String)iterator.next();
				    		value = (String)parameter.get(key);  			 

				    		// Keys and values are the strings stored by
				    		// ProcedureWrapper.registerOutParameter: the parameter position and
				    		// the java.sql.Types code. Any other type code is skipped.
				    		if (java.sql.Types.INTEGER == Integer.parseInt(value)) {
				    			outputValues.put(key, Integer.toString(store.getInt(Integer.parseInt(key))));							    			 
				    		} else if (java.sql.Types.DOUBLE == Integer.parseInt(value)) {
				    			outputValues.put(key, Double.toString(store.getDouble(Integer.parseInt(key))));				    			 				    			
			 			} else if (java.sql.Types.VARCHAR == Integer.parseInt(value)) {
			 				outputValues.put(key, store.getString(Integer.parseInt(key)));				    			 
			 			}
				    }
				} catch (Exception e) {
					throw new Exception("[ERR]can't get the information of registerOutputParameter ", e);
				}	
    		}
    }
                
        
    /**
     *	ExecuteUpdate를 수행한다. ResultSet안의 list에 값이 없다.
     * 	<br>@param ProcedureExecutioner store
     * 	<br>@param int index ProcedureExecutioner안의 특정 SQL문을 수행
     * 	<br>@exception Exception
     */
    public int executeUpdate(ProcedureExecutor store, int index) throws Exception {
    		ProcedureWrapper procedure = null;
    		int ret = 0;
    		
		try {
			ret = store.executeUpdate(index);
			// Out parameters are read after execution from the executor's still-open statement, so
			// no other call may run on the executor in between.
			procedure = store.getProcedureWrapper(index);
			
			setOutParameter(store, procedure.getOutParameter());
			return ret;
		} catch(Exception e) {
			throw new Exception("[ERR]can't execute stored procedure\n", e);
		}
    }
    
    
    /**
     *	ExecuteQuery를 수행한다. ResultSet안의 list에 Map의 List가 담긴다.
     * 	<br>@param ProcedureExecutioner store
     * 	<br>@param int index ProcedureExecutioner안의 특정 SQL문을 수행
     * 	<br>@exception Exception
     */
    public void executeQuery(ProcedureExecutor store, int index) throws Exception {
    		ProcedureWrapper procedure = null;
    		
    		try {
    			toMapList(store.executeQuery(index));
			procedure = store.getProcedureWrapper(index);
			setOutParameter(store, procedure.getOutParameter());
		} catch (NumberFormatException e) {
			throw new Exception("[ERR]can't execute stored procedure ", e);
		}
	}
	
	
	/**
     *	간지연동을 위한 ExecuteQuery를 수행한다. list안에 List의 List가 담긴다.
     * 	<br>@param ProcedureExecutioner store
     * 	<br>@param int index ProcedureExecutioner안의 특정 SQL문을 수행
     * 	<br>@exception Exception
     */
    public void executeQueryByList2List(ProcedureExecutor store, int index) throws Exception {
    		ProcedureWrapper procedure = null;
    		
    		try {
    			toGauceList(store.executeQuery(index));
			procedure = store.getProcedureWrapper(index);
			setOutParameter(store, procedure.getOutParameter());
		} catch (NumberFormatException e) {
			throw new Exception("[ERR]can't execute stored procedure ", e);
		}
	}
	
	
	public List getMapList() {
		return list;
	}
	
	
	public List getGauceList() {
		return gauceList;
	}
	
	
	/**
	 *	Output Parameter value - Int
	 *	<br>@param int index outputValues에 key값
	 *	<br>@return columnIndex에 해당하는 int값
	 */
	public int getInt(int index) {
		// Throws NumberFormatException when no out parameter was read for this index, since the
		// lookup returns null.
		return Integer.parseInt((String)outputValues.get(Integer.toString(index)));
	}
	
	
	/**
	 *	Output Parameter value - double
	 *	<br>@param int index outputValues에 key값
	 *	<br>@return columnIndex에 해당하는 double값
	 */
	public double getDouble(int index) {
		return Double.parseDouble((String)outputValues.get(Integer.toString(index)));
	}	
	
	
	/**
	 *	Output Parameter value - String
	 *	<br>@param int index outputValues에 key값
	 *	<br>@return columnIndex에 해당하는 String값
	 */
	public String getString(int index) {
		return (String)outputValues.get(Integer.toString(index));
	}	
	
    
	public void close() {
	}
	
	
	
	
	 /**
     *	Inner Class
     *	입력한 key값을 모두 소문자로 변환시켜 주는 HashMap이다.
     */
	private static class CaseInsensitiveHashMap extends HashMap {
		/**
		 * Keys are lower-cased through toString(), so a null key throws NullPointerException.
		 */
		private static final long serialVersionUID = -306886669253671425L;

        // Keys are stored and looked up in lower case
        public boolean containsKey(Object key) {
            return super.containsKey(key.toString().toLowerCase());
        }

        public Object get(Object key) {
            return super.get(key.toString().toLowerCase());
        }

        public Object put(Object key, Object value) {
            return super.put(key.toString().toLowerCase(), value);
        }

        /**
         * This routes every entry through put so that all keys are lower-cased.
         */
        public void putAll(Map m) {
            Iterator iter = m.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                Object value = m.get(key);
                this.put(key, value);
            }
        }

        public Object remove(Object key) {
            return super.remove(key.toString().toLowerCase());
        }
    }
}
