/*
 * Runs the home screen of the photo app, with a start button that opens the frame picker, a
 * more-apps button and a banner ad. At creation it measures the screen into static fields and,
 * only when online, starts two background tasks that fill the shared app lists. Those lists, the
 * screen size and the pulsing animation are static, so exit() reads state that initViews(),
 * onCreate() and AppListLoadTask set earlier. Back press shows the promo exit dialog when online,
 * otherwise it closes at once.
 */
package com.midevex.couplephotosuit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.couplephotosuit.navigation.NewAppsParser;
import com.midevex.couplephotosuit.navigation.UpdateParser;
import com.midevex.couplephotosuit.navigation.XmlAppParser;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity_9 extends AppCompatActivity {


	public String[] tabTitles = new String[]{"Frame", "Album"};
	private Dialog exitDialog;

	/**
	 * Exit dialog size, recomputed from the static screen size each time exit() runs.
	 */
	private int dialogWidth, dialogHeight;
	ImageLoader imageLoader;
	Context context;
	ConnectionChecker connectionDetector;
	boolean isConnected;
	Toolbar toolbar;

	ImageView moreButton, startButton;
	String selectImageTag = "SelectImage";
	final Handler handler = new Handler();
	int counter = 0;

	/**
	 * Set in initViews() from the display metrics and shared statically, so any screen can read
	 * the last measured size.
	 */
	public static int screenWidth, screenHeight;
	/**
	 * Filled by AppListLoadTask and read by exit(), which needs at least four entries to show app
	 * names, icons and links.
	 */
	public static ArrayList<AppItem> appList = new ArrayList<AppItem>();
	public static ArrayList<AppItem> updatedAppList = new ArrayList<AppItem>();
	public static ArrayList<AppItem> frameAppList = new ArrayList<AppItem>();
	public static boolean appsLoaded = false;
	/**
	 * Built in onCreate() after initViews(), so exit() has it only once onCreate() has finished;
	 * one instance drives all four dialog icons.
	 */
	public static Animation scaleAnimation;


	/**
	 * Called from onResume() on every resume, so the child-count check keeps repeated resumes from
	 * stacking several ad views in the container.
	 */
	private void loadBannerAd() {
		try {
			// one banner for the screen's life; later resumes keep it
			if (((FrameLayout) findViewById(R.id.banner_9)).getChildCount() > 0)
				return;
			RelativeLayout aboveLayout = (RelativeLayout) findViewById(R.id.relative_above_banner_9);
			ViewGroup.LayoutParams aboveBanner = aboveLayout.getLayoutParams();
			// Gives the spacer above the banner a fixed 5dp height before the ad is added.
			aboveBanner.height = AppConfig.dpToPx(5, context);
			final AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.banner_id));
			FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.banner_9);
			bannerLayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {

		}

	}


	/**
	 * Builds a new exit dialog on each call and sizes its parts from the screen size, not from the
	 * layout's own values.
	 */
	public void exit() {

		exitDialog = new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.exit_layout);

		// For example, a 1080x1920 screen gives 1080 - 72 = 1008 wide and 1920 - 60 = 1860 high.
		dialogWidth = screenWidth - (screenWidth / 15);
		dialogHeight = screenHeight - (screenHeight / 32);
		/********** Dialog creation **********/
		Log.i("Creating", "*******Dialog Creating....");
		imageLoader = new ImageLoader(getApplicationContext());
		LinearLayout mainLinear = (LinearLayout) exitDialog
				.findViewById(R.id.linear442);
		mainLinear.getLayoutParams().width = dialogWidth;
		// Integer division runs before the multiply. With height 1860 this is 186 + (206 * 4.5 =
		// 927) = 1113.
		mainLinear.getLayoutParams().height = (dialogHeight / 10)
				+ (int) ((dialogHeight / 9) * 4.5);

		LinearLayout linear22 = (LinearLayout) exitDialog.findViewById(R.id.linear22);
		linear22.getLayoutParams().width = dialogWidth;
		// With 1860: 1860 / 11 = 169, times 6 = 1014.
		linear22.getLayoutParams().height = (dialogHeight / 11) * 6;
		/********** Row layout Parameters fixing **********/
		RelativeLayout real12 = (RelativeLayout) exitDialog
				.findViewById(R.id.real12);
		real12.getLayoutParams().width = dialogWidth;
		// 169 * 1.5 = 253.5, which the int cast cuts to 253.
		real12.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);

		RelativeLayout real22 = (RelativeLayout) exitDialog
				.findViewById(R.id.real22);
		real22.getLayoutParams().width = dialogWidth;
		real22.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);

		View myView = exitDialog.findViewById(R.id.view2);
		myView.getLayoutParams().width = dialogWidth;
		myView.getLayoutParams().height = dialogHeight / 11;

            /********** Image layout Parameters fixing **********/
		ImageView firstImage = (ImageView) exitDialog
				.findViewById(R.id.firstImage);
		// Three icons fit across with a 20px gap each. With width 1008 every icon is 336 - 20 =
		// 316px square.
		firstImage.getLayoutParams().width = (dialogWidth / 3) - 20;
		firstImage.getLayoutParams().height = (dialogWidth / 3) - 20;

		ImageView secondImage = (ImageView) exitDialog
				.findViewById(R.id.secondImage);
		secondImage.getLayoutParams().width = (dialogWidth / 3) - 20;
		secondImage.getLayoutParams().height = (dialogWidth / 3) - 20;

		ImageView thirdImage = (ImageView) exitDialog
				.findViewById(R.id.thirdImage);
		thirdImage.getLayoutParams().width = (dialogWidth / 3) - 20;
		thirdImage.getLayoutParams().height = (dialogWidth / 3) - 20;

		ImageView fourthImage = (ImageView) exitDialog
				.findViewById(R.id.fourthImage);
		fourthImage.getLayoutParams().width = (dialogWidth / 3) - 20;
		fourthImage.getLayoutParams().height = (dialogWidth / 3) - 20;

		Button exitButton = (Button) exitDialog.findViewById(R.id.exitImage);
		// With width 1008 each button is 504 by 252, so the two together span the dialog.
		exitButton.getLayoutParams().width = dialogWidth / 2;
		exitButton.getLayoutParams().height = dialogWidth / 4;

		Button cancel = (Button) exitDialog.findViewById(R.id.cancelImage);
		cancel.getLayoutParams().width = dialogWidth / 2;
		cancel.getLayoutParams().height = dialogWidth / 4;



		/***** Setting animation for all images *****/
		firstImage.startAnimation(scaleAnimation);
		secondImage.startAnimation(scaleAnimation);
		thirdImage.startAnimation(scaleAnimation);
		fourthImage.startAnimation(scaleAnimation);
		Log.i("Creating", "*******All Image  Animation....");

		TextView f_text = (TextView) exitDialog.findViewById(R.id.firstText);
		TextView s_text = (TextView) exitDialog.findViewById(R.id.secondText);
		TextView t_text = (TextView) exitDialog.findViewById(R.id.thirdText);
		TextView fo_text = (TextView) exitDialog.findViewById(R.id.fourthText);

		/********** start On Click Listerner **********/
		Log.i("Creating", "*******start On Click Listerner....");

		Log.i("@@@@@@@@@@", " ########## sIZE OF applist1 is==>"
				+ appList.size());

		// With fewer than four apps the texts and icons keep their layout defaults.
		if (appList != null && appList.size() >= 4) {
			f_text.setText(appList.get(0).getAppName());
			s_text.setText(appList.get(1).getAppName());
			t_text.setText(appList.get(2).getAppName());
			fo_text.setText(appList.get(3).getAppName());
		}

		if (!(appList == null || appList.size() < 4)) {
			imageLoader.DisplayImage(appList.get(0).getImgUrl().toString(),
					firstImage);
			imageLoader.DisplayImage(appList.get(1).getImgUrl().toString(),
					secondImage);
			imageLoader.DisplayImage(appList.get(2).getImgUrl().toString(),
					thirdImage);
			imageLoader.DisplayImage(appList.get(3).getImgUrl().toString(),
					fourthImage);
			// Starts the animation again after the images are handed to the loader.
			firstImage.startAnimation(scaleAnimation);
			secondImage.startAnimation(scaleAnimation);
			thirdImage.startAnimation(scaleAnimation);
			fourthImage.startAnimation(scaleAnimation);
		}

		// Links are wired only when online and four apps are known. The connection state is the
		// one checked at creation, not at click time.
		if (isConnected && !(appList == null || appList.size() < 4)) {
			firstImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// appList is static and AppListLoadTask can replace its contents after the
					// dialog is built, so each click checks the size again before it reads an
					// index.
					if (appList != null && appList.size() >= 1) {
						Intent goMarket = new Intent(Intent.ACTION_VIEW,
								Uri.parse(appList.get(0).getAppUrl()));
						startActivity(goMarket);
					}
				}
			});

			secondImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (appList != null && appList.size() >= 2) {
						Intent goMarket = new Intent(Intent.ACTION_VIEW,
								Uri.parse(appList.get(1).getAppUrl()));
						startActivity(goMarket);
					}
				}
			});

			thirdImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (appList != null && appList.size() >= 3) {
						Intent goMarket = new Intent(Intent.ACTION_VIEW,
								Uri.parse(appList.get(2).getAppUrl()));
						startActivity(goMarket);
					}
				}
			});
			fourthImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (appList != null && appList.size() >= 4) {
						Intent goMarket = new Intent(Intent.ACTION_VIEW,
								Uri.parse(appList.get(3).getAppUrl()));
						startActivity(goMarket);
					}

				}
			});

		}

		// If Cancel Click then exitDialog dismissed
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

		// Exit click dismisses the dialog and closes the activity
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
			}
		});

		// Not cancelable, so back or an outside tap can't close it. Only the cancel and exit
		// buttons dismiss it.
		exitDialog.setCancelable(false);
		exitDialog.show();

	}


	/**
	 * setContentView must run before any findViewById. Connectivity is checked once here, and
	 * every later online branch uses this stored flag.
	 */
	public void initViews() {



		setContentView(R.layout.activity_main9);


		connectionDetector = new ConnectionChecker(MainActivity_9.this);
		isConnected = connectionDetector.isConnectingToInternet();
		AppConfig.screenId = 2;
		if (isConnected) {
			// A new list object replaces the static one, so a screen created again starts with an
			// empty list.
			updatedAppList = new ArrayList<AppItem>();
			// Both tasks run only when online. Offline, appList keeps whatever an earlier load
			// left in it.
			new AppListLoadTask().execute("");
			new UpdateCheckTask().execute("");
		}


		context = MainActivity_9.this;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		toolbar = (Toolbar) findViewById(R.id.toolbar1);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		toolbar.setTitleTextColor(Color.WHITE);
		// Alpha is 0 to 255, so 150 makes the toolbar background partly see-through.
		toolbar.getBackground().setAlpha(150);
		setSupportActionBar(toolbar);

		getSupportActionBar().setHomeButtonEnabled(true);

		moreButton = (ImageView) findViewById(R.id.nmore);
		startButton = (ImageView) findViewById(R.id.nstart);


		// On a 1080px-wide screen each button is 432 wide and 216 tall.
		moreButton.getLayoutParams().width = (int) (screenWidth / 2.5);
		startButton.getLayoutParams().width = (int) (screenWidth / 2.5);

		moreButton.getLayoutParams().height = screenWidth / 5;
		startButton.getLayoutParams().height = screenWidth / 5;


		moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity_9.this, UpdatedApps_Activity.class);
				startActivity(i);
			}
		});
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity_9.this, PhotoSuiteFrames.class);
				startActivity(i);
			}
		});



	}

	/**
	 * Both buttons only dismiss, so the dialog is purely a notice. The Material alert theme is
	 * used from Lollipop on.
	 */
	public void no_Internet_Dialouge() {

		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setMessage("Sorry No Internet Connection please try again later");
		builder.setPositiveButton("Ok",
				new Dialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("Cancel",
				new Dialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create();
		builder.show();
	}

	@Override
	public void onBackPressed() {
		// Offline there are no apps to promote, so back closes the screen without the dialog.
		if (isConnected)
			exit();
		else
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		// Scales from 100% down to 90% around the view's center. With reverse mode and infinite
		// repeat, each 300ms pass shrinks or grows, so one pulse lasts 600ms.
		scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(300);
		scaleAnimation.setInterpolator(new LinearInterpolator());
		scaleAnimation.setRepeatCount(Animation.INFINITE);

		scaleAnimation.setRepeatMode(Animation.REVERSE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Both menu actions open a market link when online and otherwise show the no-connection
		// notice.
		if (id == R.id.more) {

			if (isConnected) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:"
						+ "Sample+Studio"));
				startActivity(intent);
			} else
				this.no_Internet_Dialouge();


			return true;
		}
		if (id == R.id.action_like) {
			if (isConnected)
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
			else
				this.no_Internet_Dialouge();
			return true;
		}

		// Unknown items go to the superclass, which handles things like the home button.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ads load only if the connection check at creation succeeded.
		if (isConnected)
			loadBannerAd();
	}


	/**
	 * Static, so it keeps no reference to the activity and runs even if the screen goes away.
	 */
	public static class UpdateCheckTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... param) {
			boolean result = true;
			try {
				UpdateParser parser = new UpdateParser();
				// Any exception from the parser turns the result to false instead of ending the
				// task.
				parser.parseXmlData("https://vendor.example/update.xml");
			} catch (Exception e) {
				result = false;
			}
			return result;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The flag is set from the size of AppConfig.updatedApps alone, at eight or more
			// entries. The boolean result isn't read here.
			if (AppConfig.updatedApps.size() >= 8) {
				AppConfig.updateAvailable = true;
				Log.e("   Size  ", "" + AppConfig.updatedApps.size());
			}
		}
	}


	/**
	 * Inner class, so onPostExecute writes the outer static lists on the UI thread that exit()
	 * also runs on.
	 */
	public class AppListLoadTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... param) {
			boolean result = true;
			try {
				XmlAppParser parser = new XmlAppParser();
				// If the first feed throws, the second one isn't parsed and the result is false.
				parser.parseXmlData("https://vendor.example/pf2.xml");
				NewAppsParser parser2 = new NewAppsParser();
				parser2.parseXmlData("https://vendor.example/newapps.xml");
			} catch (Exception e) {
				result = false;
			}
			return result;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// the lists are replaced, so a screen created again does not add the same apps twice
			if (MainActivity.pendingAppList != null) {
				appList.clear();
				appList.addAll(MainActivity.pendingAppList);
			}
			if (MainActivity.newAppList != null) {
				AppConfig.extraApps.clear();
				AppConfig.extraApps.addAll(MainActivity.newAppList);
			}

		}
	}

    /**
     * The analytics session opens here and is closed in onStop(), so each visible span counts as
     * one session.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.Flurry_Id));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
