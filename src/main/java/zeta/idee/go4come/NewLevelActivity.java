/*
 * Runs the screen shown before a level: it shows the level's details and lets the player browse
 * and pick a hero, reading and writing static state kept in Go4comeActivity. onCreate fills in the
 * level text and the current hero's stats. The previous/next arrows cycle current_hero_index
 * through the heroes array and redraw the same views. defineAvailability (or the obliged-hero
 * branch) sets the shared flags selectable and is_dead, which then choose colours, backgrounds,
 * sounds and animations, so it must run before any of that drawing. Leaving through back or a hero
 * tap goes through exitFrom, which stores the trick and test-mode state, sets RESULT_OK and plays
 * a coin effect, while bk_player loops a background track and fx_player plays one-shot effects.
 */
package zeta.idee.go4come;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * A single listener serves every clickable view on the screen; onClick tells them apart by view
 * id.
 */
public class NewLevelActivity extends Activity implements View.OnClickListener
{
	/**
	 * imageviewhero shows the current hero; the two arrows are visible only when the level has no
	 * obliged hero.
	 */
	ImageView imageviewhero, gonext,goprevious, arcadekind;
	TextView textviewnexthole, textviewarcadename,textviewkindofarcade, textviewavailable, textviewarcadedna;
	TextView textviewlevelname, textviewlevelinfo, moreinfo, pickyourdna, textviewleveldifficulty;
	Animation anim_hero, anim_names;
	/**
	 * available is the status text copied into textviewavailable; avatar_sequence records each
	 * arrow press ("1" for next, "0" for previous) and is compared whole against
	 * Go4comeActivity.avatar_trick_sequence.
	 */
	String available, avatar_sequence;
	/**
	 * Availability state of the current hero: green when selectable, red when is_dead, and dark
	 * gray (or the yellow background) otherwise; back and hero taps only leave when selectable or
	 * the trick matches.
	 */
	boolean selectable=true, is_dead=false;
	
	/**
	 * Both players are reused for every sound: playEffect resets a player before loading the next
	 * asset into it.
	 */
	MediaPlayer bk_player, fx_player; 
	
	/**
	 * Formats points_factor for the DNA label, both at creation and after each arrow press.
	 */
	DecimalFormat myFormatterPF;
	
//Progress Bars	
	ProgressBar progressbarpowerhero, progressbarhspinxmax, progressbarvspinymax, progressbarheavy, progressbarsx, progressbarsy, progressbarscatto;

	/**
	 * Counts taps on the level name; exitFrom turns on test mode only when the count is exactly 3,
	 * so 2 or 4 taps do nothing.
	 */
	int testmode_counter=0;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		    // Window features must be requested before setContentView, so this order has to stay.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
 	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
 	    setContentView(R.layout.newlevel1);
 	  
 	    // Created here because onStart, which runs after onCreate, already plays the background
 	    // track on bk_player.
 	    bk_player=new MediaPlayer();
 	    fx_player=new MediaPlayer();
 	    
 	    myFormatterPF=new DecimalFormat("#.1");
 	    anim_names=AnimationUtils.loadAnimation(this, R.anim.alpha_names);
 	  
 	    textviewnexthole= (TextView) findViewById(R.id.TextViewNextHole);
	   
	   // Appends the level number, for example level 3 gives "<thenexthole text> (3) ...".
	   textviewnexthole.setText(getString(R.string.thenexthole)+" ("+Go4comeActivity.current_level+") ...");

	   textviewlevelname=(TextView) findViewById(R.id.textViewNewLevelName);
// Nome del Livello	   
	   textviewlevelname.setText(Go4comeActivity.level_name);
	   textviewlevelname.startAnimation(anim_names);
	   
	   textviewlevelname.setOnClickListener(this);

	   textviewkindofarcade=(TextView) findViewById(R.id.TextViewKindOfArcade);
	   arcadekind =(ImageView) findViewById(R.id.imageViewKindOfArcade);
	         
	   moreinfo=(TextView) findViewById(R.id.textViewHeroOnWebLink);
	   moreinfo.setOnClickListener(this);
	   
