/*
 * Shows one event taken from AppStorage.mEventDetails: its title, date and HTML description, plus
 * either an image or an embedded YouTube player, chosen in UITask.onPostExecute by the bean's
 * isImage flag. The list button slides the content wrapper sideways by width pixels to reveal the
 * branch panel. isShowing records whether the panel is open, and a move on homeFrame or a click on
 * it slides the panel shut. Before the share buttons start their screens, they write the text to
 * share into static AppStorage fields. The calendar button inserts the event through the calendar
 * content provider unless an existing entry already contains its title.
 */
package com.ixnetra.android.greenville.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnetra.android.greenville.R;
import com.ixnetra.android.greenville.beans.EventBean;
import com.ixnetra.android.greenville.fb.FaceBook;
import com.ixnetra.android.greenville.twitter.TestPost;

import java.net.URL;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements OnTouchListener so that onTouch can be registered on homeFrame and close the branch
 * panel on a drag.
 */
public class EventsDetailsFragment extends Fragment implements
OnTouchListener {
	/**
	 * Slide distance in pixels, 80% of the display width, computed in onStart; on a
	 * 1080-pixel-wide display it is 864.
	 */
	int width ;
	/**
	 * True from the moment the opening slide starts until the closing slide ends, so a second tap
	 * during the opening animation already takes the closing path.
	 */
	boolean isShowing = false;
	/**
	 * Event shown here, copied from AppStorage.mEventDetails in onStart; the media, registration
	 * and calendar code all read it.
	 */
	EventBean bean;
	Display display;
	LinearLayout homeFrame, fragment1Wrapper,
	homeFram;
	TextView registrationText, titleText;
	ImageView mediaImage,facebookImage, twitterImage,mailImage,calendarImage;
	WebView youtubeView;
	/**
	 * Shown in UITask.onPreExecute and dismissed at the end of onPostExecute.
	 */
	ProgressDialog progressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; all view lookups happen in onStart through the activity, so
		// these views must be attached by then.
		return inflater.inflate(R.layout.event_details, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		AppStorage.allBooleanFromScreens();
		AppStorage.isfromEventDetails=true;
		homeFram = (LinearLayout) getActivity().findViewById(R.id.homeFram);
		homeFrame = (LinearLayout) getActivity().findViewById(R.id.homeFrame);
		fragment1Wrapper = (LinearLayout) getActivity().findViewById(
				R.id.fragment1Wrapper);
		titleText = (TextView) getActivity().findViewById(R.id.TextView02);
		registrationText = (TextView) getActivity().findViewById(
				R.id.programRegistration);
		final TextView timeText = (TextView) getActivity().findViewById(
				R.id.programtime);
		final TextView detailText = (TextView) getActivity().findViewById(R.id.campDetail);
		facebookImage = (ImageView) getActivity().findViewById(R.id.fbimage);
		twitterImage = (ImageView) getActivity().findViewById(R.id.imageView2);
		mailImage = (ImageView) getActivity().findViewById(R.id.imageView3);
		calendarImage = (ImageView) getActivity().findViewById(R.id.imageView4);
		mediaImage = (ImageView) getActivity().findViewById(R.id.imageView5);
		youtubeView=(WebView) getActivity().findViewById(R.id.loadyoutube);
		Button register = (Button) getActivity().findViewById(R.id.button1);
		homeFrame.setOnTouchListener(this);
		homeFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				homeFrameClicked(v);
			}
		});
		display = getActivity().getWindowManager().getDefaultDisplay();
		// display.getWidth() is in pixels; for 720 pixels this gives 720 * 80 / 100 = 576.
		width = (display.getWidth() * 80) / 100;
		

		Button show = (Button) getActivity().findViewById(R.id.list);
		
		show.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// TranslateAnimation moves only the drawing, not the layout, so each path fixes
				// the real position with margins. Closing resets the margin to 0 first and
				// animates from width back to 0. Opening animates from 0 to width and then sets a
				// left margin of width at the end, so the wrapper stays there instead of snapping
				// back.
				if (isShowing) {

					final RelativeLayout wrapper = (RelativeLayout) getActivity()
							.findViewById(R.id.fragemnt2wrapper);

					LayoutParams params = new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					params.setMargins(0, 0, 0, 0);
					wrapper.setLayoutParams(params);
					RelativeLayout branchLayout = (RelativeLayout) getActivity()
							.findViewById(R.id.branch);
					FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(
							display.getWidth(), LayoutParams.FILL_PARENT);
					branchLayout.setLayoutParams(par);
					TranslateAnimation anim = new TranslateAnimation(width, 0, 0,
							0);
					anim.setDuration(1000);
					wrapper.startAnimation(anim);
					anim.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							homeFrame.setVisibility(View.VISIBLE);
							homeFrame.setFocusable(true);
							fragment1Wrapper.setFocusable(false);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							isShowing = false;
						}

					});

				} else {
					final RelativeLayout wrapper = (RelativeLayout) getActivity()
							.findViewById(R.id.fragemnt2wrapper);
					TranslateAnimation anim = new TranslateAnimation(0, width, 0,
							0);
					anim.setDuration(1000);

					wrapper.startAnimation(anim);
					anim.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {

							fragment1Wrapper.setFocusable(true);
							homeFrame.setVisibility(View.INVISIBLE);
							// The branch layout is widened to 180% of the display while open; on a
							// 1080-pixel-wide display that is 1944 pixels.
							int branchWidth = (180 * display.getWidth()) / 100;
							LayoutParams params = new RelativeLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);
							params.setMargins(width, 0, 0, 0);
							wrapper.setLayoutParams(params);

							RelativeLayout branchLayout = (RelativeLayout) getActivity()
									.findViewById(R.id.branch);

							FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(
									branchWidth, LayoutParams.FILL_PARENT);
							branchLayout.setLayoutParams(par);
						}

					});
					// Set as soon as the opening animation starts, not in onAnimationEnd, unlike
					// the closing path, which clears the flag only when its animation ends.
					isShowing = true;
				}
			}
		});

		
	TextView selectedBranch=(TextView)getActivity().findViewById(R.id.currentBranch);
	selectedBranch.setText(AppStorage.mBranchName);
		
	// The event must already be stored in AppStorage before this fragment starts; its title, desc,
	// eventDate, item and flags are read without checks.
	bean=AppStorage.mEventDetails;
	titleText.setText(bean.title);
	 // Html.fromHtml strips the markup, and concatenating it with an empty string flattens the
	 // styled text to a plain String.
	 detailText.setText(""+Html.fromHtml(bean.desc));
	
		titleText.setText(bean.title);
		timeText.setText(AppStorage.getDatedStringFromString(bean.eventDate));
		 // Hands the media reference to UITask, which only stores it and picks image or video on
		 // the main thread.
		 new UITask().execute(bean.item);
		register.setVisibility(View.GONE);
		// Register stays hidden unless isOlRegUrl is exactly "1"; in that case a tap opens
		// olRegUrl in any app that handles ACTION_VIEW.
		if(bean.isOlRegUrl.equals("1"))
		{
			register.setVisibility(View.VISIBLE);
			register.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String url=bean.olRegUrl;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
		}
		
		// Read by the Facebook screen, which has no other access to this event.
		AppStorage.mProgramForFB = titleText.getText().toString();
		
		// Uses HTML <br/> breaks, and the description keeps its raw HTML because bean.desc is used
		// as is.
		AppStorage.programDetail =titleText.getText().toString()+","+ timeText.getText().toString()+"" +
              "at the "+AppStorage.mBranchName+"<br/>Date:"+timeText.getText().toString()+"<br/>Description: "+bean.desc;
	
		// The full detail text is used for the tweet only if it is at most 140 characters.
		// Otherwise it is replaced by title, time and branch with no description; a 300-character
		// description therefore always yields the short form.
		if(AppStorage.programDetail.length()>140){
		AppStorage.twitterShareDetails =titleText.getText().toString()+","+timeText.getText().toString()+","+timeText.getText().toString()+" at the "+AppStorage.mBranchName;	
		}else
		{
			AppStorage.twitterShareDetails=AppStorage.programDetail;
		}
		// FLAG_ACTIVITY_CLEAR_TOP plus finish() means the host activity is gone when the Facebook
		// screen opens; the Twitter button below does not finish it.
		facebookImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getActivity(), FaceBook.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				getActivity().finish();
			}
		});

		twitterImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), TestPost.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		mailImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mail screen reads its subject from AppStorage, so it must be set before the
				// activity starts.
				AppStorage.mailSubject="Branch Name:"+AppStorage.mBranchName+", EventName : "+titleText.getText().toString();
				startActivity(new Intent(getActivity(),MailViewActivity.class));
				
				getActivity().finish();
			}
		});

		calendarImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
			// The "title-branch" string is both the calendar title and the key eventsAdded
			// searches for among existing events.
			String reminderTitle=bean.title+"-"+AppStorage.mBranchName;	
			String  reminderInfo=Html.fromHtml(bean.desc).toString();
			String  eventdate=AppStorage.getDatedStringFromString(bean.eventDate);	
			
				eventsAdded(reminderTitle, reminderInfo,eventdate);

			}
		});
		
		 

	}
	
	
	/**
	 * Reads the calendar's existing events into AppStorage.eventsAdded and stops with a dialog if
	 * any entry contains reminderTitle. Otherwise it inserts an event spanning the whole day and
	 * reports success or failure in a dialog. Only the API 10 and older path also adds a reminder.
	 */
	public void eventsAdded(String reminderTitle, String reminderInfo,String eventdate ){
		 AppStorage. eventsAdded=AppStorage.readCalendarEvents(getActivity(),getActivity().getApplicationContext());
		 
		// The leading time is there so the string can be parsed by getDateDetailsFromString
		// together with the date.
		String startTime="00:00 AM "+eventdate;
		// Reuses the date part of startTime, the space before it included, by skipping its
		// 8-character "00:00 AM" prefix, so start and end fall on the same day (00:00 AM to
		// 11:59 PM).
		String endTime="11:59 PM"+startTime.substring(8);
		
	       boolean isAdded=false;
	    // The match is a substring test, so an entry "Yoga-Main-Annex" also counts for the title
	    // "Yoga-Main". The loop does not break early, but the result is the same.
	    for(int i=0;i<AppStorage.eventsAdded.size();i++){
	    if(AppStorage.eventsAdded.get(i).contains(reminderTitle)  ){
				isAdded=true;
	    	}
	    }
	    if(!isAdded){
	    Date startDate=AppStorage.getDateDetailsFromString(startTime);
		Date endDate= AppStorage.getDateDetailsFromString(endTime);
		
		// Built from the provider base URI returned by getCalendarUriBase; the reminders URI below
		// uses the same base.
		Uri EVENTS_URI =Uri.parse(AppStorage.getCalendarUriBase(getActivity()) + "events");

		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();

		
		// API level 10 is Android 2.3.3–2.3.7; devices at or below it use the older provider
		// columns, without a time zone.
		if(AppStorage.SDK_INT<=10)
		{
			//Old Android
			values.put("calendar_id", 1);
			values.put("title", reminderTitle);
			values.put("allDay", 0);
			values.put("dtstart", startDate.getTime());
			values.put("dtend", endDate.getTime());
			values.put("description", reminderInfo);
			values.put("hasAlarm", 1);
			
			try{
				// Any exception from either insert shows the "set google calendar" dialog instead
				// of the success one.
				Uri event = cr.insert(EVENTS_URI , values);
				
				
				
				
				final Uri REMINDERS_URI = Uri.parse(AppStorage.getCalendarUriBase(getActivity())+ "reminders");
				ContentValues reminderValues = new ContentValues();
				// The reminder is tied to the id returned by the event insert above.
				reminderValues.put("event_id", Long.parseLong(event.getLastPathSegment()) );
				// Method 1 is the alert type and minutes is the lead time, so the reminder fires
				// 10 minutes before the 00:00 AM start.
				reminderValues.put("method", 1);
				reminderValues.put("minutes", 10 );
				cr.insert(REMINDERS_URI, reminderValues);
				alertEventAlarmSuccess();
			}
			catch (Exception e) {
				alertEventAlarm();
				e.printStackTrace();
			}	
		}
		else{
			//new android
			values.put("calendar_id", 1);
			values.put("title", reminderTitle);
			values.put("allDay", 0);
			values.put("dtstart", startDate.getTime());
			values.put("dtend", endDate.getTime());
			values.put("description", reminderInfo);
			values.put("hasAlarm", 1);
			// The newer provider requires a time zone on inserted events, so the device's default
			// zone id is supplied.
			values.put("eventTimezone", TimeZone.getDefault().getID());
			try{
			cr.insert(EVENTS_URI , values);
			alertEventAlarmSuccess();
			}
			catch (Exception e) {
				alertEventAlarm();
				e.printStackTrace();
			}	
		}
		
	    }
	    else{
	    	// The duplicate case only informs the user; nothing is written.
	    	AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("Event already Added To Calendar");
			alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alert.show();
	    }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK removes the pointer-index bits so multi-touch moves still compare equal to
		// ACTION_MOVE. Only a move with the panel open does anything, and true is returned in
		// every case.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			if (isShowing) {

				final RelativeLayout wrapper = (RelativeLayout) getActivity()
						.findViewById(R.id.fragemnt2wrapper);

				LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				params.setMargins(0, 0, 0, 0);
				wrapper.setLayoutParams(params);
				RelativeLayout branchLayout = (RelativeLayout) getActivity()
						.findViewById(R.id.branch);
				FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(
						display.getWidth(), LayoutParams.FILL_PARENT);
				branchLayout.setLayoutParams(par);
				TranslateAnimation anim = new TranslateAnimation(width, 0, 0, 0);
				anim.setDuration(1000);
				wrapper.startAnimation(anim);
				anim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						homeFrame.setVisibility(View.VISIBLE);
						homeFrame.setFocusable(true);
						fragment1Wrapper.setFocusable(false);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isShowing = false;
					}

				});

			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Same closing sequence as the list button and onTouch: reset the margins, animate from width
	 * to 0, and clear isShowing at the end.
	 */
	public void homeFrameClicked(View v) {
		if (isShowing) {

			final RelativeLayout wrapper = (RelativeLayout) getActivity()
					.findViewById(R.id.fragemnt2wrapper);

			LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.setMargins(0, 0, 0, 0);
			wrapper.setLayoutParams(params);
			RelativeLayout branchLayout = (RelativeLayout) getActivity()
					.findViewById(R.id.branch);
			FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(
					display.getWidth(), LayoutParams.FILL_PARENT);
			branchLayout.setLayoutParams(par);
			TranslateAnimation anim = new TranslateAnimation(width, 0, 0, 0);
			anim.setDuration(1000);
			wrapper.startAnimation(anim);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					homeFrame.setVisibility(View.VISIBLE);
					homeFrame.setFocusable(true);
					fragment1Wrapper.setFocusable(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isShowing = false;
				}

			});

		}

	}
	
	/**
	 * Shown when either calendar insert throws.
	 */
	public void alertEventAlarm() {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage("Set google calendar as default");
		alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		alert.show();
	}
	
	public void alertEventAlarmSuccess() {

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage("Event added to calendar successfully");
		alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		alert.show();
	}
	
	/**
	 * Fetches each image URL synchronously on the calling thread. If opening or decoding fails, b
	 * stays null and a BitmapDrawable wrapping null is returned.
	 */
	class MyImageGetter implements Html.ImageGetter {

		 

		  

		@Override
		public Drawable getDrawable(String source) {

			Bitmap b = null;

			try {

				URL url = new URL(source);

				b = BitmapFactory.decodeStream(url.openStream());

			} catch (Exception e)
			{

				e.printStackTrace();

			}

			return new BitmapDrawable(b);

		}



		};
	
	
		  /**
		   * When the WebView goes to full screen, a focused VideoView inside the supplied
		   * FrameLayout is detached from it and started.
		   */
		  private WebChromeClient chromeClient = new WebChromeClient() {
		        @Override
		        public void onShowCustomView(View view, CustomViewCallback callback) {
		            super.onShowCustomView(view, callback);

		            if (view instanceof FrameLayout) {
		            
		                FrameLayout frame = (FrameLayout) view;
		                if (frame.getFocusedChild() instanceof VideoView) {
		                    VideoView video = (VideoView) frame.getFocusedChild();
		                    frame.removeView(video);
		                    video.start();
		                    
		                }
		               
		            }
		        
		        }
		       
		  };
		  
		  

		/**
		 * doInBackground does no work beyond storing the source, so its null result is ignored.
		 * All view changes happen in onPostExecute on the main thread, bracketed by the progress
		 * dialog.
		 */
		class UITask extends AsyncTask<String, Bitmap, Bitmap>
		{

		String src;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), null, "Loading...");
		}

		@Override
		protected Bitmap doInBackground(String...params) {
		src=params[0];
		return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			// isImage "1" shows the item through ImageLoader and hides the WebView; any other
			// value treats item as a YouTube link and hides the ImageView.
			if(bean.isImage.equals("1")){
			youtubeView.setVisibility(View.GONE);
			ImageLoader imageLoader=new ImageLoader(getActivity().getApplicationContext());
			imageLoader.DisplayImage(src, mediaImage);
			}
			else
			{
				mediaImage.setVisibility(View.GONE);
				youtubeView.getSettings().setPluginsEnabled(true);
				DisplayMetrics dm = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				String embedUrl="http://www.youtube.com/embed/";
				String videoId = bean.item;
					// Keeps everything after the first "v=" as the video id; a short link without
					// "v=" keeps what follows its last "/".
					videoId = videoId.contains("v=") ? videoId.substring( videoId.indexOf("v=") + 2 )
							: videoId.substring( videoId.lastIndexOf('/') + 1 );
					 embedUrl +=videoId;
				// Converts the pixel width to density-independent units; 720 pixels at density 2.0
				// gives 360, h1 = 360 * 3 / 5 = 216, and the iframe width is 340.
				int w1 = (int)(dm.widthPixels / dm.density);
				int h1 = w1 * 3 / 5;
				youtubeView.setWebChromeClient(chromeClient);
				
		        youtubeView.getSettings().setPluginsEnabled(true);
				try {
					// htmlEncode escapes quotes and ampersands so the URL cannot break out of the
					// src attribute of the inline HTML.
					youtubeView.loadData("<html><body><iframe class=\"youtube-player\" type=\"text/html5\" width=\""+(w1-20)+"\" height=\""+h1+"\" src=\""+TextUtils.htmlEncode(embedUrl) +"\" frameborder=\"0\"\"allowfullscreen\"></iframe></body></html>",
			        	        "text/html", "utf-8");
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached on both the image and the video path.
			progressDialog.dismiss();
		}

		
			
		}
}
