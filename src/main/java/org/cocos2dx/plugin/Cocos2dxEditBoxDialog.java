/*
 * Shows one EditText set up from the engine's edit-box values. The input mode and flag pick
 * entries of the two tables below, and a positive max length limits the text. Return type 1 asks
 * the keyboard for a Done key, and a Done action reports the text and closes the dialog.
 */
package org.cocos2dx.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Dialog with one edit field, opened by PluginYBEditBox. The text is reported through
 * ShareWrapper with code 0 when the player confirms it with the keyboard's Done action.
 */
public class Cocos2dxEditBoxDialog extends Dialog {
	// The engine's edit-box input modes: any, e-mail, numeric, phone, URL, decimal, single line.
	private static final int[] INPUT_MODES = {
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
		InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
		InputType.TYPE_CLASS_PHONE,
		InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
		InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
		InputType.TYPE_CLASS_TEXT };
	// The engine's input flags: password, sensitive, caps each word, caps sentences, caps all.
	private static final int[] INPUT_FLAGS = {
		InputType.TYPE_TEXT_VARIATION_PASSWORD,
		InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
		InputType.TYPE_TEXT_FLAG_CAP_WORDS,
		InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
		InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS };

	private final String mPlaceHolder;
	private final String mText;
	/**
	 * Index into INPUT_MODES, 0 to 6; any other value throws when the dialog is created.
	 */
	private final int mInputMode;
	/**
	 * Index into INPUT_FLAGS, 0 to 4.
	 */
	private final int mInputFlag;
	private final int mReturnType;
	private final int mMaxLength;
	/**
	 * Passed to ShareWrapper with the text; it is set through setPlugin after construction.
	 */
	private InterfaceShare mPlugin;

	public Cocos2dxEditBoxDialog(Context context, String placeHolder, String text, int inputMode,
			int inputFlag, int returnType, int maxLength) {
		super(context);
		mPlaceHolder = placeHolder;
		mText = text;
		mInputMode = inputMode;
		mInputFlag = inputFlag;
		mReturnType = returnType;
		mMaxLength = maxLength;
	}

	public void setPlugin(InterfaceShare plugin) {
		mPlugin = plugin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText input = new EditText(getContext());
		// The fixed id lets callers find the field with findViewById.
		input.setId(android.R.id.edit);
		input.setHint(mPlaceHolder);
		input.setText(mText);
		// Example: mode 1 and flag 2 give TYPE_CLASS_TEXT, the email-address variation and
		// CAP_WORDS combined.
		input.setInputType(INPUT_MODES[mInputMode] | INPUT_FLAGS[mInputFlag]);
		if (mMaxLength > 0) {
			// With 8, setting "Bobby Tables" afterwards leaves "Bobby Ta"; zero or less sets no
			// limit.
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
		}
		input.setImeOptions(mReturnType == 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId != EditorInfo.IME_ACTION_DONE) {
					// Other actions return false, so the platform handles them as usual.
					return false;
				}
				ShareWrapper.onShareResult(mPlugin, 0, v.getText().toString());
				dismiss();
				return true;
			}
		});
		setContentView(input);
	}
}
