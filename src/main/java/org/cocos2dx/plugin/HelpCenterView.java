/*
 * Shows a full-screen, translucent, untitled dialog whose WebView displays an HTML help page
 * bundled in the app's assets. onCreate inflates the layout and loads the page, then wires two
 * buttons: one steps back through the WebView's history and the other dismisses the dialog.
 */
package org.cocos2dx.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.cocos2dx.plugin.libYBHelpCenterPlugin.R;

public class HelpCenterView extends Dialog {
	private Button m_btn_back;
	private Button m_btn_close;
	private WebView m_webview;
	
	public HelpCenterView(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.help_view);
        
        m_webview = findViewById(R.id.webView1);
        m_btn_back = findViewById(R.id.btn_back);
        m_btn_close = findViewById(R.id.btn_close);
        
        m_webview.loadUrl("file:///android_asset/help/index.html");
        
        // set listener for btn_back
        m_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first page has no history, so the back button does nothing there rather than
				// closing the dialog.
				if (m_webview.canGoBack()) {
					m_webview.goBack();
				}
			}
		});
        
        // set listener for btn_close
        m_btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
	}
}
