/*
 * Bridges a framework Service's column definitions (Column objects grouped under named Gauce
 * entries) and Gauce datasets. setGauceHeader renders every Gauce of the form's Service as a
 * delimited header string on the request, while setDataSetHeader turns one named Gauce's columns
 * into GauceDataColumn definitions on a dataset. toDataSet then fills such a dataset from a list
 * of ValueObject rows, converting each value by the type of the column at the same position, so
 * the header must be set before rows are added. Column type names are resolved to Gauce constants
 * by reflection in getGauceType.
 */
package kr.belnonex.ffw.control.cfg.svc.shift;

import com.gauce.GauceDataColumn;
import com.gauce.GauceDataRow;
import com.gauce.GauceDataSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import kr.belnonex.ffw.control.ActionForm;
import kr.belnonex.ffw.model.ValueObject;

public class GauceUtil {
	
	GauceUtil() {
	}
	/**
	 * Each column becomes six fields joined by "~t" (name, type, size, decimals, key type, round
	 * mode), and columns are joined by "~r" with none after the last. The result is stored as a
	 * request attribute named after the Gauce. A Service cast failure is reported as a
	 * configuration error, and any other failure is wrapped with its cause.
	 */
	public static void setGauceHeader(ActionForm form,
			HttpServletRequest req) throws Exception {
		Map map = null;
		String[] key = null;
		ArrayList list = null;
		Column col = null;
		Gauce gauce = null;
		StringBuffer ret = null;
		String temp = null;
		try {
			map = ((Service) form.getService()).getGuaces();
			key = getMapKeys((HashMap) map);
			ret = new StringBuffer();
			for (int i = 0; i < key.length; i++) {
				gauce = (Gauce) map.get(key[i]);
				list = gauce.getGauceColumnList();
				// Restarting the buffer here keeps each attribute limited to its own Gauce's
				// columns.
				ret = new StringBuffer();
				for (int j = 0; j < list.size(); j++) {
					col = (Column) list.get(j);
					temp = col.getColName() + "~t";
					temp += col.getColType() + "~t";
					temp += col.getSize() + "~t";
					temp += col.getDec() + "~t";
					temp += col.getKeyType() + "~t";
					if (j != list.size() - 1)
						temp += col.getRoundMode() + "~r";
					else
						temp += col.getRoundMode();
					ret.append(temp);
				}
				req.setAttribute(key[i], ret.toString());
			}
		} catch (ClassCastException e) {
			throw new Exception(
					"[ERR][GauceUtil.setGauceHeader(ActionForm, HttpServletRequest)]\ncan't execute setGauceHeader method because Framework was not properery configed.\n please check default-locator tag on global.config.xml file");
		} catch (Exception e) {
			throw new Exception(
					"[ERR][GauceUtil.setGauceHeader(ActionForm, HttpServletRequest)]\ncan't load and generate xml in order to set Gauce Header to request",
					e);
		}
	}

	/**
	 * The exception thrown here for an unknown name is itself caught by the generic handler below,
	 * so callers see it wrapped as an unknown error with the original as cause.
	 */
	public static List getGauceColumnList(ActionForm actionForm, String gauceName)
			throws Exception {
		Gauce gauce;
		try {
			gauce = ((Service) actionForm.getService()).getGauce(gauceName);
			
			if (gauce == null) {
				throw new Exception(
						"[ERR][GauceUtil.getGauceColumnList]\ncan't find the GauceService by Name \nplease check your service.xml");
			}

			return gauce.getGauceColumnList();
		} catch (ClassCastException classCastException) {
			throw new Exception("[ERR][GauceUtil.getGauceColumnList]\ncan't execute getGauceColumnList(ActionForm, String)\nplease check your default-locator tag on your global.config.xml");

		} catch (Exception e) {
			throw new Exception(
					"[ERR][GauceUtil.getGauceColumnList]\ncan't execute getGauceColumnList because of unknown error ",
					e);
		}
	}
	public static void setDataSetHeader(GauceDataSet dSet, ActionForm form, String gauceName) throws Exception{
		setDataSetHeader(dSet, getGauceColumnList(form, gauceName));
	}
	
