// Stand-in for the Amazon In-App Purchasing purchase response (a billing service, not part of this
// project).
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	public enum PurchaseRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final PurchaseRequestStatus mStatus;
	private final Receipt mReceipt;

	PurchaseResponse(PurchaseRequestStatus status, Receipt receipt) {
		mStatus = status;
		mReceipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return mStatus;
	}

	public Receipt getReceipt() {
		return mReceipt;
	}
}
