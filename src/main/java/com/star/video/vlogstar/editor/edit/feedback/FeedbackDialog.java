/*
 * Shows a dialog where the user types feedback and sends it by e-mail. BaseDialog.onCreate calls
 * initView, which sets the title-less layout and wires the send button through findViews; initData
 * has nothing to fill. onClick does one of two things. It warns when the field is empty. Otherwise
 * it builds a body from the text, a signature string and the app's version code, passes it to
 * ToolsAll.sendFeedBack, thanks the user and dismisses.
 */
package com.star.video.vlogstar.editor.edit.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.star.video.vlogstar.editor.edit.helpers.BaseDialog;
import com.star.video.vlogstar.editor.edit.helpers.ToolsAll;

public class FeedbackDialog extends BaseDialog implements View.OnClickListener {

	private Context mContext;
	private TextView txvDialogRateFeedbackTitle;
	private TextView txvDialogRateContent;
	private EditText edtDialogRateFeedbackTitle;
	/**
	 * The send control is an ImageView; onClick tells its clicks apart by comparing view
	 * references.
	 */
	private ImageView btnDialogFeedbackSend;

	public FeedbackDialog(Context context) {
		super(context);

		// The application context keeps the dialog from holding the Activity. It is used for
		// resources, toasts and view lookups.
		this.mContext = context.getApplicationContext();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back closes the dialog without sending anything.
		setCancelable(true);
		setContentView(ToolsAll.getIdLayout(mContext, "dialog_rate_feedback2"));

		findViews();
	}

	private void findViews() {
		// Views are found through name strings, so a renamed id in the layout is not caught at
		// compile time.
		txvDialogRateFeedbackTitle = findViewById(ToolsAll
				.findViewId(mContext, "txv_dialog_rate_feedback_title"));
		txvDialogRateContent = findViewById(ToolsAll.findViewId(
				mContext, "txv_dialog_rate_content"));
		edtDialogRateFeedbackTitle = findViewById(ToolsAll
				.findViewId(mContext, "edt_dialog_rate_feedback_title"));
		btnDialogFeedbackSend = findViewById(ToolsAll.findViewId(
				mContext, "btn_dialog_feedback_send"));

		btnDialogFeedbackSend.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the send view is handled; a click from any other view falls through and does
		// nothing.
		if (v == btnDialogFeedbackSend) {
			// Only a completely empty field is rejected; whitespace-only input is sent.
			if (edtDialogRateFeedbackTitle.getText().toString().isEmpty()) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								ToolsAll.getIdString(mContext, "fill_feedback")),
						Toast.LENGTH_LONG)
						.show();
			} else {
				PackageInfo pInfo = null;
				try {
					// Flag 0 asks for no extra package details, since only versionCode is read.
					pInfo = mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// versionCode stays 0 when the package info can't be read, and the feedback is
				// still sent.
				int versionCode = 0;
				if (pInfo != null) {
					versionCode = pInfo.versionCode;
				}

				// The body is the user's text, then the signature string, then the version code
				// appended as digits.
				ToolsAll.sendFeedBack(mContext, "support@feedback.example",
						edtDialogRateFeedbackTitle.getText().toString()
								+ mContext.getResources().getString(
										ToolsAll.getIdString(mContext,"rate_content_sign"))
								+ versionCode);

				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								ToolsAll.getIdString(mContext, "thank_share")),
						Toast.LENGTH_SHORT)
						.show();
				// The dialog closes only after sending. The empty case keeps it open for further
				// editing.
				dismiss();
			}
		}

	}
}