	   pickyourdna=(TextView) findViewById(R.id.textviewPickYourDna);
	   textviewarcadedna=(TextView) findViewById(R.id.TextViewDna);
	   textviewlevelinfo=(TextView)  findViewById(R.id.TextViewNewLevelInfo);
	   textviewavailable=(TextView) findViewById(R.id.textViewAvailable);
	   
//Info	   
	   DecimalFormat myFormatterStream=new DecimalFormat("##.##");
	   
	   // Combines the difficulty label picked by level_difficulty, the pill count, the absolute
	   // value of level_unit, and level_stream formatted with "##.##", which adds no forced
	   // decimals, so a stream of 3.0 is shown as "3 <unit>/s".
	   String info=
			   Go4comeActivity.l_difficulty[Go4comeActivity.level_difficulty]+", "+
		Go4comeActivity.level_pills_collectable+" "+getString(R.string.pillsavailable)+"\n"+
		
		getString(R.string.unittospin)+" "+java.lang.Math.abs(Go4comeActivity.level_unit)+" "
		+Go4comeActivity.measure_unit+", "+ getString(R.string.streamis)+" "+
		   myFormatterStream.format(Go4comeActivity.level_stream)+" "+Go4comeActivity.measure_unit+"/s";
		   
		textviewlevelinfo.setText(info);
		
//Progress Bar		   
		progressbarpowerhero=(ProgressBar) findViewById(R.id.progressBarPowerHero);
		// Maxima come from Go4comeActivity for power, heavy and scatto, while the spin bars use
		// 200 and the SX/SY bars use 12; a ProgressBar clamps any larger progress to its max.
		progressbarpowerhero.setMax(Go4comeActivity.MAX_POWER);
		
		progressbarhspinxmax=(ProgressBar) findViewById(R.id.ProgressBarHspinXMAX);
		progressbarhspinxmax.setMax(200);
	
		progressbarvspinymax=(ProgressBar) findViewById(R.id.ProgressBarVspinYMAX);
		progressbarvspinymax.setMax(200);
		
		progressbarheavy=(ProgressBar) findViewById(R.id.ProgressBarHeavy);
		progressbarheavy.setMax(Go4comeActivity.max_heavy_hero);
		
		progressbarscatto=(ProgressBar) findViewById(R.id.ProgressBarScatto);
		progressbarscatto.setMax(Go4comeActivity.max_scatto_hero);
		
		progressbarsx=(ProgressBar) findViewById(R.id.ProgressBarSX);
		progressbarsx.setMax(12);
		
		progressbarsy=(ProgressBar) findViewById(R.id.ProgressBarSY);
		progressbarsy.setMax(12);
	
 	    
 	    textviewarcadename=(TextView) findViewById(R.id.textViewTheHeroName);
 	  
 	    // Used only in the free-choice branch, where the arrows are shown.
 	    Animation anim_nextprevious=AnimationUtils.loadAnimation(this, R.anim.alpha_nextprevious);
 	    goprevious=(ImageView) findViewById(R.id.imageViewGoPrevious);
 	    goprevious.setOnClickListener(this);
 	    
 	    gonext= (ImageView) findViewById(R.id.ImageViewGoNext);
 	    gonext.setOnClickListener(this);
 	    
 	    // Clears the shared counter_trick and avatar_trick as well as the local sequence and tap
 	    // count, so each visit starts from zero.
 	    reset_tricks();
 	    
