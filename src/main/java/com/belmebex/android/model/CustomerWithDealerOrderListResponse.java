/*
 * Wraps the list of customer-and-dealer-order pairs returned in one response, exposed through a
 * plain getter and setter.
 */
package com.belmebex.android.model;

import java.io.Serializable;
import java.util.List;

public class CustomerWithDealerOrderListResponse implements Serializable {
	private List<CustomerInfoWithDealerOrderInfo> customersWithDealerOrder;

	public List<CustomerInfoWithDealerOrderInfo> getCustomersWithDealerOrder() {
		return customersWithDealerOrder;
	}

	public void setCustomersWithDealerOrder(
			List<CustomerInfoWithDealerOrderInfo> customersWithDealerOrder) {
		this.customersWithDealerOrder = customersWithDealerOrder;
	}
}
