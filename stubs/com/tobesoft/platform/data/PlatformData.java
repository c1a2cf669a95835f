/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform.data;

/**
 * The variables and datasets of one answer, for PlatformResponse.sendData(PlatformData).
 */
public class PlatformData {
	private VariableList variableList = null;
	private DatasetList datasetList = null;

	public PlatformData(VariableList variableList, DatasetList datasetList) {
		this.variableList = variableList;
		this.datasetList = datasetList;
	}

	public VariableList getVariableList() {
		return this.variableList;
	}

	public DatasetList getDatasetList() {
		return this.datasetList;
	}
}