 	    // A negative level_obliged_hero means a free choice: arrows are shown and availability
 	    // depends on the hero; otherwise the hero stays fixed and is always playable.
 	    if (Go4comeActivity.level_obliged_hero < 0) //Cio' che segue abbastanza banale, evitare di leggere....
 	    {
 	    	 goprevious.setVisibility(View.VISIBLE);
  	    	 gonext.setVisibility(View.VISIBLE);
   	 	   
  	    	 goprevious.startAnimation(anim_nextprevious);
  	    	 gonext.startAnimation(anim_nextprevious); 	    	
    	
    	defineAvailability();
    	}
  	   else //Obliged Hero or special case (current hero = 6)
  	    {
  	
  	    	goprevious.setVisibility(View.GONE);
  	    	gonext.setVisibility(View.GONE);
   	  
 	    // Text choice: any hero other than You gets available_obliged; for You, the twins level
 	    // gets available_twins and any other level available_onlyyou.
 	    available=(Go4comeActivity.current_hero_index!=Go4comeActivity.INDEX_OF_YOU_HERO)? getString(R.string.available_obliged): (Go4comeActivity.current_level==Go4comeActivity.PREDEFINED_TWINS_LEVEL)? getString(R.string.available_twins): getString(R.string.available_onlyyou);
 	    
 	    // Forcing these flags means back and a hero tap leave at once in the obliged case.
 	    selectable=true; is_dead=false;
  	  
 	    textviewavailable.setText(available);
 	    textviewavailable.setTextColor(selectable? Color.GREEN: (is_dead)? Color.RED: Color.DKGRAY);
   	    textviewarcadename.setTextColor(selectable? Color.GREEN: (is_dead)? Color.RED: Color.DKGRAY);
  	    }
  	    
 	    // Must follow the availability step, since the sound is chosen from selectable and
 	    // is_dead.
 	    play_sound();
 	
 	    imageviewhero =(ImageView) findViewById(R.id.imageViewHeroPreview);
 	    imageviewhero.setOnClickListener(this);
  		
 	    
 	    	// An IOException from either asset skips the rest of this block, so the stats,
 	    	// animations and link visibility below are not set.
 	    	try
 	    	{
			//Avatar corrente, dall'array hero.image
 	     	InputStream in = getAssets().open(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].image);
 	     	// The drawable is decoded from the stream before the stream is closed.
 	     	imageviewhero.setImageDrawable(Drawable.createFromStream(in, null));
 	     	in.close();
 	     	//Background sempre relativo alla disponibilit‡ dell'avatar: verde per selectable, rosso per is_dead, giallo per diversamente selectable
 	     	in = getAssets().open(selectable? "sp_proto.png": (is_dead)? "sp_proto_red.png": "sp_proto_yellow.png");
 	     	imageviewhero.setBackgroundDrawable(Drawable.createFromStream(in, null));
 	     	in.close();
	     																	
	      // Reads selectable and is_dead for its background, so it runs after they are set.
	      defineKindOfArcade();  
	      
//DNA ossia "points factor" dell'avatar corrente
	      textviewarcadedna.setText(getString(R.string.dna)+" "+myFormatterPF.format(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].points_factor));
//Power       
	     progressbarpowerhero.setProgress(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].start_power);
	   
//Inerzia e velocitÓ xy MAX	  
	     progressbarhspinxmax.setProgress((int) Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_X_MAX);
	     progressbarvspinymax.setProgress((int) Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_Y_MAX);
//	      Scatto     
	     int scatto=(int) ((Go4comeActivity.heroes[Go4comeActivity.current_hero_index].start_inertial_factor*(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_X_ADD_PER_MOVE+Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_Y_ADD_PER_MOVE)));
	     progressbarscatto.setProgress(scatto);
	     
//	      Scatto SX
	     int scattox=(int) (Go4comeActivity.heroes[Go4comeActivity.current_hero_index].start_inertial_factor*Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_X_ADD_PER_MOVE);
	     progressbarsx.setProgress(scattox);
	     
//	     Scatto SY
	     int scattoy=(int) (Go4comeActivity.heroes[Go4comeActivity.current_hero_index].start_inertial_factor*Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_Y_ADD_PER_MOVE);
	     progressbarsy.setProgress(scattoy);	  
	  
//Inerzia MIN (detta ancora, in modo confuso "Heavy")	  
	     int heavy=(int)(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_X_MIN_PER_SECOND+Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_Y_MIN_PER_SECOND);
	     progressbarheavy.setProgress(heavy);


// Special Animation  for Rokko and You
	     
	      if (Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_ROKKO_HERO) //Rokko
	    	  anim_hero=AnimationUtils.loadAnimation(this, R.anim.alpha_nexthero_notselectablerokko);
	      else
	    	  if (Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_YOU_HERO) //You
	 	    	  anim_hero=AnimationUtils.loadAnimation(this, R.anim.alpha_nexthero_notselectableyou);
	    	  else
	    		  anim_hero=AnimationUtils.loadAnimation(this, (selectable)? R.anim.alpha_nexthero_selectable: (is_dead)? R.anim.hero_dead: R.anim.alpha_nexthero_notselectable);
	     
 		imageviewhero.startAnimation(anim_hero);	 
 		
 		textviewarcadename.startAnimation(anim_names);
 		
