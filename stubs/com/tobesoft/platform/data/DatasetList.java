/*
 * Stand-in for the MiPlatform server library (not the vendor's code): written only from its callers in
 * kr.belnonex.ffw.control.cfg.svc.tobe, with the members they call.
 */
package com.tobesoft.platform.data;

import java.util.LinkedHashMap;

/**
 * Datasets by name, in the order they were added.
 */
public class DatasetList extends LinkedHashMap {
	/**
	 * Under the dataset's own name (that of the request for the datasets it carried).
	 */
	public void addDataset(Dataset dataset) {
		put(dataset.getId(), dataset);
	}

	public void addDataset(String name, Dataset dataset) {
		put(name, dataset);
	}

	public Dataset getDataset(String name) {
		return (Dataset) get(name);
	}
}
