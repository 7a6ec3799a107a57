/*
 * Shows a full-screen animated splash with looping music and waits for a touch on the logo image.
 * The touch reads the stored consent flag, opens either the game or the disclaimer screen, and
 * finishes the splash. The isrejecting field is cleared only by that touch, and onPause reads it
 * to pick the one-shot exit sound that fx_player plays when the screen finishes. bk_player carries
 * the background loop from onStart, and both players share the reset-load-start routine in
 * playEffect.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class SplashActivity extends Activity implements View.OnClickListener {
	
	ImageView touchview;
	  ImageView imgsp_01;
	  ImageView imgsp_02;
	  
	/**
	 * Six star images. Each is faded by its own copy of one animation, so each can carry a
	 * different start offset.
	 */
	ImageView iv01,iv02,iv03,iv04,iv05,iv06;
	
	ImageView arcadeview;
	ImageView arcadessex;
	Animation fadeAnim01;
	Animation fadeAnim02;
	Animation fadeAnim03;
	Animation fadeAnim04;
	Animation fadeAnim05;
	Animation fadeAnim06;

	
  
	MediaPlayer bk_player;
	MediaPlayer fx_player;
	
	TextView textviewgarage;
	/**
	 * Stays true unless the logo was touched, and onPause reads it to pick the exit sound.
	 */
	boolean isrejecting=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//disabilita il titolo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//disabilita la status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.newsplashlay); 
		
		final Animation anim_touch= AnimationUtils.loadAnimation(this, R.anim.splash_zoom_logo);
		  
		final Animation animsp_01= AnimationUtils.loadAnimation(this, R.anim.r_splash_01);
		final Animation animsp_02= AnimationUtils.loadAnimation(this, R.anim.r_splash_02);
		  
		  
		
		//immagine localizzata in base alla lingua
		arcadessex=(ImageView) findViewById(R.id.imageViewArcadesSex);
		// The Italian image is chosen by country and the others by language. Any other locale
		// keeps the image set in the layout: for example, it_CH has country CH and language it, so
		// none of the branches matches.
		if(Locale.getDefault().getCountry().equalsIgnoreCase("IT")){
			Drawable sexD=getResources().getDrawable(R.drawable.arcade_sex_ita);
			arcadessex.setImageDrawable(sexD);
		}
		else if(Locale.getDefault().getLanguage().equalsIgnoreCase("PT")){
			Drawable sexD=getResources().getDrawable(R.drawable.arcade_sex_pt);
			arcadessex.setImageDrawable(sexD);
		}
		else if(Locale.getDefault().getLanguage().equalsIgnoreCase("ES")){
			Drawable sexD=getResources().getDrawable(R.drawable.arcade_sex_es);
			arcadessex.setImageDrawable(sexD);
		}
		
		
		textviewgarage=(TextView) findViewById(R.id.textViewGarage);

		  imgsp_01 = (ImageView)findViewById(R.id.ImageSP_01);
		  imgsp_02 = (ImageView)findViewById(R.id.ImageSP_02);
		  
		  iv01=(ImageView) findViewById(R.id.IV01);
		  iv02=(ImageView) findViewById(R.id.IV02);
		  iv03=(ImageView) findViewById(R.id.IV03);
		  iv04=(ImageView) findViewById(R.id.IV04);
		  iv05=(ImageView) findViewById(R.id.IV05);
		  iv06=(ImageView) findViewById(R.id.IV06);
		  
		  
		  //faccio l'animazione delle stelline
		
		fadeAnim01 = AnimationUtils.loadAnimation(this, R.anim.alpha_splash_vi);	
		// Offsets of 80 to 750 ms stagger the stars so they do not fade in step.
		fadeAnim01.setStartOffset(400);
		iv01.startAnimation(fadeAnim01);
		
		fadeAnim02 = AnimationUtils.loadAnimation(this, R.anim.alpha_splash_vi);	
		fadeAnim02.setStartOffset(200);
		iv02.startAnimation(fadeAnim02);
		
		fadeAnim03 = AnimationUtils.loadAnimation(this, R.anim.alpha_splash_vi);	
		fadeAnim03.setStartOffset(600);
		iv03.startAnimation(fadeAnim03);
		
		fadeAnim04 = AnimationUtils.loadAnimation(this, R.anim.alpha_splash_vi);	
		fadeAnim04.setStartOffset(80);
		iv04.startAnimation(fadeAnim04);
		
		fadeAnim05 = AnimationUtils.loadAnimation(this, R.anim.alpha_splash_vi);	
		fadeAnim05.setStartOffset(750);
		iv05.startAnimation(fadeAnim05);
		
		// No offset is set here, so this star keeps the offset defined in the animation resource.
		fadeAnim06 = AnimationUtils.loadAnimation(this, R.anim.alpha_splash_vi);	
		iv06.startAnimation(fadeAnim06);
		  
		  
		  touchview =(ImageView)findViewById(R.id.imageViewSplashTouch);
		  touchview.setOnClickListener(this);
		  // setAnimation only attaches the animation, and the start() calls below begin all three
		  // together.
		  touchview.setAnimation(anim_touch);
		  
		  imgsp_01.setAnimation(animsp_01);
		  imgsp_02.setAnimation(animsp_02);

		  anim_touch.start();
		  animsp_01.start();
		  animsp_02.start();
		  
		
		
		
		
		 bk_player = new MediaPlayer();
		 fx_player = new MediaPlayer();
		
	}//fine oncreate

	@Override
	public void onStart(){
		// Runs on every return to the foreground. playEffect resets the player first, so the loop
		// restarts from the beginning instead of stacking.
		playEffect(bk_player,"splashactivity.mp3",true);
		super.onStart();
	}
	

	@Override
	  public void onDestroy() {
	    bk_player.release();
	    // The exit sound of onPause may still be playing: fx_player is released when it ends.
	    fx_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	      public void onCompletion(MediaPlayer p) { p.release(); }
	    });
	    // A player that is not playing gets no completion callback, so it must be released here.
	    if (!fx_player.isPlaying()) fx_player.release();
	    super.onDestroy();
	  }

	@Override
	protected void onPause(){
		stopAllPlayers();
		// True when the activity is being finished, as after checkAgree's finish() or the back
		// key. isrejecting then separates the two exits: back plays kidding_me.mp3, and a touch on
		// the logo plays insert_coin.mp3.
		if(isFinishing())
			if(isrejecting) playEffect(fx_player,"kidding_me.mp3",false);
			else playEffect(fx_player,"insert_coin.mp3",false);
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		 // Stops the sound before the default handling finishes the activity. onPause then still
		 // plays the rejecting exit sound, because isrejecting is still true.
		 stopAllPlayers();
		 super.onBackPressed();
	}
	
	/**
	 * Stops only a player that is playing. An IllegalStateException from a player in the wrong
	 * state is logged, so the lifecycle callback that called this carries on.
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
	  * Resets p, loads the named asset, prepares it synchronously on the calling thread and starts
	  * it, looping if asked. An empty name leaves p reset and silent, and any failure, such as a
	  * missing asset, is only logged and leaves p unstarted.
	  */
	 public void playEffect(MediaPlayer p, String audioSource,boolean mustLoop) {
		  
		    try {
		      // Reset soundPlayer to its uninitialized state
		    	p.reset();
		      if (audioSource.length()==0){ //SILENZIATO
		        Log.e("playEffect()","silenced");
		      } 
		      else{
		        // openFd needs the asset to be stored uncompressed in the package; otherwise it
		        // throws and the catch below logs it.
		        AssetFileDescriptor afd = getAssets().openFd(audioSource);

		        p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
		                        afd.getLength());

		        // Once setDataSource returns, the player holds its own reference to the data, so
		        // the descriptor can be closed before prepare.
		        afd.close();

		        p.prepare();
		        p.setLooping(mustLoop);
		        p.start();
		      }
		    } catch (Exception e) {
		      Log.e("playEffect()",audioSource+","+e.toString());
		    } 
	 }//fine playEffect

	
	
	
	private void checkAgree(){
		
	final String PREFERENCE_AGREED = "user_agreed";
	
		//controllo se l'utente ha già acconsentito
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean agreed = prefs.getBoolean(PREFERENCE_AGREED, false);
		Log.i("checkAgree()","user_agreed="+agreed);
		// Cleared before finish(), so the onPause that finish() triggers plays insert_coin.mp3
		// rather than the rejecting sound.
		isrejecting=false;
		// Stored consent leads straight to the game, and no consent leads to the disclaimer.
		// Either way, finish() removes the splash from the back stack.
		if(agreed)
		{
			
			startGameActivity();
			finish();
			
		}
		else
		{
			 //accordo non ancora dato, lo mostro
			startDisclaimerActivity();
			finish();
		}
	}

	   public void startGameActivity() {
			Intent pi;
			pi = new Intent(this, Go4comeActivity.class);

			startActivity(pi);

		}

	   
	   public void startDisclaimerActivity() {
			Intent pi;
			pi = new Intent(this, disclaimerActivity.class);

			startActivity(pi);

		}
	@Override
	
	////////////////////GESTIONE CLICK ////////////////
	public void onClick(View v) {
		if(v.getId()==touchview.getId()){
			checkAgree();
		}

		
	}
	
	
	
}//fine classe