// More Info ?
 		moreinfo.setVisibility((Go4comeActivity.heroes[Go4comeActivity.current_hero_index].url.equals(""))? View.GONE: View.VISIBLE);
 
// Pick your dna ?
 		pickyourdna.setVisibility((Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_YOU_HERO)? View.VISIBLE: View.GONE);
 		
 		}catch( IOException e)
 		{e.printStackTrace();}
 	}
	
// Back button pressed
	@Override
	public void onBackPressed()
	{
	// exitFrom runs before super.onBackPressed so the result and the trick state are set before
	// the activity finishes.
	if (selectable || check_avatar_trick()) // no back if unselectable
		{
		exitFrom();
    	super.onBackPressed();
		}
	else
	  {
		toastMessage(getString(R.string.message_selecthero));
		// A failed back press throws away the arrow sequence, so the trick has to be entered again
		// from the start.
		avatar_sequence="";//Trick annullato (mette alla prova la pazienza)
	  }
	}
				
//Trick
	public void reset_tricks() 
	{
		Go4comeActivity.counter_trick=0;
		Go4comeActivity.avatar_trick=false;
		avatar_sequence="";
		testmode_counter=0;
	}
	/**
	 * Only an exact match counts: next, next, previous builds "110", and any extra press breaks it
	 * until the sequence is cleared.
	 */
	public boolean check_avatar_trick()
	{
		return avatar_sequence.equals(Go4comeActivity.avatar_trick_sequence);
	}
	
//MediaPlayer used for sound background
	@Override
	protected void onPause()
	{
		// Only the background loop stops; a running effect on fx_player keeps playing.
		stopPlayer(bk_player);
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// onPause stopped the background loop: start it again
		if (!bk_player.isPlaying()) playEffect(bk_player, "newlevelactivity.mp3", true);
	}
	@Override
	protected void onDestroy()
	{
		// The background player is not used after this, so it is released straight away.
		bk_player.release();
		// The coin of exitFrom may still be playing: fx_player is released when it ends.
		fx_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// Frees fx_player once a playing effect ends.
			public void onCompletion(MediaPlayer p) { p.release(); }
		});
		// If nothing is playing, no completion will come, so fx_player is released here instead.
		if (!fx_player.isPlaying()) fx_player.release();
		super.onDestroy();
	}
    @Override
    protected void onStart()
    {
    	// Starts the loop before onResume, whose isPlaying check then avoids starting it a second
    	// time.
    	playEffect(bk_player, "newlevelactivity.mp3", true);
    	reset_tricks();
		super.onStart();
    }

	/**
	 * Stops only a playing player; an IllegalStateException, such as from a player in the wrong
	 * state, is logged and ignored.
	 */
	public void stopPlayer(MediaPlayer p)
	{
		try
		{
			if (p.isPlaying())
				{
				p.stop();
				}
	    }catch(IllegalStateException e){ Log.e("stopPlayer()", p.toString()+" - "+e.toString()); }
		
	}
	public void stopAllPlayers()
	{
		// Stops both players through stopPlayer, so a player in a bad state is only logged.
		stopPlayer(bk_player); stopPlayer(fx_player);
	}
	/**
	 * Plays an asset from the start, optionally looping. With an empty name it only resets,
	 * leaving the player silent. Any failure is logged and the player stays in whatever state it
	 * reached.
	 */
	public void playEffect(MediaPlayer p, String audioSource, boolean mustLoop)
	{
		AssetFileDescriptor afd = null;
		try
		{
			// Resetting first lets the player take a new data source whatever it was doing before.
			p.reset();
			
			if (audioSource.length()==0)
				Log.e("playEffect()", "silenced");
			else
			{
				afd = getAssets().openFd(audioSource);
				// openFd gives the offset and length of the asset inside the package file, so the
				// player reads only that slice.
				p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				// Synchronous prepare: start may only follow once this returns.
				p.prepare();
				p.setLooping(mustLoop);
				p.start();
				
			}
		}catch(Exception e){ Log.e("playEffect()", audioSource+","+ e.toString());}
	}
	
	
	public void exitFrom()
	{
		
	// Trick usato per dare a Go4comeActivity.avatar_trick	
		Go4comeActivity.avatar_trick=check_avatar_trick();
		// Exactly three taps on the level name switch the shared me_state to test mode.
		if (testmode_counter==3) //Dopo 3 tocchi sul nome del livello si attiva il Test Mode
		{
			Go4comeActivity.me_state=Go4comeActivity.ME_STATE_TESTMODE;
			Log.e("Testmode", "ON");
		}
//Restituisce un codice di risultato a go4

		Intent sender=getIntent();//What to send
		// Hands the launching intent back unchanged as the result data; the caller then finishes
		// the activity.
		setResult(RESULT_OK, sender);
		stopPlayer(bk_player);
		// Stopping the loop first means the coin effect is heard alone.
		playEffect(fx_player, "dp_frogger_coin.wav", false);
	}
