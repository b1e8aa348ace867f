/*
 * Lets the user pick an avatar from the gallery or the camera, crops it to a square, saves it as a
 * PNG and uploads it to a URL, reporting the outcome through ShareWrapper. pickImage stores the
 * URL and shows a chooser dialog. The host activity must pass its results to handleActivityResult,
 * which moves from request 100100 (gallery) or 100101 (camera) to the crop request 100102. The
 * crop result is written to a temp file, and toUploadFile uploads it with this instance as
 * listener. onUploadDone posts to a Handler created on the main thread, which reports 0 for HTTP
 * 2xx and 1 otherwise.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.yuid.extend.UploadUtil;

public class PluginYBPickImage implements InterfaceShare, UploadUtil.OnUploadProcessListener {
	private final static String   TAG = "YBPickImage";
	private static Activity       mContext = null;
	private static ProgressDialog m_upload_pdDialog;
	/**
	 * Set by pickImage and read when the upload starts, so the latest pickImage call decides the
	 * target.
	 */
	private static String         s_upload_url = null;
	private static boolean        bDebug = false;

	private final static int      TO_UPLOAD_FILE       = 1; 
	private final static int      UPLOAD_FILE_DONE     = 2; // 上传结束  
	private final static int      UPLOAD_INIT_PROCESS  = 3; // 初始化进度 
	private final static int      UPLOAD_IN_PROCESS    = 4; // 正在上传  
	/**
	 * The cropped image written by setPicToView and read by toUploadFile.
	 */
	private static final String   m_tmp_image_file = Environment.getExternalStorageDirectory()+"/tmp.png";
	/**
	 * The camera writes its full-size photo here; it is then fed to the crop step.
	 */
	private static final String   m_tmp_image_from_camera = Environment.getExternalStorageDirectory()+"/tmp_from_carema.png";
	protected final static String ResponseString = null;
	
	/*helper*/
	private final static String LOG_TAG      = "YBPickImage"; 
	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}
	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}
	/**
	 * Code 0 means success and 1 means failure; the plugin reported is the last constructed
	 * instance.
	 */
	private static void callbackResult(final int ret, final String msg){
		ShareWrapper.onShareResult(mAdapter, ret, msg);
		LogD("Pay result : " + ret + " msg : " + msg);
	}
	
	private static PluginYBPickImage s_shared = null;
	private static PluginYBPickImage mAdapter = null;
	
	public static PluginYBPickImage shared(){
		return s_shared;
	}
	
	public PluginYBPickImage(Context context) {
		if (context != null){
			mContext     = (Activity) context;
			s_shared     = this;
			mAdapter     = this;
			// The Handler binds to the looper of the thread that creates it, so building it here
			// makes handleMessage run on the main thread.
			PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run(){
					initUploadHandler();
				}
			});
		}
	}

	private Handler m_upload_handler = null;
	//Handler：用来分发任务
	private void initUploadHandler(){
        m_upload_handler = new Handler() {  
            @Override  
            public void handleMessage(Message msg) {  
	            switch (msg.what) {
	            case TO_UPLOAD_FILE:  
	                    toUploadFile();  
	                    break;
	            case UPLOAD_FILE_DONE:  
	                    Log.d(TAG,"响应码："+msg.arg1+"\n响应信息："+msg.obj+"\n耗时："+UploadUtil.getRequestTime()+"秒");  
	                    // For example, response 201 gives code 0 and 404 gives code 1; the
	                    // response text is passed as the message.
	                    callbackResult(msg.arg1 >= 200 && msg.arg1 < 300 ? 0 : 1, msg.obj.toString());
	                    break;
	            }  
                super.handleMessage(msg);  
            }  
        };  		
	}
	
	@Override
	public void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
	}

	@Override
	public void share(final Hashtable<String, String> cpInfo) {
	}

	@Override
	public void setDebugMode(final boolean debug) {
		bDebug = debug;
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
	public static boolean isActive() {
		return mContext != null;
	}
	
	public void pickImage(final String upload_url){
		s_upload_url = upload_url;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				showPickDialog();
			}
		});

	}
	
	private void showPickDialog(){
            new AlertDialog.Builder(mContext)
            .setTitle("Upload Avatar...")
            .setNegativeButton("Select a picture",
                          new DialogInterface.OnClickListener() {
            	             @Override
                             public void onClick(DialogInterface dialog, int which) {
            		         dialog.dismiss();
            		         
            			 // Gallery pick; the chosen image's Uri comes back in the result intent
            			 // under request 100100.
            			 Intent intent = new Intent(Intent.ACTION_PICK, null);
                                 intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
                                 mContext.startActivityForResult(intent, 100100);
            	     }
                  })
            .setPositiveButton("Take a photo", new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int whichButton) {
            		dialog.dismiss();
        			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        			// EXTRA_OUTPUT makes the camera save to this file, so the 100101 result reads
        			// the file instead of the returned intent.
        			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(m_tmp_image_from_camera)));
        			LogD("Select image from carema");
        			mContext.startActivityForResult(intent, 100101);
            	}
            })
            .show();
	}
	
	/**
	 * Returns true for any of the three request codes when the result is RESULT_OK, even if
	 * nothing is done. Cancelled or unknown results return false.
	 */
	public static boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		boolean ret = false;
		if (isActive()){			
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case 100100:
                                        ret = true;
					// A gallery result without data shows a toast but still counts as handled.
					if (data == null) {
						Toast.makeText(mContext, "Take image failed", Toast.LENGTH_SHORT).show();
						break;
					}
					Uri uri = data.getData();
					startPhotoZoom(uri);  
					break;
				case 100101: {
				        ret = true;
					LogD("Got image from camera");
	                                File temp = new File(m_tmp_image_from_camera);
				            startPhotoZoom(Uri.fromFile(temp));
                                    }
                                	break;
				case 100102: {
                                        ret = true;
                                        // A crop result without data ends here with no upload and
                                        // no callback.
                                        if (data != null){
                                          setPicToView(data);
                                        }
                                    }
				default: break;
				}
			}else{
				LogD("onActityResult code " + resultCode);
			}
		}
		return ret;
	}
	
	/**
	 * Asks a crop activity for a 1:1 crop scaled to 300x300 and returned inline in the result
	 * extras ("return-data"). If no activity handles the action, failure code 1 is reported with
	 * the exception text.
	 */
	public static void startPhotoZoom(Uri uri) {  
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(uri, "image/*");  
		intent.putExtra("crop", "true");  

		intent.putExtra("aspectX", 1);  
		intent.putExtra("aspectY", 1);  

		intent.putExtra("outputX", 300);  
		intent.putExtra("outputY", 300);  

		intent.putExtra("return-data", true);  
		try {
			mContext.startActivityForResult(intent, 100102);
		} catch (ActivityNotFoundException e) {
			callbackResult(1, e.toString());
		}
	}  
	
	/**
	 * Reads the bitmap under the "data" extra; nothing happens if the intent has no extras. A
	 * write failure reports code 1 and skips the upload.
	 */
	private static void setPicToView(Intent picdata) {  
		Bundle extras = picdata.getExtras();  
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");  
			try (FileOutputStream out = new FileOutputStream(m_tmp_image_file)) {
				// PNG is lossless, so the quality value 90 has no effect.
				photo.compress(Bitmap.CompressFormat.PNG, 90, out);
			} catch (Exception e) {
				LogD("Can not open tmp image file");
				e.printStackTrace();
				callbackResult(1, "Can not open tmp image file");
				return;
			}
			/*请求上传*/
                        toUploadFile(); 
	    } 
	}

	//Uploadter call back
	@Override
	public void initUpload(int fileSize) {
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// Closes the spinner shown by toUploadFile, then hands the result to the main-thread
		// handler, which sends the callback.
		m_upload_pdDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj  = message;
		m_upload_handler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}
	
	/**
	 * Shows a spinner, then uploads the temp PNG under form field "avatar" to s_upload_url with no
	 * extra parameters. The listener is shared(), so the last constructed instance receives
	 * onUploadDone.
	 */
	private static void toUploadFile(){
		m_upload_pdDialog = new ProgressDialog(mContext);
		m_upload_pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_upload_pdDialog.setMessage("Please waiting...");
		m_upload_pdDialog.show();
		String fileKey = "avatar";  
		UploadUtil uploadUtil = UploadUtil.getInstance();  
		uploadUtil.setOnUploadProcessListener(shared());
		Map<String, String> params = new HashMap<String, String>();  
		uploadUtil.uploadFile( m_tmp_image_file, fileKey, s_upload_url, params);  
	}

}
