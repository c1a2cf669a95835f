package kr.belnonex.ffw.control.cfg.svc.tobe;

import com.tobesoft.platform.PlatformRequest;
import com.tobesoft.platform.PlatformResponse;
import com.tobesoft.platform.data.ColumnInfo;
import com.tobesoft.platform.data.Currency;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.PlatformData;
import com.tobesoft.platform.data.Variable;
import com.tobesoft.platform.data.VariableList;
import com.tobesoft.platform.data.Variant;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Wraps one request and response: reads the input variables and datasets once, collects the
 * output, and sends it back with sendData.
 */
public class MiPlatformHelper {

	/**
	 * Charset used to read every request and to build datasets from makeDataset.
	 */
	private String char_set = "euc-kr";

	private PlatformRequest pRequest = null;
	private PlatformResponse pResponse = null;

	private VariableList inputVL = null;
	private DatasetList inputDL = null;

	private VariableList outputVL = null;
	private DatasetList outputDL = null;

	/**
	 * Requests are always read as euc-kr; requestType and encoding apply only to the response.
	 */
	public MiPlatformHelper(HttpServletRequest request, HttpServletResponse response, int requestType, String encoding) throws Exception {
		this.pRequest = new PlatformRequest(request, this.char_set);
		// Reads the request body at construction, so the input lists are filled before any getter.
		this.pRequest.receiveData();

		this.inputVL = this.pRequest.getVariableList();
		this.inputDL = this.pRequest.getDatasetList();

		this.pResponse = new PlatformResponse(response, requestType, encoding);

		this.outputVL = new VariableList();
		this.outputDL = new DatasetList();
	}

	public MiPlatformHelper(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		this.pRequest = new PlatformRequest(request, this.char_set);
		this.pRequest.receiveData();

		this.inputVL = this.pRequest.getVariableList();
		this.inputDL = this.pRequest.getDatasetList();

		// Default response type 3 with euc-kr encoding.
		this.pResponse = new PlatformResponse(response, 3, this.char_set);

		this.outputVL = new VariableList();
		this.outputDL = new DatasetList();
	}

	/**
	 * convert miplatform dataset to structural data
	 * 
	 * @param name
	 *            name of the input dataset.
	 * @return convert Dataset to struct Data.
	 */
	public MiPlatformData getMiPlatformData(String name) throws Exception {
		return new MiPlatformData(this.getDataset(name));
	}

	/**
	 * convert miplatform dataset to structural data
	 * 
	 * @param name
	 *            name of the input dataset.
	 * @param debug
	 *            prints each value while converting.
	 * @return convert Dataset to struct Data.
	 */
	public MiPlatformData getMiPlatformData(String name, boolean debug) throws Exception {
		return new MiPlatformData(this.getDataset(name), debug);
	}

	public String getValueAsString(String variableListName) throws Exception {
		return this.inputVL.getValueAsString(variableListName);
	}

	public byte[] getValueAsByteArray(String variableListName) throws Exception {
		return this.inputVL.getValueAsByteArray(variableListName);
	}

	public Currency getValueAsCurrency(String variableListName) {
		return this.inputVL.getValueAsCurrency(variableListName);
	}

	public Date getValueAsDate(String variableListName) {
		return this.inputVL.getValueAsDate(variableListName);
	}

	public Integer getValueAsInteger(String variableListName) {
		return this.inputVL.getValueAsInteger(variableListName);
	}

	public Object getValueAsObject(String variableListName) {
		return this.inputVL.getValueAsObject(variableListName);
	}

	public Variable getVariable(int index) {
		return this.inputVL.getVariable(index);
	}

	public Variable getVariable(String name) {
		return this.inputVL.getVariable(name);
	}

	public Dataset getDataset(String name) {
		return this.inputDL.getDataset(name);
	}

	public DatasetList getInputDatasetList() {
		return this.inputDL;
	}

	public DatasetList getOutputDatasetList() {
		return this.outputDL;
	}

	public VariableList getInputVariableList() {
		return this.inputVL;
	}

	public VariableList getOutputVariableList() {
		return this.outputVL;
	}

	/**
	 * Copies column definitions only; no rows are copied. The column size is narrowed to short, so
	 * sizes above 32767 wrap.
	 */
	public Dataset setDatasetHeader(Dataset source, Dataset destination) {
		ColumnInfo ci = null;
		for (int i = 0; i < source.getColumnCount(); i++) {
			ci = source.getColumnInfo(i);
			destination.addColumn(ci.getColumnID(), ci.getColumnType(), (short) ci.getColumnSize());
		}
		return destination;
	}

	public Dataset setListToDataset(List list, Dataset dataset) {
		return this.setListToDataset(list, dataset, false);
	}

