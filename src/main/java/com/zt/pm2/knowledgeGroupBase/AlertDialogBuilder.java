/*
 * Builds a styled dialog from an inflated layout and shows it; build() must run first because it
 * creates the views and the Dialog that every setter and show() use. The setters only set texts
 * and listeners and record which parts were asked for in boolean flags. show() calls
 * updateVisibility(), which turns those flags into visible views and button backgrounds, and only
 * then displays the dialog. When the caller supplies no title and no message, or no button,
 * placeholder content is filled in so the dialog is never empty.
 */
package com.zt.pm2.knowledgeGroupBase;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.R;

public class AlertDialogBuilder {
	private Context context;
	private Dialog dialog;
	private Display display;
	private LinearLayout layout;
	private TextView titleView;
	private TextView emptyView;
	private ImageView lineImage;
	private TextView messageView;
	private EditText inputEdit;
	private Button negButton;
	private Button posButton;
	/**
	 * Read only by updateVisibility() when show() runs; the setters flip them to true, and only
	 * the edit and empty flags can be set back to false.
	 */
	private boolean titleShown = false;
	private boolean messageShown = false;
	private boolean editShown = false;
	private boolean emptyShown = false;
	private boolean posShown = false;
	private boolean negShown = false;

	/**
	 * Keeps only the context and the default display; no views exist until build() is called.
	 */
	public AlertDialogBuilder(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Only ever switches views to VISIBLE, so anything not requested keeps the GONE state that
	 * build() gave it.
	 */
	private void updateVisibility() {
		// Fallback so a dialog with neither title nor message still shows a title with default
		// text.
		if (!titleShown && !messageShown) {
			titleView.setText("提示");
			titleView.setVisibility(View.VISIBLE);
		}
		if (titleShown) {
			titleView.setVisibility(View.VISIBLE);
		}
		if (messageShown) {
			messageView.setVisibility(View.VISIBLE);
		}
		if (editShown) {
			inputEdit.setVisibility(View.VISIBLE);
		}
		if (emptyShown) {
			emptyView.setVisibility(View.VISIBLE);
		}
		// With no button configured, the positive button becomes a lone dismiss button with
		// default text and the single-button background.
		if (!posShown && !negShown) {
			posButton.setText("确定");
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
			posButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// Two buttons get left and right backgrounds plus the divider image; one button alone gets
		// the single background instead.
		if (posShown && negShown) {
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
			negButton.setVisibility(View.VISIBLE);
			negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
			lineImage.setVisibility(View.VISIBLE);
		}
		if (posShown && !negShown) {
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		if (!posShown && negShown) {
			negButton.setVisibility(View.VISIBLE);
			negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	/**
	 * Calling it again replaces every view and the Dialog, dropping texts and listeners set
	 * before.
	 */
	@SuppressLint("InflateParams") public AlertDialogBuilder build() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		layout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		titleView = (TextView) view.findViewById(R.id.txt_title);
		titleView.setVisibility(View.GONE);
		messageView = (TextView) view.findViewById(R.id.txt_msg);
		messageView.setVisibility(View.GONE);
		inputEdit = (EditText) view.findViewById(R.id.etName);
		inputEdit.setVisibility(View.GONE);
		emptyView = (TextView) view.findViewById(R.id.tvEmpty);
		emptyView.setVisibility(View.GONE);
		negButton = (Button) view.findViewById(R.id.btn_neg);
		negButton.setVisibility(View.GONE);
		posButton = (Button) view.findViewById(R.id.btn_pos);
		posButton.setVisibility(View.GONE);
		lineImage = (ImageView) view.findViewById(R.id.img_line);
		lineImage.setVisibility(View.GONE);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		Point point = new Point();
		display.getSize(point);
		int x = point.x;
		// The dialog body is 85% of the display width, e.g. 1080 px gives (int)(1080 * 0.85) = 918
		// px, with height wrapping the content.
		layout.setLayoutParams(new FrameLayout.LayoutParams((int) (x * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialogBuilder setMessage(String msg) {
		messageShown = true;
		// An empty string is replaced by placeholder text; any other value is shown as given.
		if ("".equals(msg))
			messageView.setText("内容");
		else {
			messageView.setText(msg);
		}
		return this;
	}

	public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
		negShown = true;
		if ("".equals(text))
			negButton.setText("取消");
		else {
			negButton.setText(text);
		}
		// The caller's listener is called directly, so it must not be null; it runs before the
		// dialog is dismissed.
		negButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  listener.onClick(v);
				  dialog.dismiss();
			}
		});
		return this;
	}
	
	public AlertDialogBuilder setNegativeButtonNoDismiss(String text, final View.OnClickListener listener) {
		negShown = true;
		if ("".equals(text))
			negButton.setText("取消");
		else {
			negButton.setText(text);
		}
		// Leaves the dialog open after the click, so the caller must dismiss it through
		// getDialog(), e.g. after checking getInputText().
		negButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  listener.onClick(v);
			}
		});
		return this;
	}

	public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
		posShown = true;
		if ("".equals(text))
			posButton.setText("确定");
		else {
			posButton.setText(text);
		}
		posButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  listener.onClick(v);
				  dialog.dismiss();
			}
		});
		return this;
	}
	
	public AlertDialogBuilder setPositiveButtonNoDismiss(String text, final View.OnClickListener listener) {
		posShown = true;
		if ("".equals(text))
			posButton.setText("确定");
		else {
			posButton.setText(text);
		}
		posButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  listener.onClick(v);
			}
		});
		return this;
	}

	public AlertDialogBuilder setTitle(String title) {
		titleShown = true;
		if ("".equals(title))
			titleView.setText("标题");
		else {
			titleView.setText(title);
		}

		return this;
	}

	public void show() {
		updateVisibility();
		dialog.show();
	}
	
	public Dialog getDialog(){
		return dialog;
	}
	
	public String getInputText(){
		// Reads the field whatever its visibility, so it returns its text even when
		// setEditTextVisible was never turned on.
		return inputEdit.getText().toString();
	}
	
	public AlertDialogBuilder setCancelable(boolean flag){
		// Acts on the Dialog right away, so it must be called after build().
		dialog.setCancelable(flag);
		return this;
	}
	
	public AlertDialogBuilder setCanceledOnTouchOutside(boolean flag){
		dialog.setCanceledOnTouchOutside(flag);
		return this;
	}
	
	public AlertDialogBuilder setEditTextVisible(boolean flag){
		// Takes effect only at the next show(), when updateVisibility() reads the flag.
		this.editShown=flag;
		return this;
	}
	
	public AlertDialogBuilder setEmptyViewVisible(boolean flag){
		this.emptyShown=flag;
		return this;
	}

}
