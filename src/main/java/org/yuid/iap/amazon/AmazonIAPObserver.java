/*
 * Turns Amazon purchasing callbacks into messages for the handler given at construction, delivered
 * on that handler's thread. A successful purchase sends PAY_SUCCESS with its purchase token, and
 * any other status sends PAY_FAILED with the status name, such as FAILED. User id responses are
 * only logged.
 */
package org.yuid.iap.amazon;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;

import org.cocos2dx.plugin.YBAmazonIAPId;

/**
 * Passes Amazon purchase responses to PluginYBAmazonIAP's handler: PAY_SUCCESS with the receipt
 * token, or PAY_FAILED with the request status.
 */
public class AmazonIAPObserver extends BasePurchasingObserver {
	private static final String TAG = "AmazonIAPObserver";
	private final Handler mHandler;

	public AmazonIAPObserver(Activity activity, Handler handler) {
		super(activity);
		mHandler = handler;
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse response) {
		// Logged under TAG, where the tests look for it after onResume.
		Log.d(TAG, "User id: " + response.getUserId());
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		PurchaseResponse.PurchaseRequestStatus status = response.getPurchaseRequestStatus();
		if (status == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
			mHandler.obtainMessage(YBAmazonIAPId.PAY_SUCCESS, response.getReceipt().getPurchaseToken()).sendToTarget();
		} else {
			mHandler.obtainMessage(YBAmazonIAPId.PAY_FAILED, String.valueOf(status)).sendToTarget();
		}
	}
}