//X la definizione dell'arcade kind
	public void defineKindOfArcade()
	{
		// Picks the kind image and label from arcade_kind. In the default case You and Rokko get
		// their own image and label, and any other hero gets the generic arcade ones.
		String kindofarcadeimage="kind_arcade.png";
//The kind of Arcade
		switch (Go4comeActivity.heroes[Go4comeActivity.current_hero_index].arcade_kind)
		{
		case Go4comeActivity.ARCADE_KIND_IS_ZX81: kindofarcadeimage="kind_zx81.png"; textviewarcadename.setText(getString(R.string.dnaiszx81)); break;//ZX81
		case Go4comeActivity.ARCADE_KIND_IS_ZXSPECTRUM: kindofarcadeimage="kind_zxspectrum.png"; textviewarcadename.setText(getString(R.string.dnaiszxspectrum));break;//ZX SPECTRUM
		case Go4comeActivity.ARCADE_KIND_IS_VIC20: kindofarcadeimage="kind_vic20.png";textviewarcadename.setText(getString(R.string.dnaisvic20));break;//VIC20
		case Go4comeActivity.ARCADE_KIND_IS_COMMODORE64: kindofarcadeimage="kind_commodore64.png";textviewarcadename.setText(getString(R.string.dnaiscommodore64));break;//COMMODORE 64
		default: kindofarcadeimage="kind_arcade.png"; 
			if (Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_YOU_HERO)
				{kindofarcadeimage="kind_other_01.png"; textviewarcadename.setText(getString(R.string.yourdna));}
			else
			if (Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_ROKKO_HERO)
				{textviewarcadename.setText(getString(R.string.dnabyrokko)); kindofarcadeimage="kind_mobile.png"; }
			else
					textviewarcadename.setText(getString(R.string.arcadesdna));break;//Arcade
		}
		// The gesture background uses the same colour rule as the text: green, red, or gray.
		try
		{
			InputStream in = getAssets().open(kindofarcadeimage);
			arcadekind.setImageDrawable(Drawable.createFromStream(in, null));
			in.close();
			arcadekind.setBackgroundDrawable(getResources().getDrawable(selectable? R.drawable.bk_gesture_green: (is_dead)? R.drawable.bk_gesture_red: R.drawable.bk_gesture_gray));
		}catch(IOException e){ Log.e("kindofarcade", e.toString());}
	}
