/*
 * Shows a full-screen intro page in a WebView, choosing the Italian HTML asset when the default
 * locale language is "it", and loops a background sound. The activity owns both players. onPause
 * and the back key stop them, onResume restarts the loop, and onDestroy releases them.
 */
package zeta.idee.go4come;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

public class IntroActivity extends Activity {
	MediaPlayer fx_player,bk_player;
	/**
	 * Both locale branches in onCreate overwrite this field, so this initial value is never
	 * loaded.
	 */
	private String URL_LOCAL_SHORTINTRO = "file:///android_asset/intro.html";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.shortintrolay);
		
		// If the locale language is Italian, loads a different html file
		if(Locale.getDefault().getLanguage().equalsIgnoreCase("it")){
			URL_LOCAL_SHORTINTRO = "file:///android_asset/intro_it.html";
		}else{
			URL_LOCAL_SHORTINTRO = "file:///android_asset/intro.html";
		}
		
		// If the view is missing or the load fails, the error is ignored and the sound still
		// starts.
		try{
			WebView wv = (WebView) findViewById(R.id.webviewshortintro);
	        wv.loadUrl(URL_LOCAL_SHORTINTRO);
		}catch(Exception ex){}
        
		fx_player = new MediaPlayer();
		bk_player = new MediaPlayer();
	  	playEffect(bk_player, "arcade_back_01.mp3", true);
	  	
	}
	
	@Override
	protected void onPause() {
		stopAllPlayers();
		super.onPause();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onPause stopped the background loop: start it again
		if (!bk_player.isPlaying()) playEffect(bk_player, "arcade_back_01.mp3", true);
	}
	@Override
	protected void onDestroy() {
		// Releasing frees the players' native resources, and nothing in the activity uses them
		// after this.
		fx_player.release();
		bk_player.release();
		super.onDestroy();
	}
	@Override
	public void  onBackPressed() {
		// This stops the sound before the activity finishes. onPause stops the players again,
		// which is harmless because stopPlayer checks isPlaying first.
		stopAllPlayers();
		super.onBackPressed();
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
	public void stopAllPlayers(){
		stopPlayer(bk_player);
		stopPlayer(fx_player);
	}
	
	/**
	 * Resets the player and does nothing more for an empty name. Otherwise it loads the asset
	 * through a file descriptor, prepares synchronously, sets looping and starts. Any error is
	 * only logged.
	 */
	public void playEffect(MediaPlayer p, String audioSource, boolean mustLoop) {
		try {
			p.reset();
			if (audioSource.length() == 0)
				Log.e("playEffect()", "silenced");
			else {
				AssetFileDescriptor afd = getAssets().openFd(audioSource);
			    p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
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