	/**
	 * Each map is one row keyed by column ID. Every map adds a row, but null or empty values leave
	 * that column unset. Values must be Strings or the cast throws.
	 */
	public Dataset setListToDataset(List list, Dataset dataset, boolean debug) {
		Map map = null;
		Iterator it = list.iterator();
		while (it.hasNext()) {
			int row = dataset.appendRow();
			map = (Map) it.next();
			for (int i = 0; i < dataset.getColumnCount(); i++) {
				if (((String) map.get(dataset.getColumnInfo(i).getColumnID())) != null && !((String) map.get(dataset.getColumnInfo(i).getColumnID())).equals("")) {
					dataset.setColumn(row, dataset.getColumnID(i), (String) map.get(dataset.getColumnInfo(i).getColumnID()));
					if (debug)
						System.out.println("Dataset.setColumn(" + row + "," + dataset.getColumnID(i) + "," + (String) map.get(dataset.getColumnInfo(i).getColumnID()) + ")");
				}
			}
		}
		return dataset;
	}

	public Dataset setArrayToDataset(String[][] array, Dataset dataset) {
		return this.setArrayToDataset(array, dataset, false);
	}

	/**
	 * Column count comes from the last row; a shorter earlier row throws
	 * ArrayIndexOutOfBoundsException, and an empty array adds no rows.
	 */
	public Dataset setArrayToDataset(String array[][], Dataset dataset, boolean debug) {
		int rows = array.length;
		int cols = rows > 0 ? array[rows - 1].length : 0;
		for (int i = 0; i < rows; i++) {
			int row = dataset.appendRow();
			for (int j = 0; j < cols; j++) {
				dataset.setColumn(row, dataset.getColumnID(j), array[i][j]);
				if (debug)
					System.out.println("Dataset.setColumn(" + row + "," + dataset.getColumnIdByOrder(j) + "," + array[i][j] + ")");
			}
		}
		return dataset;
	}

	/**
	 * forwarded message to Client(named message, contents)
	 * 
	 * @param name
	 * @param message
	 */
	public void setMessage(String name, String message) {
		this.outputVL.addStr(name, message);
	}

	/**
	 * forwarded Error message to Client as the variables errorCode, errorMsg and returnStr
	 * 
	 * @param errCode
	 *            return Error code
	 * @param errMsg
	 *            return Error Massage
	 * @param userMessage
	 *            error message which will be displayed to user.
	 */
	public void setError(String errCode, String errMsg, String userMessage) {
		if (this.outputVL != null) {
			this.outputVL.addStr("errorCode", errCode);
			this.outputVL.addStr("errorMsg", errMsg);
			this.outputVL.addStr("returnStr", userMessage);
		}
	}

	/**
	 * forwarded Error message to Client as the variables errorCode and errorMsg
	 * 
	 * @param errCode
	 *            return Error code
	 * @param errMsg
	 *            return Error Massage
	 */
	public void setError(String errCode, String errMsg) {
		if (this.outputVL != null) {
			this.outputVL.addStr("errorCode", errCode);
			this.outputVL.addStr("errorMsg", errMsg);
		}
	}

	/**
	 * add String which is named varName to VariableList.
	 * 
	 * @param VL
	 * @param code
	 * @param message
	 */
	public void addStr(VariableList VL, String code, String message) {
		VL.addStr(code, message);
	}

	/**
	 * add byte array which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, byte[] value) {
		VL.addVariable(name, value);
	}

	/**
	 * add currency which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, Currency value) {
		VL.addVariable(name, value);
	}

	/**
	 * add date which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, Date value) {
		VL.addVariable(name, value);
	}

	/**
	 * add double which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, double value) {
		VL.addVariable(name, value);
	}

	/**
	 * add int which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, int value) {
		VL.addVariable(name, value);
	}

	/**
	 * add Integer which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, Integer value) {
		VL.addVariable(name, value);
	}

	/**
	 * add Object which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, Object value) {
		VL.addVariable(name, value);
	}

	/**
	 * add String which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, String value) {
		VL.addVariable(name, value);
	}

	/**
	 * add variant which is named varName to VariableList.
	 * 
	 * @param VL
	 *            VariableList
	 * @param name
	 * @param value
	 */
	public void addVariable(VariableList VL, String name, Variant value) {
		VL.addVariable(name, value);
	}

	/**
	 * add dataset to output dataset list
	 * 
	 * @param dataset
	 *            dataset
	 */
	public void addDataset(Dataset dataset) {
		this.outputDL.addDataset(dataset);
	}

	/**
	 * add dataset which is named datasetName to out dataset list
	 * 
	 * @param name
	 *            datasetName
	 * @param dataset
	 *            dataset
	 */
	public void addDataset(String name, Dataset dataset) {
		this.outputDL.addDataset(name, dataset);
	}

	/**
	 * make data set
	 * 
	 * @param encoding
	 * @return Dataset whose length is zero.
	 */
	public Dataset makeDataSet(String encoding) {
		return new Dataset(encoding);
	}

	/**
	 * make data set
	 * 
	 * @return Dataset whose length is zero.
	 */
	public Dataset makeDataset() {
		return new Dataset(this.char_set);
	}

	/**
	 * send output data to MiPlatform. The output VariableList and DatasetList are sent to the client
	 */
	public void sendData() throws Exception {
		this.pResponse.sendData(this.outputVL, this.outputDL);
	}

	/**
	 * send the given PlatformData to the client
	 */
	public void sendData(PlatformData pData) throws Exception {
		this.pResponse.sendData(pData);
	}
}
