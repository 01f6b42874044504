/*
 * Holds an Error, a Warning list and a DealerAssociateLite list, each set and read as-is with no
 * checks or copying.
 */
package com.belmebex.android.model;

import com.belmebex.android.model.multiDealerModels.DealerAssociateLite;

import java.io.Serializable;
import java.util.List;

public class GetDealerAssociatesResponse implements Serializable{
	
	/**
	 * This is this package's Error class, because a same-package type shadows java.lang.Error.
	 */
	Error apiError;
    List<Warning> apiWarnings;
    
    List<DealerAssociateLite> daList;

	public Error getApiError() {
		return apiError;
	}

	public void setApiError(Error apiError) {
		this.apiError = apiError;
	}

	public List<Warning> getApiWarnings() {
		return apiWarnings;
	}

	public void setApiWarnings(List<Warning> apiWarnings) {
		this.apiWarnings = apiWarnings;
	}

	public List<DealerAssociateLite> getDaList() {
		return daList;
	}

	public void setDaList(List<DealerAssociateLite> daList) {
		this.daList = daList;
	}
    
    

}
