/*
 * Shows the disclaimer screen with staggered animations and sound, and records consent under the
 * same "user_agreed" preference that the splash screen reads. When consent is already stored,
 * onCreate starts the game and finishes before any layout is inflated. Otherwise onStart builds
 * the layout and plays the sounds. Ticking the checkbox saves consent and plays a decision sound;
 * 3 seconds later, on a Timer thread, a second sound plays and the game screen opens. bk_player
 * loops the background track, and fx_player plays single effects.
 */
package zeta.idee.go4come;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class disclaimerActivity extends Activity implements View.OnClickListener{
Drawable draw_bubble_red;
	TextView disclaimer;
	RelativeLayout rl;
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	ImageView imageView5;
	ImageView imageView6;
	CheckBox checkdisclaimer;
	  Animation itemAnim1,itemAnim2,itemAnim3,itemAnim4,itemAnim5,itemAnim6;
	
	MediaPlayer bk_player,fx_player;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//disabilita il titolo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//disabilita la status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		bk_player = new MediaPlayer();
		fx_player = new MediaPlayer();
		
		draw_bubble_red=getResources().getDrawable(R.drawable.bubble_red);
		// Calling finish() inside onCreate makes the system skip onStart and go straight to
		// onDestroy, so a returning user gets no layout and no sound.
		checkAgree();
		
	}//fine oncreate()

	
	private void checkAgree(){
		
		final String PREFERENCE_AGREED = "user_agreed";
		
			//controllo se l'utente ha già acconsentito
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean agreed = prefs.getBoolean(PREFERENCE_AGREED, false);
			Log.i("checkAgree()","user_agreed="+agreed);
			// Without stored consent nothing happens here, and the screen stays up for the user to
			// agree.
			if(agreed)
			{
				startGameActivity();
				finish();
			}
	}
	@Override
	public void onStart() {
		super.onStart();
		Log.i("onStart()","onStart");

		// Both sounds start together: the background track loops and the effect plays once over
		// it.
		playEffect(bk_player,"disclaimer.mp3",true);
		playEffect(fx_player,"disclaimer_01.wav",false);
		
		// The layout is inflated here rather than in onCreate. Each return to the foreground
		// therefore rebuilds the views, looks up the new checkbox and replays the animations.
		setContentView(R.layout.disclaimerlay);
		
		checkdisclaimer=(CheckBox) findViewById(R.id.checkDisclaimer);
		checkdisclaimer.setOnClickListener(this);
		
		
		animationGo();
		
	}
	
	@Override
	public void onDestroy() {
		stopAllPlayers();
		bk_player.release();
		fx_player.release();
	  super.onDestroy();
	}

	@Override
	protected void onPause(){
		// Only the background loop is stopped, so an effect already playing runs to its end.
		stopPlayer(bk_player);

		super.onPause();
	}

	////////////////////GESTIONE CLICK ////////////////
	@Override
	public void onClick(View v) {
		if(v.getId()==checkdisclaimer.getId()){
			//l'utente ha accettato, solo in questo caso avvio il gioco 	
			Log.i("onClick","Disclaimer accepted");
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// commit() writes synchronously, so the flag is on disk before the game starts; its
			// boolean result is ignored.
			prefs.edit().putBoolean("user_agreed", true).commit();
			// once given, consent can't be taken back or given twice
			checkdisclaimer.setEnabled(false);

			stopPlayer(bk_player);
			// playEffect resets fx_player first, which cuts off any effect still running.
			playEffect(fx_player,"decision.wav",false);
		
				Timer myTimer = new Timer();
				// The task runs once, on the Timer's own background thread, after 3000 ms, then
				// cancels the Timer to end that thread. This screen is not finished, so it stays
				// below the game on the back stack.
				myTimer.schedule(new TimerTask() {
				     @Override
				     public void run() {
				    	 playEffect(fx_player,"yesmore.mp3",false);
				        startGameActivity();
				        myTimer.cancel();
				    	 
				     }

				}, 3000);
		}
	}
	
	 /**
	  * Starts six animations with offsets rising from 100 to 600 ms in 100 ms steps, alternating
	  * the r_splash resources with disclaimer01.
	  */
	 public void animationGo() {

		 imageView1 = (ImageView) findViewById(R.id.ImageView01);
		 imageView2 = (ImageView) findViewById(R.id.ImageView02);
		 imageView3 = (ImageView) findViewById(R.id.ImageView03);
		 imageView4 = (ImageView) findViewById(R.id.ImageView04);
		 imageView5 = (ImageView) findViewById(R.id.ImageView05);
		 imageView6 = (ImageView) findViewById(R.id.ImageView06);
		 
		  itemAnim1 = AnimationUtils.loadAnimation(this,
				R.anim.r_splash_01);
		  itemAnim1.setStartOffset(100);
		  imageView1.startAnimation(itemAnim1);

		  itemAnim2 = AnimationUtils.loadAnimation(this,
				  R.anim.disclaimer01);
		  itemAnim2.setStartOffset(200);
		  imageView2.startAnimation(itemAnim2);

		  itemAnim3 = AnimationUtils.loadAnimation(this,
				R.anim.r_splash_02);
		  itemAnim3.setStartOffset(300);
		  imageView3.startAnimation(itemAnim3);

		  itemAnim4 = AnimationUtils.loadAnimation(this,
				  R.anim.disclaimer01);
		  itemAnim4.setStartOffset(400);
		  imageView4.startAnimation(itemAnim4);

		  itemAnim5 = AnimationUtils.loadAnimation(this,
				R.anim.r_splash_03);
		  itemAnim5.setStartOffset(500);
		  imageView5.startAnimation(itemAnim5);

		  itemAnim6 = AnimationUtils.loadAnimation(this,
				  R.anim.disclaimer01);
		  itemAnim6.setStartOffset(600);
		  imageView6.startAnimation(itemAnim6);
		 
		  
   }  
	   public void startGameActivity() {
			Intent pi;
			pi = new Intent(this, Go4comeActivity.class);

			startActivity(pi);

		}
	   
	   
	   
	   @Override
		public void onBackPressed() {
			 stopAllPlayers();
			 super.onBackPressed();
		}
		
		/**
		 * Stops only a player that is playing, and logs an IllegalStateException instead of
		 * throwing it.
		 */
		public void stopPlayer(MediaPlayer p) {
			    try {
			      if (p.isPlaying()) {
			        p.stop();
			      }
			    } catch (IllegalStateException e) {
			      Log.e("stopPlayer()",p.toString()+" - "+e.toString());
			    }
		 }//fine stopPlayer
		  
		public void stopAllPlayers(){
			  stopPlayer(bk_player);
			  stopPlayer(fx_player);
		  }
		


		
		 /**
		  * Resets p, then loads, prepares and starts the named asset on the calling thread. An
		  * empty name leaves p silent, and any failure is only logged.
		  */
		 public void playEffect(MediaPlayer p, String audioSource,boolean mustLoop) {
			  
			    try {
			      // Reset soundPlayer to its uninitialized state
			    	p.reset();
			      if (audioSource.length()==0){ //SILENZIATO
			        Log.e("playEffect()","silenced");
			      } 
			      else{
			        AssetFileDescriptor afd = getAssets().openFd(audioSource);

			        p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
			                        afd.getLength());

			        afd.close();

			        p.prepare();
			        p.setLooping(mustLoop);
			        p.start();
			      }
			    } catch (Exception e) {
			      Log.e("playEffect()",audioSource+","+e.toString());
			    } 
		 }//fine playEffect

}//fine classe