//X la definizione della disponibilitÓ dell'avatar
	public void defineAvailability()
	{
		// Defaults: every hero starts out as always available until a check below says otherwise.
		available=getString(R.string.available_ever);
// ++++ Default: tutti gli Eroi sono attivabili per default ....		
		selectable=true;
		is_dead=false;
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
		try
		{
			
     	// Indexed by the same hero index as heroes, so dead_heroes needs at least as many entries.
     	is_dead=Go4comeActivity.dead_heroes[Go4comeActivity.current_hero_index]; //Controllo sulla morte del'eroe
		   if (is_dead)
		     	{
		    	 available=getString(R.string.available_dead);
		     		selectable=false;	
		     	}
		     	else
		     	if (!Go4comeActivity.heroes[Go4comeActivity.current_hero_index].selectable)
		     	{
		     		if (Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_ROKKO_HERO) //Rokko is not available
			     		available=getString(R.string.available_rokko);
		     		else
		     		if (Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_YOU_HERO)	//You is not available
			     		available=getString(R.string.available_you);
			     	else
			     		available=getString(R.string.available_onlyinfullversion);
			     
		     		selectable=false;
		     	}
		     	else
		     		if (Go4comeActivity.current_level<Go4comeActivity.heroes[Go4comeActivity.current_hero_index].from_level)
		     	{
		     		// The level check is reached only for a hero that is alive and flagged
		     		// selectable.
		     		available=getString(R.string.available_fromhole)+" "+Go4comeActivity.heroes[Go4comeActivity.current_hero_index].from_level;
		     		selectable=false;
		     	}
		}catch (Exception e){Log.e("Availability", e.toString());}
		finally
		{
     	// In finally, so the label and colours are updated even when a check throws.
     	textviewavailable.setText(available);
     	textviewavailable.setTextColor(selectable? Color.GREEN: (is_dead)? Color.RED: Color.DKGRAY);
       	textviewarcadename.setTextColor(selectable? Color.GREEN: (is_dead)? Color.RED: Color.DKGRAY);
		}
	}
	/**
	 * Shows a short toast whose view is a styled TextView, 300 by 200, centred at the top and
	 * offset 100 down.
	 */
	public void toastMessage(String message)
	{
		
		TextView alert=new TextView(getApplicationContext());
		alert.setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_alert));
    	alert.setText(message);
    	alert.setTextAppearance(getApplicationContext(), R.style.boldText);
    	alert.setTextColor(Color.BLACK);
    	alert.setTypeface(Go4comeActivity.typeface, Typeface.NORMAL);
    	alert.setTextSize(10);
    	alert.setWidth(300);
    	alert.setHeight(200);
    	alert.setGravity(android.view.Gravity.CENTER);
    	Toast toast=new Toast(getApplicationContext());
    	toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, 0, 100);
    	toast.setDuration(Toast.LENGTH_SHORT);
    	toast.setView(alert);
    	toast.show();
	}
	/**
	 * Sound by state: a sigh when selectable, an insert-coin sound when dead, and an apology
	 * otherwise.
	 */
	public void play_sound()
	{
	    	   if (selectable)
	  				playEffect(fx_player, "sigh_female.mp3", false);
	    	   else
	    	   if (is_dead)
	    		   playEffect(fx_player, "insert_coin.mp3", false);
	    	   else
	    		   playEffect(fx_player, "m_sorry_01.mp3", false);
		
	}
	@Override
	public void onClick(View v)
	{
		// Only counted here; the count takes effect in exitFrom.
		if  (v.getId()==textviewlevelname.getId()) //Create a bad joke by tricks
			{testmode_counter++;
			}
		else
		if (v.getId()==imageviewhero.getId())
		  {
		   			// Leaves like back does; finish comes after exitFrom so the result set there
		   			// is delivered.
		   			if  (selectable || check_avatar_trick()) //In caso di attivazione della trick il common sense Ŕ abbandonato (hero unplayable danque sarÓ plasy)
		           
		   			{
					  exitFrom();
					    finish();
		   			}
		   			else
		   			 {
		    		   // A refused tap repeats the status text, clears the arrow sequence and
		    		   // raises the shared counter_trick.
		    		   toastMessage(textviewavailable.getText().toString());
		    		   playEffect(fx_player , "f_sorry_04.mp3", false);
				  	   avatar_sequence="";
				  	   Go4comeActivity.counter_trick++; //Si contano i tentativi bacati as a test del'utente (uno o pi— sostanzialmente male cout come "banale curiositÓ").
		    		 }
		  }
		 else
	
     	if ((v.getId()==gonext.getId()) || (v.getId()==goprevious.getId()))
	      {
		    // Wraps around both ways: next from the last hero goes to index 0, and previous from 0
		    // goes to heroes.length - 1.
		    if (v.getId()==gonext.getId())
		       {Go4comeActivity.current_hero_index++; if (Go4comeActivity.current_hero_index>=Go4comeActivity.heroes.length) Go4comeActivity.current_hero_index=0;
		         avatar_sequence+="1";}
		   else
		       if (v.getId()==goprevious.getId())
	            {Go4comeActivity.current_hero_index--; if (Go4comeActivity.current_hero_index<0) Go4comeActivity.current_hero_index=Go4comeActivity.heroes.length-1;
	             avatar_sequence+="0";}
	    
	        // Availability has to be computed before the sound, background, kind and animation
	        // below, which all read it.
	        defineAvailability();
	        play_sound();
 	    	try
 	    	{
	     	// From here the hero view is redrawn the same way onCreate draws it, now for the new
	     	// index.
	     	InputStream in = getAssets().open(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].image);
	     	imageviewhero.setImageDrawable(Drawable.createFromStream(in, null));
	     	in.close();
	     	in = getAssets().open(selectable? "sp_proto.png": (is_dead)? "sp_proto_red.png": "sp_proto_yellow.png");
	     	imageviewhero.setBackgroundDrawable(Drawable.createFromStream(in, null));
	     	in.close();
		      defineKindOfArcade();
		      
	      textviewarcadedna.setText(getString(R.string.dna)+" "+myFormatterPF.format(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].points_factor));
	       
	      progressbarpowerhero.setProgress(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].start_power);
	      
	      progressbarhspinxmax.setProgress((int) Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_X_MAX);
	      progressbarvspinymax.setProgress((int) Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_Y_MAX);
	      
	      // Same scatto formula as in onCreate, truncated the same way.
	      int scatto=(int) ((Go4comeActivity.heroes[Go4comeActivity.current_hero_index].start_inertial_factor*(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_X_ADD_PER_MOVE+Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_Y_ADD_PER_MOVE)));
	      progressbarscatto.setProgress(scatto);
	      
	      int scattox=(int) (Go4comeActivity.heroes[Go4comeActivity.current_hero_index].start_inertial_factor*Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_X_ADD_PER_MOVE);
	      progressbarsx.setProgress(scattox);
	      
	      int scattoy=(int) (Go4comeActivity.heroes[Go4comeActivity.current_hero_index].start_inertial_factor*Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_Y_ADD_PER_MOVE);
	      progressbarsy.setProgress(scattoy);
	      
	      // Same sum-then-truncate rule as in onCreate.
	      int heavy=(int)(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_X_MIN_PER_SECOND+Go4comeActivity.heroes[Go4comeActivity.current_hero_index].INERTIAL_Y_MIN_PER_SECOND);
	      progressbarheavy.setProgress(heavy);
	
