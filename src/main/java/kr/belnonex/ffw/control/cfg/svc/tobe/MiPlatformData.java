/*
 * Copies a Dataset into a list of Data rows so values can be read afterwards by row index, by
 * column index or name, or through a forward cursor. Either constructor runs init once:
 * getColumnInfo supplies column IDs and type strings, deleted rows are copied first with status
 * "delete", then current rows with the status from getRowStatus and both current and original
 * values. The typed getters only cast what Data stored, and the overloads without a row argument
 * read the row at position, which hasNext advances.
 */
package kr.belnonex.ffw.control.cfg.svc.tobe;

import com.tobesoft.platform.data.ColumnInfo;
import com.tobesoft.platform.data.Currency;
import com.tobesoft.platform.data.Dataset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MiPlatformData implements Serializable {
	private static final long serialVersionUID = 5176164970041124275L;
	// rows of the dataset: deleted rows first, then the current rows
	private List list = null;
	/**
	 * Cursor for the overloads without a row argument; -1 means before the first row, so hasNext
	 * must be called before any of them or list.get(-1) throws IndexOutOfBoundsException.
	 */
	private int position = -1;
	private int cols = 0;
	/**
	 * Counts current rows only, from ds.getRowCount(); deleted rows are in list but not here, so
	 * getRowCount() can be smaller than the number of rows the cursor visits.
	 */
	private int rows = 0;

	private void init(Dataset ds, boolean debug) {
		list = new ArrayList();
		Data data = null;
		ColumnInfo[] ci = null;

		// Column info is read once and reused for every row, so each Data gets the same type and
		// name per column index.
		ci = getColumnInfo(ds);

		rows = ds.getRowCount();
		cols = ds.getColumnCount();
		String status = "";

		int deletedCount = 0;
		for (int i = 0; i < ds.getDeleteRowCount(); i++) {
			// Deleted rows get Data row numbers 0, 1, ... of their own and only a current value;
			// their original map stays empty, so getOrgData returns null for them.
			data = new Data(i, cols);
			data.setStatus("delete");
			for (int j = 0; j < cols; j++) {
				data.setType(j, ci[j].getColumnTypeStr());
				data.setName(j, ci[j].getColumnID());
				data.setData(j, ds.getDeleteColumn(i, ci[j].getColumnID())
						.getObject());
				// Each line is printed after the cell is stored, so it shows any default applied
				// to a null INT, STRING or DECIMAL value.
				if (debug) {
					System.out.println("row: " + data.getRow() + "\t"
							+ "status: " + data.getStatus() + "\t" + "type: "
							+ data.getType(j) + "\t" + "name: "
							+ data.getName(j) + "\t" + "data: "
							+ data.getData(j) + "\t" + "org: "
							+ data.getOrgData(j));
				}
			}
			// list is empty before this loop and i grows by one, so adding at i appends in delete
			// order.
			list.add(i, data);
			deletedCount++;
		}

		for (int i = 0; i < rows; i++) {
			// Data.getRow() holds dataset row i, but the list index is i + deletedCount: with 2
			// deleted and 3 current rows the list has 5 entries and dataset row 0 sits at list
			// index 2.
			data = new Data(i, cols);
			status = getRowStatus(ds, i);
			data.setStatus(status);
			for (int j = 0; j < cols; j++) {
				data.setType(j, ci[j].getColumnTypeStr());
				data.setName(j, ci[j].getColumnID());
				// The current value comes from getColumnAsObject and the original from
				// getOrgColumn(...).getObject(); both pass through Data's type-driven null
				// defaults.
				data.setData(j, ds.getColumnAsObject(i, ci[j].getColumnID()));
				data
						.setOrgData(j, ds.getOrgColumn(i, ci[j].getColumnID())
								.getObject());
				if (debug) {
					System.out.println("row: " + data.getRow() + "\t"
							+ "status: " + data.getStatus() + "\t" + "type: "
							+ data.getType(j) + "\t" + "name: "
							+ data.getName(j) + "\t" + "data: "
							+ data.getData(j) + "\t" + "org: "
							+ data.getOrgData(j));
				}
			}
			// Same as appending, since deleted rows fill exactly deletedCount slots before.
			list.add(i + deletedCount, data);

		}
	}

	public int getColumnCount() {
		return cols;
	}

	public int getRowCount() {
		return rows;
	}

	/**
	 * With debug true, init prints every stored cell to standard output.
	 */
	public MiPlatformData(Dataset ds, boolean debug) {
		this.init(ds, debug);
	}

	public MiPlatformData(Dataset ds) {
		this.init(ds, false);
	}

	/**
	 * Getting Methods
	 */
	public byte[] getDataAsByteArray(int col) {
		// Reads the row at position and casts; a value of another type throws ClassCastException,
		// and a missing one yields null.
		return (byte[]) (((Data) list.get(position)).getData(col));
	}

	/**
	 * row is a list index, not a dataset row number: deleted rows fill the first indexes, so
	 * dataset row r sits at r plus the delete count.
	 */
	public byte[] getDataAsByteArray(int row, int col) {
		return (byte[]) (((Data) list.get(row)).getData(col));
	}

	public byte[] getDataAsByteArray(String columnName) {
		Data data = (Data) list.get(position);
		// An unknown name makes getColAsName return -1, and getData(-1) finds no key, so the
		// result is null rather than an exception.
		return (byte[]) (data.getData(data.getColAsName(columnName)));
	}

	public byte[] getDataAsByteArray(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (byte[]) (data.getData(data.getColAsName(columnName)));
	}

	/**
	 * The index-based overloads are spelled getDataAsCurreny, while the name-based ones are
	 * getDataAsCurrency.
	 */
	public Currency getDataAsCurreny(int col) {
		return (Currency) (((Data) list.get(position)).getData(col));
	}

	public Currency getDataAsCurreny(int row, int col) {
		return (Currency) (((Data) list.get(row)).getData(col));
	}

	public Currency getDataAsCurrency(String columnName) {
		Data data = (Data) list.get(position);
		return (Currency) (data.getData(data.getColAsName(columnName)));
	}

	public Currency getDataAsCurrency(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (Currency) (data.getData(data.getColAsName(columnName)));
	}

	public Date getDataAsDate(int col) {
		return (Date) (((Data) list.get(position)).getData(col));
	}

	public Date getDataAsDate(int row, int col) {
		return (Date) (((Data) list.get(row)).getData(col));
	}

	public Date getDataAsDate(String columnName) {
		Data data = (Data) list.get(position);
		return (Date) (data.getData(data.getColAsName(columnName)));
	}

	public Date getDataAsDate(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (Date) (data.getData(data.getColAsName(columnName)));
	}

	public Double getDataAsDouble(int col) {
		// A DECIMAL column whose value was null holds Double 0.0 from Data.setData, so this
		// returns 0.0 rather than null.
		return (Double) (((Data) list.get(position)).getData(col));
	}

	public Double getDataAsDouble(int row, int col) {
		return (Double) (((Data) list.get(row)).getData(col));
	}

	public Double getDataAsDouble(String columnName) {
		Data data = (Data) list.get(position);
		return (Double) (data.getData(data.getColAsName(columnName)));
	}

	public Double getDataAsDouble(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (Double) (data.getData(data.getColAsName(columnName)));
	}

	public Integer getDataAsInteger(int col) {
		// An INT column whose value was null comes back as Integer 0 from Data.setData.
		return (Integer) (((Data) list.get(position)).getData(col));
	}

	public Integer getDataAsInteger(int row, int col) {
		return (Integer) (((Data) list.get(row)).getData(col));
	}

	public Integer getDataAsInteger(String columnName) {
		Data data = (Data) list.get(position);
		return (Integer) (data.getData(data.getColAsName(columnName)));
	}

	public Integer getDataAsInteger(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (Integer) (data.getData(data.getColAsName(columnName)));
	}

	public Object getDataAsObject(int col) {
		return ((Data) list.get(position)).getData(col);
	}

	public Object getDataAsObject(int row, int col) {
		return ((Data) list.get(row)).getData(col);
	}

	public Object getDataAsObject(String columnName) {
		Data data = (Data) list.get(position);
		return data.getData(data.getColAsName(columnName));
	}

	public Object getDataAsObject(int row, String columnName) {
		Data data = (Data) list.get(row);
		return data.getData(data.getColAsName(columnName));
	}

	public String getDataAsString(int col) {
		// Unlike the other String overloads this calls toString instead of casting, so any stored
		// type converts to text, while a null value throws NullPointerException.
		return ((Data) list.get(position)).getData(col).toString();
	}

	public String getDataAsString(int row, int col) {
		// Casts to String, so a non-String value such as an Integer throws ClassCastException.
		return (String) (((Data) list.get(row)).getData(col));
	}

	public String getDataAsString(String columnName) {
		Data data = (Data) list.get(position);
		return (String) (data.getData(data.getColAsName(columnName)));
	}

	public String getDataAsString(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (String) (data.getData(data.getColAsName(columnName)));
	}

	public byte[] getOrgDataAsByteArray(int col) {
		// Original values exist only for current rows; for deleted rows every getOrgData call
		// returns null.
		return (byte[]) (((Data) list.get(position)).getOrgData(col));
	}

	public byte[] getOrgDataAsByteArray(int row, int col) {
		return (byte[]) (((Data) list.get(row)).getOrgData(col));
	}

	public byte[] getOrgDataAsByteArray(String columnName) {
		Data data = (Data) list.get(position);
		return (byte[]) (data.getOrgData(data.getColAsName(columnName)));
	}

	public byte[] getOrgDataAsByteArray(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (byte[]) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Currency getOrgDataAsCurreny(int col) {
		return (Currency) (((Data) list.get(position)).getOrgData(col));
	}

	public Currency getOrgDataAsCurreny(int row, int col) {
		return (Currency) (((Data) list.get(row)).getOrgData(col));
	}

	public Currency getOrgDataAsCurrency(String columnName) {
		Data data = (Data) list.get(position);
		return (Currency) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Currency getOrgDataAsCurrency(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (Currency) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Date getOrgDataAsDate(int col) {
		return (Date) (((Data) list.get(position)).getOrgData(col));
	}

	public Date getOrgDataAsDate(int row, int col) {
		return (Date) (((Data) list.get(row)).getOrgData(col));
	}

	public Date getOrgDataAsDate(String columnName) {
		Data data = (Data) list.get(position);
		return (Date) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Date getOrgDataAsDate(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (Date) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Double getOrgDataAsDouble(int col) {
		return (Double) (((Data) list.get(position)).getOrgData(col));
	}

	public Double getOrgDataAsDouble(int row, int col) {
		return (Double) (((Data) list.get(row)).getOrgData(col));
	}

	public Double getOrgDataAsDouble(String columnName) {
		Data data = (Data) list.get(position);
		return (Double) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Double getOrgDataAsDouble(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (Double) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Integer getOrgDataAsInteger(int col) {
		return (Integer) (((Data) list.get(position)).getOrgData(col));
	}

	public Integer getOrgDataAsInteger(int row, int col) {
		return (Integer) (((Data) list.get(row)).getOrgData(col));
	}

	public Integer getOrgDataAsInteger(String columnName) {
		Data data = (Data) list.get(position);
		return (Integer) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Integer getOrgDataAsInteger(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (Integer) (data.getOrgData(data.getColAsName(columnName)));
	}

	public Object getOrgDataAsObject(int col) {
		return ((Data) list.get(position)).getOrgData(col);
	}

	public Object getOrgDataAsObject(int row, int col) {
		return ((Data) list.get(row)).getOrgData(col);
	}

	public Object getOrgDataAsObject(String columnName) {
		Data data = (Data) list.get(position);
		return data.getOrgData(data.getColAsName(columnName));
	}

	public Object getOrgDataAsObject(int row, String columnName) {
		Data data = (Data) list.get(row);
		return data.getOrgData(data.getColAsName(columnName));
	}

	public String getOrgDataAsString(int col) {
		// Calls toString on the original value, so it throws NullPointerException on deleted rows,
		// whose original map is empty.
		return ((Data) list.get(position)).getOrgData(col).toString();
	}

	public String getOrgDataAsString(int row, int col) {
		return (String) (((Data) list.get(row)).getOrgData(col));
	}

	public String getOrgDataAsString(String columnName) {
		Data data = (Data) list.get(position);
		return (String) (data.getOrgData(data.getColAsName(columnName)));
	}

	public String getOrgDataAsString(int row, String columnName) {
		Data data = (Data) list.get(row);
		return (String) (data.getOrgData(data.getColAsName(columnName)));
	}

	/**
	 * @param row
	 * @return status
	 */
	public String getStatus(int row) {
		// row is a list index, so indexes below the delete count return "delete".
		return ((Data) list.get(row)).getStatus();
	}

	public String getStatus() {
		// Valid only after a hasNext call that returned true.
		return ((Data) list.get(position)).getStatus();
	}

	public boolean hasNext() {
		// The pre-increment moves the cursor before comparing: the first call moves it from -1 to
		// 0, and once false is returned position equals list size and further calls keep raising
		// it.
		if (++position < list.size())
			return true;
		return false;
	}

	/**
	 * private method
	 * 
	 * @param ds
	 * @return column information of the Dataset.
	 */
	private ColumnInfo[] getColumnInfo(Dataset ds) {
		int cols = 0;
		ColumnInfo[] ci = null;

		cols = ds.getColumnCount();
		// The array follows dataset column order, so ci[j] matches column j in init.
		ci = new ColumnInfo[cols];

		for (int i = 0; i < cols; i++)
			ci[i] = ds.getColumnInfo(i);

		return ci;
	}

	/**
	 * private method
	 * 
	 * @param ds
	 * @param row
	 * @return row status: the value of the _RowStatus_ column if present,
	 *         otherwise the dataset's own row status.
	 */
	private String getRowStatus(Dataset ds, int row) {
		if (ds == null)
			return null;

		// A non-null value from _RowStatus_, even an empty string, is used as it is and the
		// dataset's own status is not read.
		String status = ds.getColumnAsString(row, "_RowStatus_");

		if (status == null) {
			status = ds.getRowStatus(row);
		}
		return status;
	}
}
