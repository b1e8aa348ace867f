// Stand-in for the Amazon In-App Purchasing manager (a billing service, not part of this project).
// It answers every purchase as failed (unpaid); only a test's own call to setPaysForTest makes it
// answer successful, with a receipt token made from the request.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PurchasingManager {
	private static final String USER_ID = UUID.randomUUID().toString();
	private static BasePurchasingObserver sObserver;
	private static boolean sPays = false;

	public static void setPaysForTest(boolean pays) {
		sPays = pays;
	}

	public static void registerObserver(BasePurchasingObserver observer) {
		sObserver = observer;
	}

	public static String initiatePurchaseRequest(String sku) {
		final String requestId = UUID.randomUUID().toString();
		final PurchaseResponse response = sPays
				? new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt(sku + ":" + requestId))
				: new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		final BasePurchasingObserver observer = sObserver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				observer.onPurchaseResponse(response);
			}
		});
		return requestId;
	}

	public static String initiateGetUserIdRequest() {
		final BasePurchasingObserver observer = sObserver;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				observer.onGetUserIdResponse(new GetUserIdResponse(USER_ID));
			}
		});
		return UUID.randomUUID().toString();
	}
}
