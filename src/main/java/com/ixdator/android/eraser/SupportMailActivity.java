/*
 * Builds a plain-text diagnostic report, hands it to a mail chooser and then finishes at once
 * without a screen of its own. The report collects the app version, Android release and API level,
 * VM version, CPU ABIs, device maker and model, display size, locale and external storage state.
 * Any extra text from a viewed URI's msg parameter or from startWithMessage comes after that.
 * Sections that throw are skipped silently, so the report just lacks them. Header and closing
 * lines are Japanese when the default language is ja, and English otherwise.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.god.blur.mosaic.eraser.R;

import java.util.Locale;

public class SupportMailActivity extends Activity {

	private final static String INTENT_EXTRA_SUPPORT_MAIL_MESSAGE =
				"INTENT_EXTRA_SUPPORT_MAIL_MESSAGE";

	/**
	 * Extra text passed here is appended to the report under its own separator line.
	 */
	public static void startWithMessage(final Context context, final String message) {
		final Intent intent = new Intent(context, SupportMailActivity.class);
		intent.putExtra(INTENT_EXTRA_SUPPORT_MAIL_MESSAGE, message);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String message = "";

		// separator line
		{
		    message += "------------------------------------------------------------";
		    message += "\n";
		}

		// language
		{
			// Only the language code decides, so any Japanese locale, whatever its region, gets
			// the Japanese line.
			final boolean isJapanese = 
					Locale.getDefault().getLanguage().equals("ja");

			if (isJapanese)
			    message += "この情報は削除しないで下さい。";
			else
			    message += "Please don't delete this information.";
			message += "\n";
		}

		// separator line
		{
		    message += "------------------------------------------------------------";
		    message += "\n";
		}

		// application name
		{
		    message += "App : Cutout-Matting & Background Editor for Android";
		    message += "\n";
		}

		// application version
		{
			try {
				final PackageManager packageManager = this.getPackageManager();
				// If the package lookup fails, the version line is left out and the report goes
				// on.
				final PackageInfo packageInfo =
					packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
				message += "Ver : " + packageInfo.versionName + " ( " + packageInfo.versionCode + " )";
				message += "\n";
			}
			catch (Exception ex) {

			}
		}

		// android version
		{
		    message += "OS : Android " + android.os.Build.VERSION.RELEASE + " ( " + android.os.Build.VERSION.SDK_INT + " )";
		    message += "\n";
		}

		// android vm version
		{
		    try {
			    message += "VM : " + System.getProperty("java.vm.version");
				message += "\n";
		    }
		    catch (Exception ex) {

		    }
		}

		// CPU ABI
		{
		    message += "ABI : " + android.os.Build.CPU_ABI + ", " + android.os.Build.CPU_ABI2;
		    message += "\n";
		}

		// Android model
		{
		    message += "Model : " + android.os.Build.MANUFACTURER + ", " + android.os.Build.MODEL;
		    message += "\n";
		}

		// display size
		{
		    final Point displaySizePoint = DisplayUtil.getDisplaySize(this);
		    message += "Display : " + displaySizePoint.x + " x " + displaySizePoint.y;
		    message += "\n";
	
		}

		// language
		{
		    // Locale.toString includes the region, for example en_US, unlike the language-only
		    // check used for the header.
		    message += "Language : " + Locale.getDefault();
		    message += "\n";
		}

		// external storage state
		{
		    message += "ExternalStorageState : " + Environment.getExternalStorageState();
		    message += "\n";

		    message += "ExternalStorageEmulated : " + Environment.isExternalStorageEmulated();
		    message += "\n";
		}

		// extra message
		{
		    try {
		        final Intent intent = this.getIntent();

		        // A VIEW intent can add text through the msg query parameter of its data URI;
		        // other actions, a null URI or a missing parameter add nothing.
		        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
		            final Uri uri = intent.getData();

		            if (uri != null) {
			            final String msg = uri.getQueryParameter("msg");

			            if (msg != null) {
				            // separator line
				            message += "------------------------------------------------------------";
				            message += "\n";
				
				            message += msg;
				            message += "\n";
			            }
		            }
		        }
		    }
		    catch (Exception ex) {

		    }

		    try {
		        // If the intent carries no extras, getExtras returns null and the exception that
		        // follows is caught, so this section is skipped.
		        final String extraMessage =
		        			this.getIntent().getExtras().getString(INTENT_EXTRA_SUPPORT_MAIL_MESSAGE);

		        if (extraMessage != null) {
			        // separator line
			        message += "------------------------------------------------------------";
			        message += "\n";

			        message += extraMessage;
			        message += "\n";
		        }
		    }
		    catch (Exception ex) {

		    }
		}

		// separator line
		{
		    message += "------------------------------------------------------------";
		    message += "\n";
		}

		// language
		{
		    final boolean isJapanese = Locale.getDefault().getLanguage().equals("ja");
		
		    if (isJapanese)
		        message += "問題について、詳しく教えて頂けますでしょうか？アプリ改善の参考にさせて頂きます。宜しくお願い致します。";
		    else
		        message += "Could you please inform us about the problem ? We would like to keep improving this app.";
			message += "\n";
		}

		// separator line
		{
		    message += "------------------------------------------------------------";
		    message += "\n";
		}

		// blank line
		{
		    message += "\n";
		}

		// ACTION_SENDTO with a mailto URI limits the chooser to mail apps, with the subject and
		// body already filled in.
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:support@mail.example"));

		intent.putExtra(Intent.EXTRA_SUBJECT, "Cutout-Matting & Background Editor for Android");
		intent.putExtra(Intent.EXTRA_TEXT, message);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		this.startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.report_a_problem_ask)));

		// Finishing right after launching the chooser leaves no screen of this activity behind.
		this.finish();
	}
}