	public static void setDataSetHeader(GauceDataSet dSet, List headers) {
		setDataSetHeader(dSet, (Column[]) headers.toArray(new Column[0]));
	}
	/**
	 * A blank round mode selects the constructor without a round-mode argument. Both the column
	 * type and the key type are type names looked up through getGauceType, so an unrecognised name
	 * becomes 0.
	 */
	static void setDataSetHeader(GauceDataSet dSet, Column headers[]) {
		Column column;
		for (int i = 0; i < headers.length; i++) {
			column = headers[i];
			if (column.getRoundMode() == ' ')
				dSet.addDataColumn(new GauceDataColumn(column.getColName(),
						getGauceType(column.getColType()), column.getSize(),
						column.getDec(), getGauceType(column.getKeyType())));
			else
				dSet.addDataColumn(new GauceDataColumn(column.getColName(),
						getGauceType(column.getColType()), column.getSize(),
						column.getDec(), getGauceType(column.getKeyType()),
						column.getRoundMode()));
		}
	}

	/**
	 * Rows are built only when the list is non-null and the dataset already has columns; otherwise
	 * nothing is added. Values are matched to columns by position. A ValueObject with more values
	 * than the dataset has columns raises ArrayIndexOutOfBoundsException, which is reported as a
	 * header and query mismatch. One with fewer values leaves the trailing cells unset.
	 */
	public static void toDataSet(GauceDataSet dSet, List list)
			throws Exception {
		if (list == null)
			return;
		try {
			int size = dSet.getDataColCnt();
			if (size == 0)
				return;
			GauceDataColumn column[] = dSet.getDataColumns();
			GauceDataRow gauceDataRow = null;
			int length = list.size();
			ValueObject vo = null;
			for (int i = 0; i < length; i++) {
				gauceDataRow = new GauceDataRow(size);
				vo = (ValueObject) list.get(i);
				for (int j = 0; j < vo.size(); j++) {
					// INT is stored as int and DECIMAL as double, with empty or null text read
					// as "0". Everything else is stored as a string.
					if (column[j].getColType() == GauceDataColumn.INT)
						gauceDataRow.setInt(j, Integer.parseInt(toZero(vo.get(j)
								.toString())));
					else if (column[j].getColType() == GauceDataColumn.DECIMAL)
						gauceDataRow.setDouble(j,
								Double.parseDouble(toZero(vo.get(j).toString())));
					else
						gauceDataRow.setString(j, nvl(vo.get(j).toString()));
				}
				dSet.addDataRow(gauceDataRow);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new Exception(
					"[ERR][GauceUtil.toDataSet(GauceDataSet, List)]\nplease check select query and gauce header on your service.xml\nFramework found gauce tag and query select tag is incorrect.: "
							+ e.getMessage(), e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(
					"[ERR][GauceUtil.toDataSet(GauceDataSet, List)]\nplease check select query and gauce header on your service.xml\nFramework can't execute toDataSet method:"
							+ e.getMessage(), e);
		}
	}

	// Resolves a GauceDataColumn constant by its field name; 0 if not found
	public static int getGauceType(String type) {
		try {
			Field field = GauceDataColumn.class.getDeclaredField(type);
			// The constants are static, so Field.getInt ignores the instance passed here.
			return field.getInt(new Integer(0));
		} catch (Exception exception) {}
		return 0;
	}

	private static String toZero(String param) {
		return param != null && !param.equals("") ? param : "0";
	}

	private static String nvl(String param) {
		return param != null ? param : "";
	}

	/**
	 * Returns null for a null map. Key order follows the map's iteration order, which for a
	 * HashMap is unspecified.
	 */
	private static String[] getMapKeys(Map map) {
		if (map == null)
			return null;
		String ret[] = new String[map.size()];
		int inc = 0;
		Iterator i = map.keySet().iterator();
		while (i.hasNext()) {
			ret[inc++] = (String) i.next();
		}
		return ret;
	}
}
