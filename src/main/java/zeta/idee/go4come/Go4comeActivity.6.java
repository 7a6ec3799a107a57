package zeta.idee.go4come;

import android.app.Activity;
import android.content.SharedPreferences;
import android.gesture.GestureOverlayView;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class Go4comeActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
	
	int frame_me;
	public ImageView my_coda;
	public ImageView image_me;
	
	public long timer_count_lastgesture;
	public ImageView imageHULK;
	
	public static Hero[] heroes;


	public static double INERTIAL_Y_ADD_PER_MOVE=1.0;
	public static double INERTIAL_X_ADD_PER_MOVE=1.0;

	public static Typeface typeface;
	public static Typeface typeface_predef;
	
	public int game_state;
		
	public int spins_made;
	double  inertial_factor;
	
	public ImageView imageMyDNA;
	
	public static double me_x;
	public static double me_y;
	public static int me_h;
	public static int me_w;
	
	public double me_x_inertial;
	public double me_y_inertial;
	
	public static int me_state;
	
	public static int small_d=40;
	
	
	TextView TX_Zoos;
	TextView TX_Score;
	TextView textSexScore;

	TextView TX_Power;
	
	TextView TX_Hspin;
	TextView TX_Vspin;

	ProgressBar barHspin;
	ProgressBar barVspin;
	ProgressBar barPower;
	
	TextView TextBarCredits;
	TextView TextBarHelp;
	TextView TextBarHiScore;
	TextView TextBarTraining;
	TextView TextBarGame;
	TextView TextBarLike;
	TextView TextBarTwins;
	TextView TextBarTshirt;
	
	
	
	public double start_x;
	public double start_y;
	
	public float spins_lenght;
	
	Drawable[] draw_my_coda;
	Drawable draw_sperm_life;
	Drawable draw_sperm_dead;
	
	
	
	static RelativeLayout rl;



	String level_background_image;
	String level_background_sound;

	

	public static int level_withname;
	public static int level_withname_w;
	public static double level_withname_v;
	public static String level_withname_string;
	public static int level_withname_total_hight;
	public static int level_withname_p_enemies;
	public static int level_withname_row_interval;
	public static String level_name;	
	public static String level_description;	
	public static int level_difficulty;	
	public static String level_avatar_image;
	public static String level_adults_image;
	


	public static int PREDEFINED_NOT_OBLIGED_HERO=-1;
	public static int level_obliged_hero=PREDEFINED_NOT_OBLIGED_HERO;
	public static int PREDEFINED_NOFIXED=0;
	public static int level_withname_fixed_dimension=PREDEFINED_NOFIXED;
	public static int PREDEFINED_ESCAPING=1;
	public static int PREDEFINED_NOMOVE=0;
	public static int level_withname_escaping=PREDEFINED_NOMOVE;
	public static int level_rebounds_tricky=0;
	public static boolean avatar_trick=false;
	
		
	public static String measure_unit;
	
	static double level_endpoint;
	static int level_pills_collectable;

	
	int field_width;
	
	public static int current_hero_index=0;
	public static int current_level;
	
	String current_level_background_sound;

	public static double level_velocity;
	public static Hero current_Hero;

	RelativeLayout.LayoutParams params;


	
	GestureOverlayView gov;
	
	public static boolean pref_movingsound=false;
	public static boolean pref_adultbackgroundsound=false;
	public static boolean pref_adultbackgroundimage=true;
	public static boolean pref_unit=false;
	public static boolean pref_noprogresspopup=false;
	public static boolean pref_vintage=false;
	public static boolean pref_dontshowtips=false;
	public static boolean pref_novibration=false;
	
	public static int pref_fewfirsttimes = 1;
	
	public double ratio_cm;
	public double ratio_inch;
	public double ratio_unit;

	public static Map<Integer, Target> targets_map = new HashMap<Integer, Target>();

	public Target[] predefined_targets;
	public String PREDEFINED_LEVEL_NAME;
	public String PREDEFINED_LEVEL_DESCRIPTION;
	
	
	private Vibrator v;
	

		
	public class Target{
		public ImageView imageview;
		public int id;
		public String description;
		public double x;
		public double y;
		public int w;
		public int h;
		public double v;	
		
		public double vh;

		public int kindof;
		public long score;
		public String image;
		public String sound;
		public boolean touchable;
		public boolean destroyable;
		public boolean visible;
		
		
		public int movekind;
		public long vibrazione;

		public Target(int id,int x,int y,int w,int h,double v,double vh,int kindof,long score,String description,String image,String sound,boolean touchable,boolean destroyable,boolean visible, int movekind,long vibrazione){
			this.id=id;
			this.description=description;
			this.x=x;
			this.y=y;
			this.w=w;
			this.h=h;
			this.v=v;	
			this.vh=vh;	
			this.kindof=kindof;
			this.score=score;
			this.image=image;
			this.sound=sound;	
			this.touchable=touchable;
			this.destroyable=destroyable;
			this.visible=visible;
			this.movekind=movekind;
			this.vibrazione=vibrazione;		
		}

	}

	/**
	 * Only two players are used, so when both are busy the effect is dropped with nothing queued.
	 */
	public void playFX(String fx_sound,boolean wl){
	if (!fx_player_01.isPlaying()) {
		playEffect(fx_player_01,fx_sound,wl);
	}else
		if (!fx_player_02.isPlaying()) {
			playEffect(fx_player_02,fx_sound,wl);
		}
	
	
		
	}
	
	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2,float distanceX, float distanceY) {
		
		// 1 = game in progress
		if (game_state == 1) {

			// event1 is the gesture's starting event, so these deltas grow over the whole drag.
			// Once a threshold is crossed, every further scroll callback adds to the inertia
			// again.
			float delta_x = event1.getX() - event2.getX();
			float delta_y = event1.getY() - event2.getY();
			boolean isGesture = false;
	    	int VD=0;
			// The horizontal threshold is 20 px and the vertical one is 10 px. With
			// inertial_factor 2 and a per-move add of 1.0, each qualifying callback changes the
			// inertia by 2.0.
			if (Math.abs(delta_x) >= 20) {
				isGesture = true;
				if (delta_x < 0) {
					me_x_inertial += INERTIAL_X_ADD_PER_MOVE*inertial_factor;
				} else {
					me_x_inertial -= (INERTIAL_X_ADD_PER_MOVE*inertial_factor);
				}
			}

			if (Math.abs(delta_y) >= 10) {
				isGesture = true;
				if (delta_y < 0) {
					me_y_inertial -= INERTIAL_Y_ADD_PER_MOVE*inertial_factor;
					VD=-1;
				} else {
					me_y_inertial += INERTIAL_Y_ADD_PER_MOVE*inertial_factor;
					VD=1;
				}
			}
			
			if (isGesture) {
				timer_count_lastgesture = 0;
				spins_made++;
		    	spins_lenght+=Math.abs(distanceX)+Math.abs(distanceY);
			}
					
			 if (pref_movingsound) {
				String moving_sound="";
		    	// VD stays 0 unless the vertical threshold is crossed, so horizontal-only drags,
		    	// and drags below both thresholds, pick the sigh. The random pick gives f_mmh_01
		    	// to f_mmh_04.
		    	if(VD!=0){
		    		moving_sound="f_mmh_0"+(int)(Math.random()*4+1)+".mp3";
		    	}else{
		    		if(VD==0)
		    		moving_sound="sigh_female.mp3";
		    	}
		    	
		 		// When both moving players are busy, the sound for this callback is skipped.
		 		if (!moving_player_01.isPlaying()) {
					playEffect(moving_player_01,moving_sound,false);
				}else
					if (!moving_player_02.isPlaying()) {
						playEffect(moving_player_02,moving_sound,false);
					}
			 }     	
		}
		return false;
	}
	
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
    	return false;
    }
    
	@Override
	public void onShowPress(MotionEvent e) {

	}
	
	
	private static MediaPlayer moving_player_01;
	private static MediaPlayer moving_player_02;
	private static MediaPlayer fx_player_01;
	private static MediaPlayer fx_player_02;
	

	




	public void getMyPreferences() {
		
		// Values are read from the default shared preferences, with each field's current value as
		// the fallback. They are then written into this activity's own private preferences file,
		// which is a different store.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	
		// Any exception in this block is swallowed. Once one is thrown, the steps after it,
		// including the unit ratio, the unit label and the appearance switch, are not applied.
		try{
			pref_movingsound = sharedPreferences.getBoolean("pref_movingsoundKey", pref_movingsound);
			pref_adultbackgroundsound = sharedPreferences.getBoolean("pref_adultbackgroundsoundKey", pref_adultbackgroundsound);
			pref_unit = sharedPreferences.getBoolean("pref_unitKey", pref_unit);
			pref_noprogresspopup = sharedPreferences.getBoolean("pref_noprogresspopupKey", pref_noprogresspopup);
			pref_vintage = sharedPreferences.getBoolean("pref_vintageKey", pref_vintage);
			pref_dontshowtips = sharedPreferences.getBoolean("pref_dontshowtipsKey", pref_dontshowtips);
			pref_fewfirsttimes = sharedPreferences.getInt("pref_fewfirsttimesKey",pref_fewfirsttimes);
			pref_adultbackgroundimage = sharedPreferences.getBoolean("pref_adultbackgroundimageKey", pref_adultbackgroundimage);
			pref_novibration = sharedPreferences.getBoolean("pref_novibrationKey", pref_novibration);
			
			
			
			SaveBooleanPreferences("pref_movingsoundKey",pref_movingsound);
			SaveBooleanPreferences("pref_adultbackgroundsoundKey",pref_adultbackgroundsound);
			SaveBooleanPreferences("pref_unitKey",pref_unit);
			SaveBooleanPreferences("pref_noprogresspopupKey",pref_noprogresspopup);
			SaveBooleanPreferences("pref_vintageKey",pref_vintage);
			SaveBooleanPreferences("pref_dontshowtipsKey",pref_dontshowtips);
			SaveBooleanPreferences("pref_adultbackgroundimageKey",pref_adultbackgroundimage);			
			SaveBooleanPreferences("pref_novibrationKey",pref_novibration);
			SaveIntegerPreferences("pref_fewfirsttimesKey",pref_fewfirsttimes);


		ratio_unit = pref_unit ? ratio_inch : ratio_cm;
		measure_unit=pref_unit ? getString(R.string.unitInch) : getString(R.string.unitCm);
		    

 
		vintageappareance();
			

		}catch(Exception e){
		};
		
		
		
	}

	
	/**
	 * This needs every bar, label and the gesture overlay already bound, because any null here
	 * throws into the caller's catch.
	 */
	private void vintageappareance() {
		
		
		
		int mystyle=pref_vintage ? R.style.vintageLookText : R.style.normalLookText;
		Typeface ty=pref_vintage ? typeface : typeface_predef;
		
		
		// These bounds are captured before setProgressDrawable swaps in the new drawables, so the
		// bars can get their current bounds back afterwards.
		Rect bounds_power=  barPower.getProgressDrawable().getBounds();
		Rect bounds_vspin=  barVspin.getProgressDrawable().getBounds();
		Rect bounds_hspin=  barHspin.getProgressDrawable().getBounds();
		
		TX_Zoos.setTypeface(ty, mystyle);
		TX_Score.setTypeface(ty, mystyle);
		textSexScore.setTypeface(ty, mystyle);
		
		TX_Power.setTypeface(ty, mystyle);
		TX_Vspin.setTypeface(ty, mystyle);
		TX_Hspin.setTypeface(ty, mystyle);
		
		if(pref_vintage){
			TX_Zoos.setText( getString(R.string.vintage_zoos));
			TX_Score.setText( getString(R.string.vintage_score));
			TX_Power.setText( getString(R.string.vintage_power));
			TX_Vspin.setText( getString(R.string.vintage_vspin));
			TX_Hspin.setText( getString(R.string.vintage_hspin));
			barPower.setProgressDrawable(getResources().getDrawable(R.drawable.vintage_bar_power));
			barVspin.setProgressDrawable(getResources().getDrawable(R.drawable.vintage_bar_spin));
			barHspin.setProgressDrawable(getResources().getDrawable(R.drawable.vintage_bar_spin));
			gov.setBackgroundDrawable(getResources().getDrawable(R.drawable.vintage_bk_gesture));
			draw_sperm_life=getResources().getDrawable(R.drawable.vintage_sp_02);
			draw_sperm_dead=getResources().getDrawable(R.drawable.vintage_sp_02_death);
			TextBarGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.vintage_bar_newgame_01));
			TextBarTraining.setBackgroundDrawable(getResources().getDrawable(R.drawable.vintage_training_01));
			TextBarTwins.setBackgroundDrawable(getResources().getDrawable(R.drawable.vintage_twinschallange));
			TextBarLike.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_pref_vintage));
			TextBarHiScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_hell_vintage));
			TextBarHelp.setBackgroundDrawable(getResources().getDrawable(R.drawable.vintage_bar_info));
			TextBarCredits.setBackgroundDrawable(getResources().getDrawable(R.drawable.vintage_bar_credits));
			TextBarTshirt.setBackgroundDrawable(getResources().getDrawable(R.drawable.vintage_bar_tshirt));


		}else{
			TX_Zoos.setText( getString(R.string.zoos));
			TX_Score.setText( getString(R.string.score));
			TX_Power.setText( getString(R.string.power));
			TX_Vspin.setText( getString(R.string.vintage_vspin));
			TX_Hspin.setText( getString(R.string.vintage_hspin));
			barPower.setProgressDrawable(getResources().getDrawable(R.drawable.bar_power));
			barVspin.setProgressDrawable(getResources().getDrawable(R.drawable.bar_spin));
			barHspin.setProgressDrawable(getResources().getDrawable(R.drawable.bar_spin));
			gov.setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_gesture));
			draw_sperm_life=getResources().getDrawable(R.drawable.sp_02);
			draw_sperm_dead=getResources().getDrawable(R.drawable.sp_02_death);
			TextBarGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_newgame_01));
			TextBarTraining.setBackgroundDrawable(getResources().getDrawable(R.drawable.training_01));
			TextBarTwins.setBackgroundDrawable(getResources().getDrawable(R.drawable.twinschallange));
			TextBarLike.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_pref));
			TextBarHiScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.new_hell));
			TextBarHelp.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_info));
			TextBarCredits.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_credits));
			TextBarTshirt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bar_tshirt));

		}

		update_zoos();
		
		// restore the bar bounds and nudge the progress so the new drawable is redrawn
		barPower.getProgressDrawable().setBounds(bounds_power);
		barPower.setProgress(barPower.getProgress()+1);
		barPower.setProgress(barPower.getProgress()-1);

		barVspin.getProgressDrawable().setBounds(bounds_vspin);
		barHspin.getProgressDrawable().setBounds(bounds_hspin);
		
		update_barPower();
	}
	


	private void SaveBooleanPreferences(String voce,boolean pref) {
		
		// Each call commits synchronously to this activity's private preferences, and the boolean
		// result of commit is ignored.
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(voce, pref);
		editor.commit();
		
	}
	
	private void SaveIntegerPreferences(String voce,int pref) {
		
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(voce, pref);
		editor.commit();
		
	}
	


	/**
	 * Every view is removed and re-added on each call, and the add order sets the stacking. The
	 * avatar goes first, then the 32x32 centre icon, then the tail, with the targets on top.
	 */
	public void draw_targets() {

		rl.removeAllViews();
		rl.clearDisappearingChildren();
		
		params = new RelativeLayout.LayoutParams(me_w, me_h);
		params.leftMargin = (int) me_x;
		params.topMargin = (int) me_y;
		rl.addView(image_me, params);

		
		
		params = new RelativeLayout.LayoutParams(32, 32);
		// The icon is centred using integer division. A me_w of 40 gives an offset of (40-32)/2 =
		// 4.
		params.leftMargin = (int) (me_x+(me_w-32)/2);
		params.topMargin = (int) (me_y+(me_h-32)/2);
		
		if(me_state==1){
		   rl.addView(imageHULK, params);
		}else{
			if(avatar_trick || current_hero_index==23){
				rl.addView(current_Hero.imageview,params);
			}else{
				rl.addView(imageMyDNA,params);
			}
			
		}
		
		
		frame_me++;
		// frame_me cycles through draw_my_coda and wraps to 0 after the last frame. The array must
		// be non-empty.
		if(frame_me>=(draw_my_coda).length){
			frame_me=0;
		}
		my_coda.setImageDrawable(draw_my_coda[frame_me]);
		
		params = new RelativeLayout.LayoutParams(30, 30);
		params.leftMargin = (int) (me_x+(me_w-30)/2);
		// The tail's top sits 2 px above the avatar's bottom edge, so the two overlap slightly.
		params.topMargin = (int) (me_y+me_h-2);
		rl.addView(my_coda,params);
				
		
		Iterator<Map.Entry<Integer, Target>> it = targets_map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			Target t = (Target) pairs.getValue();

			// only targets inside the visible area are added
			if ( -t.y + t.h >= 0 && -t.y <= rl.getHeight()
				&& t.visible ) {
				
				params = new RelativeLayout.LayoutParams(t.w, t.h);
				params.leftMargin = (int) (t.x);
				params.topMargin = (int) (-t.y);
				
				
				rl.addView(t.imageview, params);
				
				
			}
		}

		rl.forceLayout();

	}



	
	
	

	
	public boolean caricaLivello(String level) {

		int i = 0;
		String TAG="caricaLivello()";
		Log.i(TAG,"caricaLivello: "+level);
		
		
		me_state=0;

		
		// A new map is assigned rather than clearing the old one, so any code still holding the
		// previous map keeps the old targets.
		targets_map = new HashMap<Integer, Target>();
		
		
		// The layout must already be measured here. With a width of 0, every target x and start_x
		// become 0.
		field_width = rl.getWidth();
		
		start_x = field_width/2;
		start_y = rl.getHeight()/2;

		
		try {

			// Only the first entry of the "level" array is read.
			JSONObject json = new JSONObject( readLevel(level+".dat"));
			
			
			JSONArray levels = json.getJSONArray("level");
			JSONObject e =levels.getJSONObject(0);
			level_rebounds_tricky=0;
			level_name = e.optString("level_name", PREDEFINED_LEVEL_NAME);
			level_description = e.optString("level_description",PREDEFINED_LEVEL_DESCRIPTION);
			level_difficulty = e.optInt("level_difficulty", 0);
			level_avatar_image = e.optString("level_avatar_image", "dna_elica_01.png");
			level_adults_image = e.optString("level_adults_image", "");

			// optDouble without a default yields NaN when the key is absent, so a level with no
			// level_velocity leaves level_velocity as NaN. The level "0" branch is the exception,
			// because it overwrites this value.
			level_velocity = e.optDouble("level_velocity");
			level_endpoint=0;
			level_pills_collectable=0;
			
			level_background_image = e.optString("level_background_image", "");
			
			if (pref_adultbackgroundimage && !level_adults_image.equals("")) {
				level_background_image = level_adults_image;
			}
			
			Log.e("backimage",level_background_image);


			// The level's own sound is used only when adult background sound is enabled or
			// current_level is 1000. Otherwise the sound is always bubble.mp3.
			level_background_sound=(!pref_adultbackgroundsound && current_level!=1000 )?"bubble.mp3" :e.optString("level_background_sound", "bubble.mp3");
			current_level_background_sound=level_background_sound;
			
			
			Log.e("backsound",current_level_background_sound );

			

			// An obliged hero id that matches no heroes[].id_ref falls back to no obliged hero.
			// When several entries match, the last matching index is the one kept.
			level_obliged_hero=e.optInt("level_obliged_hero",PREDEFINED_NOT_OBLIGED_HERO);
			if(level_obliged_hero>=0){
				int hero_real_index=-1;
				for(int l=0; l<heroes.length; l++){
					if(heroes[l].id_ref==level_obliged_hero){
						hero_real_index=l;
					}
				}
				if(hero_real_index<0){
					level_obliged_hero=PREDEFINED_NOT_OBLIGED_HERO;
				}else{
					current_hero_index=level_obliged_hero;
				}
				
			}

			

			JSONArray targets = json.getJSONArray("targets");
			for (i = 0; i < targets.length(); i++) {
				
				JSONObject et =targets.getJSONObject(i);
				int kindof=et.optInt("kindof");
				String description = et.optString("description");
				// x is a percentage of the field width
				int x =et.optInt("x");
				if(x>100){
					x=100;
				}
				// The field width is divided by 100 in integer arithmetic before the multiply, so
				// the result is truncated. With a width of 720 and x = 50, 720/100 gives 7, so x
				// becomes 350 rather than 360. Values above 100 are clamped, but negative values
				// are not.
				x=x*(field_width/100);

				int y = et.optInt("y");
				
				// kindof is used as an index into predefined_targets, so it must be within that
				// array. An out-of-range value throws, aborts the whole load and makes
				// caricaLivello return false, leaving the targets read so far in the map.
				int w = et.optInt("w",predefined_targets[kindof].w);
				int h = et.optInt("h",predefined_targets[kindof].h);

				double v = et.optDouble("v",predefined_targets[kindof].v);
				double vh = et.optDouble("v",predefined_targets[kindof].vh);

				long score = et.optLong("score",predefined_targets[kindof].score);
				String image = et.optString("image",predefined_targets[kindof].image);
				String sound = et.optString("sound",predefined_targets[kindof].sound);
				boolean touchable = et.optBoolean("touchable",predefined_targets[kindof].touchable);
				boolean destroyable = et.optBoolean("destroyable",predefined_targets[kindof].destroyable);
				boolean visible = et.optBoolean("visible",predefined_targets[kindof].visible);
				long vibrazione = et.optLong("vibrazione",predefined_targets[kindof].vibrazione);
				
				int movekind=et.optInt("m",predefined_targets[kindof].movekind);
				
				
				// The target id is its position in the "targets" array, and the same value is used
				// as its map key.
				Target target= new Target(i,x,y,
									w,h,
									v,vh,
									kindof,score,description,
									image,sound,
									touchable,destroyable,visible,movekind,vibrazione);
				
                
				Log.i("t","v="+v+","+target.v);
				
				
				update_endpoint(y);
				// kind 4 = collectable pill
				if(kindof==4){
					level_pills_collectable++;
				}
				
				load_image_of_target(target); 
				targets_map.put(i,target);
				
				
			}
			
	
			level_withname = e.optInt("level_withname",0);
			level_withname_w = e.optInt("level_withname_w", small_d);
			level_withname_v = e.optDouble("level_withname_v", 0);
			level_withname_string = e.optString("level_withname_string", level_name).toUpperCase();
			
			level_withname_total_hight = e.optInt("level_withname_total_hight",1300);
			level_withname_p_enemies  = e.optInt("level_withname_p_enemies",50);
			level_withname_row_interval = e.optInt("level_withname_row_interval",50);
			level_withname_escaping = e.optInt("level_withname_escaping",PREDEFINED_NOMOVE);
			level_withname_fixed_dimension = e.optInt("level_withname_fixed_dimension",PREDEFINED_NOFIXED);

			
			// level "0" gets random settings and a random hero
			if(level.equals("0")){
			// These are the random ranges for level "0". Total height is 700 to 1200 in steps of
			// 100, enemies 15 to 34, row interval 20 to 49, withname_v 5 to under 25, and velocity
			// 10 to 29.
			level_withname_total_hight = (int)(Math.random()*6+7)*100;
			level_withname_p_enemies = (int)(Math.random()*20)+15;
			level_withname_row_interval = (int)(Math.random()*30)+20;
			level_withname_v = 5+Math.random()*20;		
			level_velocity = (int)(Math.random()*20)+10;

			
			// The loop starts at 6 so that it runs at least once. It rerolls until the pick is
			// neither 6 nor 23, so heroes must have an index other than those two, or the loop
			// never ends.
			level_obliged_hero=6;
			while(level_obliged_hero==23 || level_obliged_hero==6){
				level_obliged_hero = (int)(Math.random()*heroes.length);
			}
			current_hero_index=level_obliged_hero;
			
			}
			
		
			
			// When level_withname is 1, a failure in caricaNome is only logged and the load still
			// returns true. Values 2 and 3 return true straight away, so the target count is not
			// logged.
			if(level_withname==1){
				try {
					caricaNome(level_withname_string,level_withname_w,level_withname_v,(level_withname_escaping==PREDEFINED_ESCAPING),false,0,0);
						
					
				} catch (Exception  e2) {
					Log.e("caricaNome",e2.toString());
				}
				
			}else if(level_withname==2){
					return true;
			}else if(level_withname==3){
				return true;
			}
			
			
			
			Log.i(TAG, "targets: "+targets_map.size());
			return true;

		} catch (Exception e) {
			// The value of i identifies the target entry that was being parsed when the load
			// failed.
			Log.e("caricaLivello()", "Error parsing data ("+i+") "+ e.toString());
			

		}
		return false;
	}
	
	
}
