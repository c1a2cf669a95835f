/*
 * Copies rows of a GauceDataSet into per-row maps from column name to a Java value, plus a
 * "__FLAG__" entry naming the row's job type, and then serves them through a forward cursor. A
 * constructor fixes the total count and loads either all rows or a window of them. Callers then
 * loop with next() and read or overwrite values of the current row by column name or by 1-based
 * column position. The IS_ methods let a save routine branch on inserted, updated, deleted or
 * unchanged rows, and getQuery fetches SQL from the optional Service.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

import com.gauce.GauceDataColumn;
import com.gauce.GauceDataRow;
import com.gauce.GauceDataSet;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MultiInput {

	/**
	 * Holds the same map objects as resultLines, so writes through set() are seen by every later
	 * get().
	 */
	private ArrayList resultList = null;
	private HashMap[] resultLines = null;
	private String[] columnNames = null;
	private Integer[] columnTypeNames = null;
	private int totalRowNum = 0;
	/**
	 * Counts rows already passed by next(). The current row is at iteratorIndex - 1, so 0 means no
	 * row is selected yet.
	 */
	private int iteratorIndex = 0;
	private final String FLAG = "__FLAG__";


	public static final String FLAG_DELETE = "DELETE";
	public static final String FLAG_UPDATE = "UPDATE";
	public static final String FLAG_INSERT = "INSERT";
	public static final String FLAG_NORMAL = "NORMAL";

	private Service service = null;

	public MultiInput(GauceDataSet gauceDataSet) {
		setTotalRowNum(gauceDataSet);
		setResultList(1, gauceDataSet, totalRowNum, true);
	}

	public MultiInput(GauceDataSet gauceDataSet, Service service) {
		this.service = service;
		setTotalRowNum(gauceDataSet);
		setResultList(1, gauceDataSet, totalRowNum, true);
	}

	public MultiInput(GauceDataSet gauceDataSet, Service service, boolean trimString) {
		this.service = service;
		setTotalRowNum(gauceDataSet);
		setResultList(1, gauceDataSet, totalRowNum, trimString);
	}

	/**
	 * Loads selectnum rows starting at the 1-based row startnum; for example, 11 and 10 load
	 * dataset rows 10 to 19 by zero-based index.
	 */
	public MultiInput(GauceDataSet gauceDataSet, Service service, int startnum, int selectnum) throws Exception {
		this.service = service;
		setTotalRowNum(gauceDataSet);
		setResultList(startnum, gauceDataSet, selectnum, true);
	}

	public void setResultList(int startnum, GauceDataSet gauceDataSet,
			int selectnum, boolean trimString) {
		// The bound is exclusive, e.g. start 1 with 5 rows loops over i = 1..5.
		int endRow = startnum + selectnum;
		GauceDataRow gauceDataRow = null;
		int rowcnt = 0;
		setColumNames(gauceDataSet);
		resultList = new ArrayList();
		// Sized to the window rather than to the whole dataset, so rowcnt runs from 0 to selectnum
		// - 1.
		resultLines = new HashMap[selectnum];

		for (int i = startnum; i < endRow; i++) {
			gauceDataRow = gauceDataSet.getDataRow(i - 1);

			resultLines[rowcnt] = new HashMap(columnNames.length);

			// Gauce job types: 4 delete, 3 update, 2 insert, 1 normal
			if (gauceDataRow.getJobType() == 4)
				resultLines[rowcnt].put(FLAG, FLAG_DELETE);
			else if (gauceDataRow.getJobType() == 3)
				resultLines[rowcnt].put(FLAG, FLAG_UPDATE);
			else if (gauceDataRow.getJobType() == 2)
				resultLines[rowcnt].put(FLAG, FLAG_INSERT);
			else if (gauceDataRow.getJobType() == 1)
				resultLines[rowcnt].put(FLAG, FLAG_NORMAL);

			// Type codes as assigned in setColumNames
			for (int j = 0; j < columnNames.length; j++) {
				// Case 4 stores the column's raw value object untouched. The getClob, getBlob and
				// getDate accessors only cast whatever was stored there.
				switch (columnTypeNames[j].intValue()) {
				case 1:
					if (trimString)
						resultLines[rowcnt].put(columnNames[j], gauceDataRow
								.getString(j).trim());
					else
						resultLines[rowcnt].put(columnNames[j], gauceDataRow
								.getString(j));
					break;
				case 2:
					// Built from the double's decimal text, so 0.1 stays 0.1.
					resultLines[rowcnt].put(columnNames[j], BigDecimal.valueOf(
							gauceDataRow.getDouble(j)));
					break;
				// An int converts to BigDecimal exactly, so getLong and getDouble work on INT
				// columns too.
				case 3:
					 resultLines[rowcnt].put(columnNames[j], new
					 BigDecimal(gauceDataRow.getInt(j)));
					break;
				case 4:
					resultLines[rowcnt].put(columnNames[j], gauceDataRow
							.getColumnValue(j));
					break;
				}
			}
			resultList.add(resultLines[rowcnt]);
			rowcnt++;
		}
	}

	/**
	 * The type codes set here drive the switch in setResultList. Gauce STRING becomes 1, DECIMAL
	 * becomes 2, INT becomes 3, and any other type becomes 4.
	 */
	public void setColumNames(GauceDataSet gauceDataSet) {

		columnNames = new String[gauceDataSet.getDataColCnt()];
		columnTypeNames = new Integer[gauceDataSet.getDataColCnt()];
		for (int i = 0; i < gauceDataSet.getDataColCnt(); i++) {
			columnNames[i] = gauceDataSet.getDataColumn(i).getColName();

			// Maps Gauce column types to 1 string, 2 decimal, 3 int, 4 other
			if (gauceDataSet.getDataColumn(i).getColType() == GauceDataColumn.STRING) {
				columnTypeNames[i] = new Integer(1);

			} else if (gauceDataSet.getDataColumn(i).getColType() == GauceDataColumn.DECIMAL) {
				columnTypeNames[i] = new Integer(2);

			} else if (gauceDataSet.getDataColumn(i).getColType() == GauceDataColumn.INT) {
				columnTypeNames[i] = new Integer(3);

			} else {
				columnTypeNames[i] = new Integer(4);
			}
		}
	}

	public String[] getColumNames() {
		return this.columnNames;
	}

	/**
	 * Also prints the count to standard output.
	 */
	public void setTotalRowNum(GauceDataSet gauceDataSet) {
		int rowLength = gauceDataSet.getDataRowCnt();
		System.out.println("MultiInput RowCount : " + rowLength);
		this.totalRowNum = rowLength;
	}

	public int getTotalRowNum() {
		return this.totalRowNum;
	}

	public int getRowNum() {
		return this.resultList.size();
	}

	public int getColNum() {
		return this.columnNames.length;
	}

	public boolean next() {
		// With 3 rows, calls return true while the index moves from 0 to 1, 2 and 3, and then
		// false. initNext rewinds so the rows can be read again.
		if ((this.iteratorIndex + 1) <= getRowNum()) {
			nextIndex();
			return true;
		} else {
			return false;
		}
	}

	public void initNext() {
		this.iteratorIndex = 0;
	}

	public void nextIndex() {
		this.iteratorIndex += 1;
	}

	/**
	 * Positions are 1-based: index 1 reads columnNames[0].
	 */
	public String getString(int index) {
		return getString(this.columnNames[index - 1]);
	}

	public int getInt(int index) {
		return getInt(this.columnNames[index - 1]);
	}

	public long getLong(int index) {
		return getLong(this.columnNames[index - 1]);
	}

	public double getDouble(int index) {
		
		return getDouble(this.columnNames[index - 1]);
	}

	public Clob getClob(int index) {
		return getClob(this.columnNames[index - 1]);
	}

	public Blob getBlob(int index) {
		return getBlob(this.columnNames[index - 1]);
	}

	public Date getDate(int index) {
		return getDate(this.columnNames[index - 1]);
	}

	/**
	 * Requires a prior successful next(). With iteratorIndex 0 the lookup asks for list position
	 * -1 and ArrayList throws IndexOutOfBoundsException.
	 */
	public Object get(String columnName) {
		return ((HashMap) this.resultList.get(this.iteratorIndex - 1))
				.get(columnName);
	}
	public void set(String columnName, Object obj) {
		((HashMap) this.resultList.get(this.iteratorIndex - 1))
				.put(columnName, obj);
	}
	public String getString(String columnName) {
		return get(columnName).toString();
	}
	
	public void setString(String columnName, String columnValue) {
		set(columnName, columnValue);
	}

	/**
	 * Parses the value's text as an int. A string column holding "42" or a value stored by setInt
	 * works, while text such as "5.0" throws NumberFormatException.
	 */
	public int getInt(String columnName) {
		return (new Integer(get(columnName).toString())).intValue();
	}
	
	/**
	 * Stores the decimal text, not a number, so getInt and getString can read it back but getLong
	 * and getDouble cannot.
	 */
	public void setInt(String columnName, int columnValue) {
		set(columnName, String.valueOf(columnValue));
	}

	/**
	 * Requires a BigDecimal, as stored for DECIMAL and INT columns or by setLong and setDouble; a
	 * string value throws ClassCastException.
	 */
	public long getLong(String columnName) {
		return ((BigDecimal) get(columnName)).longValue();
	}
	
	public void setLong(String columnName, long columnValue) {
		set(columnName, BigDecimal.valueOf(columnValue));
	}

	public double getDouble(String columnName) {
		return ((BigDecimal) get(columnName)).doubleValue();
	}
	
	/**
	 * new BigDecimal(double) keeps the exact binary value, so 0.1 is stored as
	 * 0.1000000000000000055511151231257827021181583404541015625, unlike the BigDecimal.valueOf
	 * used when rows are loaded.
	 */
	public void setDouble(String columnName, double columnValue) {
		set(columnName, new BigDecimal(columnValue));
	}

	public Clob getClob(String columnName) {
		return (java.sql.Clob) get(columnName);
	}
	public void setClob(String columnName, Clob columnValue) {
		set(columnName, columnValue);
	}

	public Blob getBlob(String columnName) {
		return (java.sql.Blob) get(columnName);
	}
	public void setBlob(String columnName, Blob columnValue) {
		set(columnName, columnValue);
	}

	public Date getDate(String columnName) {
		return (java.util.Date) get(columnName);
	}
	public void setDate(String columnName, Date columnValue) {
		set(columnName, columnValue);
	}

	public Integer[] getColumnTypeNames() {
		return this.columnTypeNames;
	}

	public String[] getColumnNames() {
		return this.columnNames;
	}


	/**
	 * Returns one of the FLAG_ constants for the current row, or null when its job type was
	 * outside 1 to 4.
	 */
	public String getTrType() {
		return (String) get(FLAG);
	}

	public boolean IS_INSERT() {
		return (getTrType().equals(FLAG_INSERT) ? true : false);
	}

	public boolean IS_UPDATE() {
		return (getTrType().equals(FLAG_UPDATE) ? true : false);
	}

	public boolean IS_DELETE() {
		return (getTrType().equals(FLAG_DELETE) ? true : false);
	}

	public boolean IS_NORMAL() {
		return (getTrType().equals(FLAG_NORMAL) ? true : false);
	}

	public Service getService() {
		return service;
	}
	
	/**
	 * Needs a constructor that was given a Service; the one-argument constructor leaves it null.
	 */
	public String getQuery(String queryName){
		return service.getQuery(queryName);
	}
}
