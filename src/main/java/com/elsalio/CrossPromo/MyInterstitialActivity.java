/*
 * Shows the chosen app's banner with a close button and an OK button, built in code inside a
 * FrameLayout. onCreate reads the cached image path and package name from the intent extras that
 * CrossPromotion sets and decodes the image. It then scales the banner to fit inside 90% of the
 * screen while keeping the image's aspect ratio. Tapping the banner or OK calls Utils.openStore
 * and finishes; the close button and back both finish with a fade-out.
 */
package com.elsalio.CrossPromo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsalio.farmpop.R;

public class MyInterstitialActivity extends Activity {
	private static String TAG = "MyInterstitial";
	private String mPackageName;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Total Frame Layout
		FrameLayout mainLayout = new FrameLayout(this);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));	
		// Both extras come from CrossPromotion.showMyInterstitial; mPackageName is kept for the
		// store taps.
		String strImageFilePath = getIntent().getStringExtra(CrossPromotion.EXTRA_TMP_IMAGE_PATH);
		mPackageName = getIntent().getStringExtra(CrossPromotion.EXTRA_PACKAGE_NAME);
		assert(strImageFilePath != null && mPackageName != null);
		// Back Ground Image
		ImageView mainBackgroundImageView = new ImageView(this);
		Display display = getWindowManager().getDefaultDisplay(); 
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Starts from a 90% box, e.g. 972x1728 on a 1080x1920 screen; the aspect-ratio step below
		// shrinks one side of it.
		int bannerLayoutWidth = (int) (screenWidth*0.9);
		int bannerLayoutHeight = (int) (screenHeight*0.9);

		BitmapFactory.Options options = new BitmapFactory.Options();
		
		Bitmap bitmap = BitmapFactory.decodeFile(strImageFilePath,options);
		// If decoding fails, the view keeps its default layout and shows no image, and the buttons
		// below are placed using the unscaled 90% box.
		if(bitmap != null){			
			Log.v(TAG, "Bitmap is not null");
			mainBackgroundImageView.setImageBitmap(bitmap);
			// hạ thấp nhất .. nếu destWidth quy về hết width!=destHeight thì hạ tiếp ko
			if((float) bannerLayoutWidth*bitmap.getHeight()/bitmap.getWidth()<bannerLayoutHeight){
				bannerLayoutHeight = (int) ((float) bannerLayoutWidth*bitmap.getHeight()/bitmap.getWidth());
			}else{
				bannerLayoutWidth = (int) ((float) bannerLayoutHeight*bitmap.getWidth()/bitmap.getHeight());
			}		
			FrameLayout.LayoutParams bannerDetailsParams = new FrameLayout.LayoutParams(bannerLayoutWidth, bannerLayoutHeight);
			bannerDetailsParams.gravity = Gravity.TOP;
			// TOP gravity plus equal margins centres the banner.
			bannerDetailsParams.leftMargin = (screenWidth-bannerLayoutWidth)/2;
			bannerDetailsParams.topMargin = (screenHeight-bannerLayoutHeight)/2;
			
			mainBackgroundImageView.setLayoutParams(bannerDetailsParams);
		}
		mainBackgroundImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goCHPlayStore();
			}
		});
		mainLayout.addView(mainBackgroundImageView);
		
		// Cancle Button
		ImageView cancleButton = new ImageView(this);
		cancleButton.setImageResource(R.drawable.canclebutton);
		// The buttons are square, one eighth of the banner width.
		// They reuse the banner margins so they sit on its bottom corners.
		FrameLayout.LayoutParams cancleButtonDetailsParams = new FrameLayout.LayoutParams(bannerLayoutWidth/8, bannerLayoutWidth/8);
		// With a 972 px banner each button is 121 px square (972/8 truncated).
		cancleButtonDetailsParams.gravity = Gravity.BOTTOM;
		cancleButtonDetailsParams.leftMargin = (screenWidth-bannerLayoutWidth)/2;
		cancleButtonDetailsParams.bottomMargin = (screenHeight-bannerLayoutHeight)/2;
		cancleButton.setLayoutParams(cancleButtonDetailsParams);
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeInterstitial();
			}
		});
		mainLayout.addView(cancleButton);
		// Ok Button
		ImageView okButton = new ImageView(this);
		okButton.setImageResource(R.drawable.okbutton);
		FrameLayout.LayoutParams okButtonDetailsParams = new FrameLayout.LayoutParams(bannerLayoutWidth/8, bannerLayoutWidth/8);
		okButtonDetailsParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		okButtonDetailsParams.rightMargin = (screenWidth-bannerLayoutWidth)/2;
		okButtonDetailsParams.bottomMargin = (screenHeight-bannerLayoutHeight)/2;
		okButton.setLayoutParams(okButtonDetailsParams);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goCHPlayStore();
			}
		});
		mainLayout.addView(okButton);
		setContentView(mainLayout);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.xml.animation_fade_out);
	}
	/**
	 * Finishes right after Utils.openStore; unlike closeInterstitial, it sets no exit animation.
	 */
	private void goCHPlayStore(){
		Utils.openStore(this, mPackageName);
		finish();
	}
	private void closeInterstitial(){
		finish();
		// overridePendingTransition is called right after finish so that it applies to this exit.
		overridePendingTransition(0, R.xml.animation_fade_out);
	}
}
