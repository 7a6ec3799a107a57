/*
 * Shows a full-screen sponsor screen that puts a random message and title from string arrays into
 * the inflated layout, starts three view animations and loops a sponsor background sound. Two
 * static MediaPlayers are shared across instances. bk_player carries the background loop and
 * fx_player carries one-shot clips. onPause stops the loop, then plays an exit clip if the
 * activity is finishing or a random thanks clip otherwise, and onResume restarts the loop. All
 * sound goes through playEffect, which resets a player, loads a named asset and starts it.
 */
package zeta.idee.go4come;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class AdultmodaActivity extends Activity {
	/**
	 * The fields are static, so the players outlive a single instance: bk_player holds the looping
	 * sponsor background and fx_player the exit or thanks clip.
	 */
	private static MediaPlayer	fx_player, bk_player;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		String[] sponsormessageArray = getResources().getStringArray(R.array.sponsormessage);
		String[] sponsortitleArray = getResources().getStringArray(R.array.sponsortitle);
		try {
			LayoutInflater inflater = getLayoutInflater();
			View lay = inflater.inflate(
			    R.layout.adultmodalay,
			    (ViewGroup) findViewById(R.id.rootAdultmodaLay));
	  	  
		  	TextView sponsormessage = (TextView) lay.findViewById(R.id.textMessagesponsor);
		  	// Math.random() is in [0,1), so the product always floors to a valid index: with 5
		  	// messages and 0.73, 3.65 becomes index 3.
		  	sponsormessage.setText(sponsormessageArray[(int) (Math.random() * sponsormessageArray.length)]);
		  	
		  	TextView sponsortitle = (TextView) lay.findViewById(R.id.textTitlesponsor);
		  	sponsortitle.setText(sponsortitleArray[(int) (Math.random() * sponsortitleArray.length)]);
		  	
		    setContentView(lay);
		    
		    Animation animbonus01 = AnimationUtils.loadAnimation(this, R.anim.alphabonus01);
		    Animation animbonus02 = AnimationUtils.loadAnimation(this, R.anim.alphabonus02);
		    Animation animherorun = AnimationUtils.loadAnimation(this, R.anim.herorun);
		    
		    ImageView bonus01 = (ImageView)lay.findViewById(R.id.imageBonus01);
		    ImageView bonus02 = (ImageView)lay.findViewById(R.id.imageBonus02);
		    ImageView herorun = (ImageView)lay.findViewById(R.id.ImageHerorun);
		    
		    bonus01.startAnimation(animbonus01);
		    bonus02.startAnimation(animbonus02);
		    herorun.startAnimation(animherorun);
		    
		    // These players are static, so each onCreate releases and replaces the ones held by any
		    // earlier instance.
		    if (fx_player != null) {
		    	fx_player.release();
		    	bk_player.release();
		    }
		    fx_player = new MediaPlayer();
			bk_player = new MediaPlayer();
		  	playEffect(bk_player, Go4comeActivity.PREDEFINED_SPONSOR_SOUND, true);
		}
		catch (Exception ex) {
		}
	}
	
	@Override
	protected void onPause() {
		stopPlayer(bk_player);
		// fx_player is not stopped here, so the exit or thanks clip keeps playing while the
		// activity leaves the foreground.
		if(isFinishing()){playEffect(fx_player, Go4comeActivity.PREDEFINED_EXITFROMAPP_SOUND, false);}else{
			// (int)(Math.random()*2) is 0 or 1, so the name is thanks_01.mp3 or thanks_02.mp3.
			String thanksmp3 = "thanks_0"+(1+ (int) (Math.random()*2))+".mp3";
			Log.i("THANKS", thanksmp3);
			playEffect(fx_player, thanksmp3, false);
		}
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPause stopped the background loop: start it again
		if (!bk_player.isPlaying()) playEffect(bk_player, Go4comeActivity.PREDEFINED_SPONSOR_SOUND, true);
	}
	
	public void stopPlayer(MediaPlayer p) {
		try {
			if (p.isPlaying())
				p.stop();
		}
		catch (IllegalStateException ex) {
			Log.e("stopPlayer()", p.toString() + " - " + ex.toString());
		}
	}
	public void playEffect(MediaPlayer p, String audioSource, boolean mustLoop) {
		try {
			// reset returns the player to idle from any state, so the same player can be reused
			// for each new clip.
			p.reset();
			// An empty name leaves the player reset and silent.
			if (audioSource.length() == 0)
				Log.e("playEffect()", "silenced");
			else {
				AssetFileDescriptor afd = getAssets().openFd(audioSource);
			    p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
			    // setDataSource has already taken the offset and length it needs, so the
			    // descriptor is closed before prepare.
			    afd.close();
			    p.prepare();
				p.setLooping(mustLoop);
				p.start();
			}
		}
		catch (Exception ex) {
			Log.e("playEffect()", audioSource + "," + ex.toString());
		}
	}
}
