package com.belmebex.android.model.multiDealerModels.pickupDelivery;

/**
 * Base of the V3 pickup & delivery response bodies. The callers read only the fields of the
 * subclasses and the HTTP status code.
 */
public class Response {
}