// Special Animations for Rokko and You
		     
		      if (Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_ROKKO_HERO)
		    	  anim_hero=AnimationUtils.loadAnimation(this, R.anim.alpha_nexthero_notselectablerokko);
		      else
		    	  if (Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_YOU_HERO)
		 	    	  anim_hero=AnimationUtils.loadAnimation(this, R.anim.alpha_nexthero_notselectableyou);
		    	  else
		    		  anim_hero=AnimationUtils.loadAnimation(this, (selectable)? R.anim.alpha_nexthero_selectable: (is_dead)? R.anim.hero_dead: R.anim.alpha_nexthero_notselectable);
		     // Restarts the animation chosen above for the new hero.
		     imageviewhero.startAnimation(anim_hero);	 
		 		
 		textviewarcadename.startAnimation(anim_names);
// More Info ?
 		moreinfo.setVisibility((Go4comeActivity.heroes[Go4comeActivity.current_hero_index].url.equals(""))? View.GONE: View.VISIBLE);

// pick your Dna ?
 		pickyourdna.setVisibility((Go4comeActivity.current_hero_index==Go4comeActivity.INDEX_OF_YOU_HERO)? View.VISIBLE: View.GONE);
 		
 		}catch( IOException e)
 		{e.printStackTrace();}
	    }
	   else
		   if (v.getId()==moreinfo.getId())
		   {
		// Opens the hero's url in whatever app handles ACTION_VIEW; this view is visible only when
		// the url is not empty.
		Intent i=new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(Go4comeActivity.heroes[Go4comeActivity.current_hero_index].url));
		startActivity(i);
		   }
	}
}
