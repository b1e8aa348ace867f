// Stand-in for the Amazon In-App Purchasing receipt (a billing service, not part of this project).
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String mPurchaseToken;

	Receipt(String purchaseToken) {
		mPurchaseToken = purchaseToken;
	}

	public String getPurchaseToken() {
		return mPurchaseToken;
	}
}
