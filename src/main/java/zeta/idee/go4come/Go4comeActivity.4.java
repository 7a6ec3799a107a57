package zeta.idee.go4come;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Go4comeActivity extends Activity implements View.OnClickListener,
GestureDetector.OnGestureListener {

	public Animation anim_leveldone;
	String[] tips;
	public float spins_lenght;
	public int game_state;
	public int pills_collected;
	public double start_y;
	public double start_x;
	public int zoos_left;
	private Handler timer_handler;
	private int timer_delay;
	public int current_power;
	public int start_power;
	public static int current_level;
	public Target [] predefined_targets;
	public static Hero[] heroes;
	/** measure unit */
	public static String measure_unit;
	/** pixels per measure unit, used to convert the spins length */
	public double ratio_unit;
	private static MediaPlayer bk_player;
	private static MediaPlayer fx_player_01;
	private static MediaPlayer fx_player_02;
	private static MediaPlayer moving_player_01;
	private static MediaPlayer moving_player_02;
	private static MediaPlayer midi_player;
	TextView textCondomOk;
	public static Hero current_Hero;
	public double sex_score;
	static ArrayList<Evento> arrayListEventi;
	long frame_counter;
	public ImageView image_me;
	public ImageView imageMyDNA;
	GestureOverlayView gov;
	String level_background_image;
	String level_background_sound;
	public Runnable timer_checker;
	Drawable[] draw_my_coda;
	Drawable draw_bk_over;
	Drawable draw_you_die;
	Drawable draw_touch;
	Drawable sp_proto;
	Drawable sp_proto_onbk;
	Drawable sp_rokko;
	static public String level_adults_image;
	static public String level_avatar_image;
	String[] ourmessageArray;
	PopupWindow popupPause;
	ImageView imageViewPause;
	RelativeLayout.LayoutParams params;
	public ImageView image_leveldone;
	static RelativeLayout rl;
	public static boolean useadultmoda=false;
	public static boolean youvisittshirt=false;
	
	/** 
	 * An action that must be fired at a given time (see arrayListEventi)
	 * */
	public class Evento{
		public long attms; // epoch (timestamp) when action must started, as System.currentTimeMillis()
		/** 1 means you die and retry<br>
		 * 2 means game over 
		 * */
		public int kindofaction; 
		public String sound;
		public Evento(long t, int ka,String snd){
			attms=t;
			kindofaction=ka;
			sound=snd;
		}		
	}

	@Override
	public void onDestroy(){
		// Stops the posted runnable from running after the activity is gone.
		timer_handler.removeCallbacks(timer_checker);
		super.onDestroy();
	}
	public static int level_rebounds_tricky=0;
	public static int counter_trick=0;
	public static int current_hero_index=0;
	public static boolean pref_unit=false;
	public static boolean pref_dontshowtips=false;
	public static int pref_fewfirsttimes=1;
	@Override
	protected void onPause(){
		stopAllPlayers();
		timer_handler.removeCallbacks(timer_checker);
		// Only on a real finish, not on every pause.
		if(this.isFinishing()){ 
			try {
				if ((popupPause!=null)&&(popupPause.isShowing()))popupPause.dismiss();
				// save preferences
				pref_fewfirsttimes++;
				SaveIntegerPreferences("pref_fewfirsttimesKey",pref_fewfirsttimes);

				Intent iA;	
				if (useadultmoda){
					iA = new Intent(Go4comeActivity.this, AdultmodaActivity.class);		
					startActivity(iA);	
				}else{
					//popup your message
					playEffect(fx_player_01,"hasta_la_vista.mp3",false);
					// Math.random() is below 1, so the index stays under the length. An empty
					// array throws here and is caught below.
					int v=(int)(Math.random()*ourmessageArray.length);
					specialBrand(ourmessageArray[v],2);
				}
			} catch (Exception e) {
				Log.e("isFinishing()-popupPause", "error");
			}
		}
		super.onPause();
	}
	@Override
	protected void onResume(){
		if(youvisittshirt){
			// This is a one-shot flag, cleared before use so the thanks plays once.
			youvisittshirt=false;
			playEffect(midi_player, "thanks_01.mp3", false);
			specialBrand(getString(R.string.brandsupport),2);
		}
		// This pairs with the removeCallbacks in onPause, onBackPressed and onDestroy, so the
		// runnable is not posted while the activity is away.
		timer_handler.postDelayed(timer_checker, timer_delay);
		super.onResume();
	}

	@Override
	public void onBackPressed(){
		stopAllPlayers();
		timer_handler.removeCallbacks(timer_checker);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent idata) {
		super.onActivityResult(requestCode, resultCode, idata);
		// Background music restarts on every returning result, but only while game_state is 1.
		restoreSounds();
		switch(requestCode) { 
		case 9000:
			break;
		case 1000:
			// Hero 6 first goes through the photo picker. Its result returns as 8500, which starts
			// the game.
			if (current_hero_index==6){
				pickYourPhoto();
			}else{
				goInTheGame();
			}
			break;
		case 8500:
			Log.e("FROM PICKYOU","ok 0");
			if ((resultCode == RESULT_OK)&&(idata!=null)){
				Log.e("FROM PICKYOU","ok 1");
				try {					
					Uri selectedImage = idata.getData();
					// 140 is only the minimum side for sampling. The result is then forced to
					// 50x50 whatever its aspect ratio.
					youdnaImage = decodeUri(selectedImage,140);
					// resize
					youdnaImage=Bitmap.createScaledBitmap(youdnaImage,50, 50,true);
					// mask before
					maschera=getBitmapFromAsset(Go4comeActivity.this,"maschera_alpha.png");
					
				} catch (Exception e) {
					Log.e("PICKYOU",e.toString());
				}

			}
			// This runs even when the pick was cancelled or decoding threw, so youdnaImage keeps
			// its previous value, possibly null.
			goInTheGame();
			break;
		case 2000://from preferences closed
			getMyPreferences();
			break;
		case 7000:
			break;	
		}


	}

	/* Decode sampled bitmap 
	 * The scale is found by decoding only the bounds first (inJustDecodeBounds)
	 * */
	private Bitmap decodeUri(Uri selectedImage, int REQUIRED_SIZE) throws FileNotFoundException {

		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// A bounds-only decode returns no bitmap and only fills outWidth and outHeight, so the
		// stream is opened a second time for the real decode.
		BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

		//Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		// Halve both sides while the next halving keeps both at least REQUIRED_SIZE. Example: a
		// 1000x800 image with 140 gives 500x400, then 250x200 and stops (125 < 140), so scale is
		// 4.
		int scale = 1;
		while(true){
			if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE){
				break;
			}
			width_tmp/=2;
			height_tmp/=2;
			scale*=2;
		}

		//Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
	}
	Bitmap maschera;
	private void applicaMaschera(Bitmap resizedImage){
		for(int h=0;h<resizedImage.getHeight();h++){
			for(int w=0;w<resizedImage.getWidth();w++){
				// Alpha is masked off, so only the RGB of the mask counts. Where the mask is pure
				// white the pixel becomes opaque dark grey. The mask must be at least as large as
				// the image.
				int mascheracolor=maschera.getPixel(w, h)&0x00ffffff;
				int i=resizedImage.getPixel(w, h)&0x00ffffff;
				if (mascheracolor==0x00ffffff) resizedImage.setPixel(w, h, 0xff101010);
			}
		}
	}

	private void imageOnYouDna(){
		for(int h=0;h<resizedImage.getHeight();h++){
			for(int w=0;w<resizedImage.getWidth();w++){
				// Mask and photo ARGB values are ORed. maschera and youdnaImage must be at least
				// as large as resizedImage.
				int mascheracolor=maschera.getPixel(w, h);
				int resizedcolor=resizedImage.getPixel(w, h);
				youdnaImage.setPixel(w, h, mascheracolor|resizedcolor);
			}
		}
	}





	Bitmap resizedImage;
	Bitmap youdnaImage;
	

	
	public void pickYourPhoto(){
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, 8500);
	}
	


	public void goInTheGame(){
		current_Hero = heroes[current_hero_index];
		// Hero 23 always uses sp_rokko. The others get the onbk sprite only on the adult
		// background.
		image_me.setImageDrawable((current_hero_index==23) ? sp_rokko:((level_background_image.contentEquals(level_adults_image)) ? sp_proto_onbk : sp_proto));
		if (level_background_image.contentEquals(level_adults_image)){
			
			// There are four tail frames, and slots 1 and 3 share the same drawable.
			draw_my_coda[0]= getResources().getDrawable(R.drawable.coda_01onbk);
			draw_my_coda[1]= getResources().getDrawable(R.drawable.coda_03onbk);
			draw_my_coda[2]= getResources().getDrawable(R.drawable.coda_02onbk);
			draw_my_coda[3]= getResources().getDrawable(R.drawable.coda_03onbk);
		}else{
			draw_my_coda[0]= getResources().getDrawable(R.drawable.coda_01);
			draw_my_coda[1]= getResources().getDrawable(R.drawable.coda_03);
			draw_my_coda[2]= getResources().getDrawable(R.drawable.coda_02);
			draw_my_coda[3]= getResources().getDrawable(R.drawable.coda_03);
		}
		
		if(heroes[current_hero_index].use_ownicon){
			level_avatar_image=heroes[current_hero_index].image;
			Log.e("*** AVATAR PERSONALE ***", level_avatar_image);			
		}else{
			Log.e("*** no avatar ***", level_avatar_image);
		}
		
		String myAvatar=level_avatar_image;
		// overload hero avatar
		if((counter_trick>0)&&((counter_trick%5)==0)){
			trick(2000, getResources().getDrawable(R.drawable.abandapart));
			
		}else
		if((counter_trick>0)&&((counter_trick%6)==0)){
			myAvatar="dna_me.png";
		}else
		if((counter_trick>0)&&((counter_trick%7)==0)){
			myAvatar="dna_guest.png";
		}else
		if((counter_trick>0)&&((counter_trick%8)==0)){
			myAvatar="dna_pal.png";
		}else
		if((counter_trick>0)&&((counter_trick%9)==0)){
			myAvatar="dna_buddy.png";
		}

		
		try {
			// Hero 6 shows the picked photo bitmap instead of an asset avatar.
			if (current_hero_index==6){
				imageMyDNA.setImageBitmap(youdnaImage);
			}else{
				imageMyDNA.setImageDrawable(Drawable.createFromStream(
					getAssets().open(myAvatar), 
					null));
			}
		} catch (IOException e) {
			Log.e("IMAGES-BASE", e.toString());
		}
		newadd_lasttarget();
		prepare_game();
		textCondomOk.setBackgroundDrawable(draw_touch);
		textCondomOk.setText(getString(R.string.touchme));
		textCondomOk.setVisibility(View.VISIBLE);
		textCondomOk.setTag("start");
		Animation animaCondomOk=AnimationUtils.loadAnimation(this, R.anim.touch_me);
		textCondomOk.startAnimation(animaCondomOk);

	}

	/**
	 * Returns null when the asset is missing or cannot be decoded.
	 */
	public static Bitmap getBitmapFromAsset(Context context,String strName){
	    AssetManager assetManager = context.getAssets();
	    InputStream istr;
	    Bitmap bitmap = null;
	    try {
	        istr = assetManager.open(strName);
	        bitmap = BitmapFactory.decodeStream(istr);
	    } catch (IOException e) {
	    	Log.e("non trovata",e.toString());
	    }
	    return bitmap;
	}

	public void checkFewFirstTimes(){
		if (pref_dontshowtips) return;//return if dont show tips is setted
		try{
			LayoutInflater inflater = getLayoutInflater();
			View lay = inflater.inflate(R.layout.fewfirstlay, (ViewGroup) findViewById(R.id.rootFewFirst));
			TextView tip = (TextView) lay.findViewById(R.id.textViewTips);
			String this_tip=getString(R.string.fewfirsttimes);
			if (pref_fewfirsttimes<3){//first times
				this_tip=getString(R.string.fewfirsttimes);
				Log.e("FEWTIP",this_tip);
			}else{ // tips of the day
				int index_tip=(int)(Math.random()*tips.length);
				this_tip=getString(R.string.tipTitle)+"\n\n"+tips[index_tip];
				Log.e("TIP",index_tip+", "+this_tip);
			}
			tip.setText(this_tip);
			// No toast for empty text.
			if (!this_tip.contentEquals("")){
				final Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 50);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(lay);
				toast.show();
				// keep the toast on screen by showing it again every second
				new CountDownTimer(3000, 1000){
					public void onTick(long millisUntilFinished) {
						toast.show();
					}
					public void onFinish() {
						toast.show();
					}
				}.start();
			}
		}catch(Exception e1){
			Log.e("TIPERROR",e1.toString());			
		}		
	}
	
	public void specialBall(String this_tip){
		// inflate the custom toast layout
		try{
			LayoutInflater inflater = getLayoutInflater();
			View lay = inflater.inflate(R.layout.specialballlay, (ViewGroup) findViewById(R.id.rootSpecialball));
			TextView tip = (TextView) lay.findViewById(R.id.textViewSpecialball);
			
			tip.setText(this_tip);
			final Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 50);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(lay);
			toast.show();
		}catch(Exception e1){
			Log.e("SPECIALBALL",e1.toString());			
		}		
	}
	
	public void specialBrand(String this_tip,int duration){
		// inflate the custom toast layout
		try{
			LayoutInflater inflater = getLayoutInflater();
			View lay = inflater.inflate(R.layout.brandlay, (ViewGroup) findViewById(R.id.rootBrandLay));
			TextView tip = (TextView) lay.findViewById(R.id.textViewBrand);
			
			tip.setText(this_tip);
			final Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 50);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(lay);
			toast.show();
			// duration is in seconds. For example, 2 gives 2000 ms, re-showing the toast about
			// every second.
			new CountDownTimer(duration*1000, 1000){
				public void onTick(long millisUntilFinished) {
					toast.show();
				}
				public void onFinish() {
					toast.show();
				}
			}.start();
		}catch(Exception e1){
			Log.e("SPECIALBRAND",e1.toString());			
		}		
	}
	
	public void specialTwinschallange(String this_tip,int duration){
		// inflate the custom toast layout
		try{
			LayoutInflater inflater = getLayoutInflater();
			View lay = inflater.inflate(R.layout.twinschallangelay, (ViewGroup) findViewById(R.id.rootTwinschallangeLay));
			TextView tip = (TextView) lay.findViewById(R.id.textViewTwinschallange);
			
			tip.setText(this_tip);
			final Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(lay);
			toast.show();
		}catch(Exception e1){
			Log.e("SPECIALTWINSCHALLANGE",e1.toString());			
		}		
	}
	public void specialTwins(String this_tip){
		// inflate the custom toast layout
		try{
			LayoutInflater inflater = getLayoutInflater();
			View lay = inflater.inflate(R.layout.twinsfailedlay, (ViewGroup) findViewById(R.id.rootTwinsfailed));

			TextView tip = (TextView) lay.findViewById(R.id.textViewTwinsfailed);
			tip.setText(this_tip);
			final Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(lay);
			toast.show();
			new CountDownTimer(2000, 1000){
				public void onTick(long millisUntilFinished) {
					toast.show();
				}
				public void onFinish() {
					toast.show();
				}
			}.start();

		}catch(Exception e1){
			Log.e("SPECIALTWINS",e1.toString());			
		}		
	}
	public void restoreSounds(){
		if (game_state==1)playEffect(bk_player, level_background_sound, true);
	}	
	public void stopPlayer(MediaPlayer p){
			try{
				// Only IllegalStateException is caught. A null player throws out of here.
				if (p.isPlaying())p.stop();	
				
			}catch (IllegalStateException e) {
				Log.e("stopPlayer()",p.toString()+" - "+e.toString());
			}
	}
	public void stopAllPlayers(){
		stopPlayer(bk_player);
		stopPlayer(fx_player_01);
		stopPlayer(fx_player_02);
		stopPlayer(midi_player);
		stopPlayer(moving_player_01);
		stopPlayer(moving_player_02);
	}
	public void playEffect(MediaPlayer p, String audioSource, boolean mustLoop){
		try {
			// Reset first so the player accepts a new data source whatever state it was in. An
			// empty source leaves it reset, which means silence.
			p.reset();
			if (audioSource.length()==0){
				Log.e("playEffect()", "silenced");
			}else{
				AssetFileDescriptor afd = getAssets().openFd(audioSource);
				p.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
				// After setDataSource the player holds its own reference, so the descriptor can be
				// closed before prepare.
				afd.close();
				p.prepare();
				p.setLooping(mustLoop);
				p.start();
			}
		} catch (Exception e) {
			Log.e("playEffect()", audioSource+","+e.toString());
		}
	}
	
	public void conta_power_residuo(){
		// Each remaining power point becomes one score point. For example, power 7 adds 7 and ends
		// at 0, refreshing both bars each step.
		while (current_power>0){
			current_power--;
			sex_score++;
			update_barPower();
			update_sexScore();
		}
	}



	public void test(int starting_zoos,int starting_level,double starting_score){
		removePauseIfPaused();
		new_game(starting_zoos, starting_level, starting_score);
	}
	
	public void new_game(int starting_zoos,int starting_level,double starting_score){ 
		game_state=0;
		arrayListEventi.clear();
		// This is the centre of rl with integer division (a width of 721 gives 360). rl must
		// already be laid out, or both are 0.
		start_x=(rl.getWidth()/2);
		start_y=(rl.getHeight()/2);
		Log.e("START POS:",start_x+","+start_y);
		sex_score=starting_score;
		current_level=starting_level;
		frame_counter=0;
		zoos_left=starting_zoos;
		current_power=start_power;
		// All heroes are alive again at a new game.
		for(int d=0;d<dead_heroes.length;d++) dead_heroes[d]=false;
		startlevel();
	}
	public static Boolean [] dead_heroes;
	public void play_music_die(int reason){
		switch(reason){
			case 0:{
				playEffect(moving_player_01, "pacdies.wav", false);
				playEffect(moving_player_02, "f_scream_04.mp3", false);
				break;
			}
			case 1:{
				playEffect(moving_player_01, "idiot.mp3", false);
				playEffect(moving_player_02, "crazyclimberfall.wav", false);
				break;
			}
			case 2:{
				playEffect(moving_player_01, "mappy.wav", false);
				playEffect(moving_player_02, "f_scream_04.mp3", false);
				break;
			}
			
				

		}
		
	}
	static int level_pills_collectable;
	public void you_die(int reason){
		game_state=0;
		imageViewPause.setVisibility(View.INVISIBLE);
		stopPlayer(bk_player);
		Log.i("<<<<you die>>>>>","f="+frame_counter);
		if ((current_hero_index!=23)&&(current_hero_index!=6))dead_heroes[current_hero_index]=true; // the special heroes are never marked dead
		zoos_left--;
		// Lives never go below 0.
		if (zoos_left<0)zoos_left=0;
		update_zoos();
		rl.clearAnimation();
		play_music_die(reason);
		rl.setBackgroundDrawable(draw_you_die);
		// The outcome is queued 3000 ms ahead: kind 2 when no lives remain, otherwise kind 1.
		if (zoos_left==0){
			// game-over 
			long attms=System.currentTimeMillis()+3000;
			Evento ev=new Evento(attms, 2,null);
			arrayListEventi.add(ev);
		}else{
			// retry
			long attms=System.currentTimeMillis()+3000;
			Evento ev=new Evento(attms, 1,null);
			arrayListEventi.add(ev);
		}
	}

	public void level_done(){
		game_state=0;
		imageViewPause.setVisibility(View.INVISIBLE);
		stopPlayer(bk_player);
		Log.i("<<<<level done>>>>>","f="+frame_counter);
		// The level is incremented first, so the checks below see the next level. current_level ==
		// 1 means level 0 was just finished.
		current_level++;
		rl.clearAnimation();
		playEffect(fx_player_01, "i_love_you.mp3", false);
		rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_leveldone));
		params = new RelativeLayout.LayoutParams(rl.getWidth(), rl.getHeight());
		params.leftMargin=0;
		params.topMargin=0;
		try{
			// addView throws if the view already has a parent. That case is caught, and the
			// existing view stays.
			rl.addView(image_leveldone, params);
		}catch(Exception e){
			Log.e("DURING ADDING","level_done()");
		}
		image_leveldone.startAnimation(anim_leveldone);
		Log.e("DONE","STARTED ANIM");
		if (current_level==1001) trick(50000, getResources().getDrawable(R.drawable.twinstrick));
		conta_power_residuo();
		// Pill tricks need more than 10 collectable pills and a next level above 1.
		if ((current_level>1)&&(level_pills_collectable>10)){
			if (pills_collected==0){
				trick(30000, getResources().getDrawable(R.drawable.developer));
			}else if (pills_collected==1){
				trick(20000, getResources().getDrawable(R.drawable.abandapart));
			}

		}
		String mes;
		if (current_level==1){
				mes=getString(R.string.message_trainingdone);
		}else{
				mes=getString(R.string.message_leveldone);
		}
		// Example: 4 pills, score 10, points_factor 1.5 gives 60, shown as "4 * 15 = 60". If every
		// collectable pill was taken, com_points adds 3 * 60 * 1.5 = 270, so the factor counts
		// twice there.
		double add_points=pills_collected*predefined_targets[4].score*current_Hero.points_factor;
		double com_points=0;
		mes+="\n\n"+getString(R.string.bonus)+"\n"+(pills_collected)+" * "+((int)(predefined_targets[4].score*current_Hero.points_factor))+" = "+((int)add_points);
		if (pills_collected==level_pills_collectable){
			com_points=3*add_points*current_Hero.points_factor;
			mes+="\n\n"+getString(R.string.fullpillsbonus)+"\n"+((int)com_points);
		}
		
		DecimalFormat myFormatterSL=new DecimalFormat("##.11");

		// Pixels are turned into units, then into the larger unit past 12 (imperial) or 100
		// (metric). Example: 2400 px at ratio 10 is 240, shown as 2.4 with the meters string.
		double percorso=spins_lenght/ratio_unit;
		String unit_used=measure_unit;
		if (pref_unit){//imperial units
			if (percorso>=12.0){
				percorso=(percorso/12.0);
				unit_used=getString(R.string.feets);
			}
		}else{//metric units
			if (percorso>=100.0){
				percorso=(percorso/100.0);
				unit_used=getString(R.string.meters);
			}
		}
		mes+="\n\n"+getString(R.string.sexfacts)+"\n\n"+
				getString(R.string.spinsmade)+"\n"+
				myFormatterSL.format(percorso)+" "+
				unit_used;
		sex_score+=add_points+com_points;
		update_sexScore();
		Drawable nel=draw_bk_over;
		if (current_level==1001) {
			try {
				nel=Drawable.createFromStream(
						getAssets().open("twinend.png"), 
						null);
			} catch (IOException e1) {
				Log.e("nel not found", e1.toString());
				nel=draw_bk_over;
			}
			// After level 1001 the game continues from level 10.
			current_level=10;
		}else if((level_rebounds_tricky!=3)&&(current_hero_index!=23)&&(current_hero_index!=6)){
			try {
				nel=Drawable.createFromStream(
						getAssets().open(current_Hero.el_image), 
						null);
			} catch (IOException e1) {
				Log.e("nel not found", e1.toString());
				nel=draw_bk_over;
			}
		}
		newcreatePopUpLevelDone(mes,14, 0xFF00FFFF, 0, 40, 
				Gravity.BOTTOM,
				gov, 7000, nel,255);
		

	}
	
}
