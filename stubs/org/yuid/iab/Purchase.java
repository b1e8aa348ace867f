// Stand-in for the in-app billing helper's Purchase (a billing service, not part of this project):
// a purchase read from the store's purchase data (JSON).
package org.yuid.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mOriginalJson;
	private final String mSku;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSku = new JSONObject(jsonPurchaseInfo).optString("productId");
	}

	@Override
	public String toString() {
		return "PurchaseInfo(sku " + mSku + "): " + mOriginalJson;
	}
}
