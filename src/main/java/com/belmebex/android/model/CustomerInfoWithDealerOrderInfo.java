/*
 * Pairs one customer's info with its dealer order and dealer info in a single Serializable object.
 * CustomerWithDealerOrderListResponse holds a list of these.
 */
package com.belmebex.android.model;

import java.io.Serializable;

public class CustomerInfoWithDealerOrderInfo implements Serializable {

	private CustomerInfo customerInfo;
	private DealerOrderInfo dealerOrderInfo;
	private DealerInfo dealerInfo;

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	public DealerOrderInfo getDealerOrderInfo() {
		return dealerOrderInfo;
	}

	public void setDealerOrderInfo(DealerOrderInfo dealerOrderInfo) {
		this.dealerOrderInfo = dealerOrderInfo;
	}

	public DealerInfo getDealerInfo() {
		return dealerInfo;
	}

	public void setDealerInfo(DealerInfo dealerInfo) {
		this.dealerInfo = dealerInfo;
	}
}
