package zeta.idee.go4come;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.gesture.GestureOverlayView;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Single activity for the main screen. onCreate sets up the window, loads assets, builds the hero
 * and target tables and binds the menu views. Many fields are static, so they outlive this
 * instance and keep whatever the last onCreate stored.
 */
public class Go4comeActivity extends Activity
									implements  View.OnClickListener, GestureDetector.OnGestureListener {
	
	public GestureDetector gestureDetector;
	public String PREDEFINED_LEVEL_NAME;
	public String PREDEFINED_LEVEL_DESCRIPTION;
	
	GestureOverlayView gov;
	
	static public int versionNumber;
	static public String versionName;
	private PackageInfo pinfo;
	
	SharedPreferences	sharedPreferences;
	private Vibrator	v;
	static RelativeLayout rl;
	
	static ArrayList<Evento> arrayListEventi;

	private static MediaPlayer bk_player;
	private static MediaPlayer fx_player_01;
	private static MediaPlayer fx_player_02;
	private static MediaPlayer midi_player;
	private static MediaPlayer moving_player_01;
	private static MediaPlayer moving_player_02;
	
	Drawable draw_bubble_blue;
	Drawable draw_bubble_green;
	Drawable draw_bubble_yellow;
	Drawable draw_bubble_red;
	Drawable draw_sperm_life;
	Drawable draw_sperm_life_01;
	Drawable draw_sperm_dead;
	
	Drawable draw_bk_over;
	Drawable draw_broken;
	Drawable draw_over;
	Drawable draw_leveldone;
	Drawable draw_pause;
	Drawable draw_play;
	Drawable draw_you_die;
	Drawable draw_annoyed;
	Drawable draw_touch;
	Drawable sp_proto;
	Drawable sp_proto_onbk;
	Drawable sp_rokko;
	Drawable sp_immortal;
	
	Drawable draw_bonus_01;
	Drawable draw_bonus_02;
	Drawable draw_bonus_03;
	public Target [] predefined_targets;
	
	public static Hero [] heroes;
	public static Boolean [] dead_heroes;
	public static int me_w;
	public static int me_h;
	/**
	 * Target edge sizes. The table in onCreate uses only these three for w and h: 40, 60 or 80,
	 * always square.
	 */
	public static int small_d = 40;
	public static int normal_d = 60;
	public static int xl_d=80;
	public static String [] l_difficulty = new String [9];
	TextView TextBarTshirt;
	
	String [] ourmessageArray;
	public Animation anim_gameover;
	public Animation anim_leveldone;

	
	public static Typeface typeface;
	public static Typeface typeface_predef;

	String [] tips;
	
			/* * * * * * * * * *  HEROES STATS * * * * * * * * * */		

	public static int max_scatto_hero = 0;
	public static int max_scatto_hero_x = 0;
	public static int max_scatto_hero_y = 0;
	public static int max_heavy_hero = 0;

	LinearLayout rootl;
	
	TextView textSexScore;
	TextView textCondomOk;
	TextView textZoos;
	
	
	ImageView[] imageViewLife;

	public ImageView image_me;
	public ImageView my_coda;
	Drawable [] draw_my_coda; 
	public ImageView imageMyDNA;
	public ImageView imageHULK;
	public ImageView image_gameover;
	public ImageView image_leveldone;
	
	public Animation anim_tshirt;
	
 	public Animation [] animations;

	
	public Animation [] lifeanimations;

	public double start_x;	
	public double start_y; 
	
	/**
	 * One entry of predefined_targets. In the table built in onCreate, id and kindof always equal
	 * the slot index. x and y are taken as int but stored as double.
	 */
	public class Target {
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
		
		public boolean touchable;
		public boolean destroyable;
		public boolean visible;
		public int movekind;
		public long vibrazione;
		public String image;
		public String sound;
		
		public ImageView imageview;		
	
		/**
		 * Argument order: id, x, y, w, h, velocity, velocityHeight, kindof, score, description,
		 * image, sound, touchable, destroyable, visible, movekind, vibrazione. Fields are assigned
		 * one to one, with no checks.
		 */
		public Target(	int id, int x, int y, 
						int w, int h, 
						double velocity, double velocityHeight,
						int kindofint, long score, 
						String description, String image, String sound, 
						boolean touchable, boolean destroyable, 
						boolean visible,
						int movekind,
						long vibrazione)
		{
			this.id = id;
			this.description = description;
			this.x=x;
			this.y=y;
			this.w=w;
			this.h=h;
			
			this.v = velocity;
			this.vh = velocityHeight;
			this.kindof=kindofint;
			this.score = score;

			this.image = image;
			this.sound = sound;
			
			this.touchable = touchable;
			this.destroyable = destroyable;
			this.visible = visible;
			this.movekind = movekind;
			this.vibrazione = vibrazione;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        
    	super.onCreate(savedInstanceState);
        
        // Must come before setContentView. Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Both fonts share one try. If the first load throws, the second is not attempted, and the
        // failed field keeps its previous static value, which is null on a first run.
        try{
        	typeface = Typeface.createFromAsset(getAssets(),"fonts/kongtext.ttf");
        	typeface_predef = Typeface.createFromAsset(getAssets(),"fonts/manaspc.ttf");
        }
        catch(Exception e){
        	Log.e("TYPEFACE MISSING", e.toString());
        }
        
        setContentView (R.layout.newmaine);
        
        // Version data is copied into statics so other classes can read it without a Context.
        try{pinfo= getPackageManager().getPackageInfo(getPackageName(), 0);}
        catch(PackageManager.NameNotFoundException nnfe){}
        versionNumber= pinfo.versionCode;
        versionName=pinfo.versionName;
        
        
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        
        v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Static, so each onCreate replaces the list and players left by any earlier instance of
        // this activity.
        arrayListEventi = new ArrayList<Evento>();
        
        bk_player = new MediaPlayer();
        fx_player_01 = new MediaPlayer();
        fx_player_02 = new MediaPlayer();
        midi_player = new MediaPlayer();
        moving_player_01 = new MediaPlayer();
        moving_player_02 = new MediaPlayer();
        
        // This activity is the gesture listener, so gesture callbacks land on its own
        // OnGestureListener methods.
        gestureDetector = new GestureDetector(this);
        
        rl  = (RelativeLayout)  findViewById (R.id.zoneLayoutNew);
        rootl =       (LinearLayout)    findViewById(R.id.linearLayoutRootMain);
        gov =		  (GestureOverlayView)
        	          					findViewById(R.id.gestureOverlayView1);
        
        textSexScore  =   (TextView)    findViewById (R.id.textViewSexScore);
        textZoos  =   (TextView)    findViewById (R.id.textViewZoos);
        
        barPower = (ProgressBar) findViewById(R.id.progressBarPower);
        // Power bar range is 0..200.
        barPower.setMax((int) (2 * 100));
        
        barDeep = (ProgressBar) findViewById(R.id.ProgressBarDeep);
        
        barVspin = (ProgressBar) findViewById(R.id.ProgressBarVspin);
        barHspin = (ProgressBar) findViewById(R.id.ProgressBarHspin);
        // Both spin bars share the range 0..2000.
        barVspin.setMax(2000);
        barHspin.setMax(2000);
                
        
    	TextBarHelp =  (TextView) findViewById (R.id.TextViewBarHelpN);
    	TextBarGame =  (TextView) findViewById (R.id.TextViewBarGameN);
    	TextBarTraining =  (TextView) findViewById (R.id.TextViewBarTrainingN);
    	TextBarTwins =  (TextView) findViewById (R.id.TextViewBarTwinsN);
    	TextBarHiScore =  (TextView) findViewById (R.id.TextViewBarHellN);
    	TextBarLike =  (TextView) findViewById (R.id.textViewBarLikeN);
    	TextBarCredits =  (TextView) findViewById (R.id.TextViewBarCreditsN);
    	TextBarTshirt =  (TextView) findViewById (R.id.TextViewBarTshirtN);
    	
    	// Every menu bar and the pause image route to this activity's onClick, which must tell
    	// them apart by view.
    	TextBarHelp.setOnClickListener	(this);
    	TextBarGame.setOnClickListener	(this);
    	TextBarTraining.setOnClickListener	(this);
    	TextBarTwins.setOnClickListener	(this);
    	TextBarLike.setOnClickListener	(this);
    	TextBarHiScore.setOnClickListener	(this);
    	TextBarCredits.setOnClickListener	(this);
    	TextBarTshirt.setOnClickListener(this);
    	
    	TX_Zoos	=	(TextView) findViewById(R.id.TextViewMainZoos);
    	TX_Score =	(TextView) findViewById(R.id.TextViewMainSex);
    	TX_Power =	(TextView) findViewById(R.id.TextViewMainSexPower);
    	TX_Vspin =	(TextView) findViewById(R.id.TextViewMainVSP);
    	TX_Hspin =	(TextView) findViewById(R.id.TextViewMainHSP);
    	
    	
    	send_async_merchandising();
    	send_async_useadultmoda();
        			
        			// Must be set before the heroes are built, since every Hero constructor below
        			// receives me_w and me_h.
        			me_w = 50;
    				me_h = 56;
    				
    				draw_bubble_blue = getResources().getDrawable(R.drawable.pop_blue);
    				draw_bubble_green = getResources().getDrawable(R.drawable.bubble_green);
    				draw_bubble_yellow = getResources().getDrawable(R.drawable.bubble_yellow);
    				draw_bubble_red = getResources().getDrawable(R.drawable.pop_red);
    				
    				draw_sperm_life = getResources().getDrawable(R.drawable.sp_02);
    				// Same resource as draw_sperm_life, but loaded by a second getDrawable call.
    				// Each field therefore holds its own Drawable object, whose state can change
    				// without touching the other.
    				draw_sperm_life_01 = getResources().getDrawable(R.drawable.sp_02);
    				draw_sperm_dead = getResources().getDrawable(R.drawable.sp_02_death );
    				
    				draw_pause  = getResources().getDrawable(R.drawable.ic_menu_pause );
    				draw_play  = getResources().getDrawable(R.drawable.ic_menu_play );
    				
    				draw_over  = getResources().getDrawable(R.drawable.gameover );
    				draw_leveldone  = getResources().getDrawable(R.drawable.level_done_01 );
    				draw_you_die  = getResources().getDrawable(R.drawable.bk_you_die );
    			
    				draw_annoyed = getResources().getDrawable(R.drawable.start);
    				draw_touch = getResources().getDrawable(R.drawable.touchscreen);
    				draw_broken = getResources().getDrawable(R.drawable.broken);
    				draw_bk_over = getResources().getDrawable(R.drawable.bk_over);
    				
    				sp_proto = getResources().getDrawable(R.drawable.sp_proto);
    				sp_proto_onbk = getResources().getDrawable(R.drawable.sp_proto_onbk);
    				sp_rokko = getResources().getDrawable(R.drawable.sp_proto_red);
    				sp_immortal = getResources().getDrawable(R.drawable.sp_immortale);
    				
    				imageMyDNA = new ImageView(getApplicationContext());
    				imageHULK = new ImageView(getApplicationContext());
    				// Both asset images share one try. If opening the DNA image throws, the HULK
    				// image is never loaded and only one error is logged.
    				try
    				{
    				InputStream ims = getAssets().open("dna_elica_01.png");
    				Drawable d = Drawable.createFromStream(ims, null);
    				imageMyDNA.setImageDrawable(d);
    				
    				InputStream imsx = getAssets().open("hero_hulk.png");
    				Drawable dx = Drawable.createFromStream(imsx, null);
    				imageHULK.setImageDrawable(dx);
    				}
    				catch(IOException ex){
    					Log.e("IMAGES-BASE", ex.toString());
    				}
    				
    				
    				draw_bonus_01  = getResources().getDrawable(R.drawable.bonus_01 );
    				draw_bonus_02  = getResources().getDrawable(R.drawable.bonus_02 );
    				draw_bonus_03  = getResources().getDrawable(R.drawable.bonus_03 );
    		
    				// All 32 slots, 0..31, are assigned exactly once below, so the loop over
    				// heroes.length finds no null entry. The slot index and the first constructor
    				// argument often differ: slot 25 holds 5, slot 5 holds 25, and slot 24 holds
    				// 6. The values 6 and 12 each appear as first argument twice, at slots 6 and
    				// 24 and at slots 12 and 26. Index lookups and lookups by that argument can
    				// therefore return different heroes.
    				heroes = new Hero[32];
    				
    				heroes[0] = new Hero ( 0, "Frogger", "", "hero_frog.png",  me_w, me_h,  40, 2.5, 2.5, 2, 6, 2, 120, 130, 0.2, 1.5,  true, 1, "http://en.wikipedia.org/wiki/Frogger" , "nel_frogger.png", 0, false);
    				heroes[1] = new Hero ( 1, "Galaxian", "", "hero_galaxian.png",  me_w, me_h,  120, 3, 1.5, 1, 10, 5, 140, 100, 0.3, 2.5,  true, 1, "http://en.wikipedia.org/wiki/Galaxian" , "nel_galaxian.png", 0, false);
    				heroes[2] = new Hero ( 2, "Space Invaders", "", "hero_space.png",  me_w, me_h, 140, 1.4, 12, 1, 10, 5, 100, 190, 0.3, 1.5,  true, 1, "http://en.wikipedia.org/wiki/Space_Invaders" , "nel_spaceinvaders.png", 0, false);
    				heroes[3] = new Hero ( 3, "Bomb Jack", "", "hero_bomb_jack.png",  me_w, me_h, 180, 10, 2, 1, 5, 2, 180, 80, 0.5, 1,  true, 15, "http://en.wikipedia.org/wiki/Bomb_Jack" , "nel_bombjack.png", 0, false);
    				heroes[4] = new Hero ( 4, "Donkey", "", "hero_donkey.png",  me_w, me_h, 190, 1, 1, 3, 12, 4, 80, 70, 0.6, 2,  false, 1, "http://en.wikipedia.org/wiki/Donkey_Kong_(video_game)" , "nel_donkeykong.png", 0, false);
    				heroes[25] = new Hero ( 5, "Asteroids", "", "hero_asteroids.png",  me_w, me_h,  70, 4.5, 4.5, 2, 7, 7, 180, 180, 0.3, 1,  true, 20, "http://en.wikipedia.org/wiki/Asteroids_(video_game)" , "nel_asteroids.png", 0, false);
    				heroes[24] = new Hero ( 6, "Galaga", "", "hero_galaga.png",  me_w, me_h,  170, 2, 1, 1.5, 14, 7, 140, 80, 0.3, 2.5,  true, 1, "http://en.wikipedia.org/wiki/Galaga" , "nel_galaga.png", 0, false);
    				heroes[7] = new Hero ( 7, "Scramble", "", "hero_scramble.png",  me_w, me_h,  150, 1, 7, 1.5, 10, 5, 160, 200, 0.3, 2.5,  true, 1, "http://en.wikipedia.org/wiki/Scramble_(arcade_game)" , "nel_scramble.png", 0, false);
    				heroes[8] = new Hero ( 8, "Dig Dug", "", "hero_dig.png",  me_w, me_h,  100, 1.5, 1.5, 2, 10, 5, 100, 80, 0.3, 2,  true, 1, "http://en.wikipedia.org/wiki/Dig_Dug" , "nel_digdug.png", 0, false);
    				heroes[9] = new Hero ( 9, "Pac", "", "hero_pac.png",  me_w, me_h,  120, 2.6, 2.8, 2, 10, 5, 100, 80, 0.3, 1.5,  false, 1, "http://en.wikipedia.org/wiki/Pac_man"  , "nel_pacman.png", 0, false);
    				heroes[10] = new Hero ( 10, "Ms Pac", "", "hero_ms_pac.png",  me_w, me_h,  80, 2.5, 2.6, 1.8, 5, 4, 100, 80, 0.3, 1.5,  true, 1, "http://en.wikipedia.org/wiki/Ms_pacman" , "nel_mspacman.png", 0, false);
    				heroes[11] = new Hero ( 11, "Joust", "", "hero_joust.png",  me_w, me_h,  70, 9, 9, 1, 3, 2, 140, 140, 0.2, 1,  true, 10, "http://en.wikipedia.org/wiki/Joust_(video_game)" , "nel_joust.png", 0, false);
    				heroes[26] = new Hero ( 12, "Donkey Jr", "", "hero_donkey_jr.png",  me_w, me_h, 140, 3, 3, 1.6, 4, 2, 90, 80, 0.3, 2,  false, 1, "http://en.wikipedia.org/wiki/Donkey_Kong_Jr."  , "nel_donkeyjr.png", 0, false);
    				heroes[13] = new Hero ( 13, "Bosconian", "", "hero_bosconian.png",  me_w, me_h,  120, 4, 2, 1, 15, 7, 100, 80, 0.3, 2.5,  true, 1, "http://en.wikipedia.org/wiki/Bosconian" , "nel_bosconian.png", 0, false);
    				heroes[31] = new Hero ( 14, "Breakout", "", "hero_breakout.png",  me_w, me_h,  180, 9, 1, 1, 5, 4, 200, 80, 0.2, 3.5,  false, 1, "http://en.wikipedia.org/wiki/Breakout_(video_game)" , "nel_breakout.png", 0, false);
    				heroes[15] = new Hero ( 15, "Q*bert", "", "hero_qbert.png",  me_w, me_h,  20, 2.5, 3, 3, 15, 8, 100, 100, 0.3, 1.5,  true, 1, "http://en.wikipedia.org/wiki/Q*bert"  , "nel_qbert.png", 0, false);
    				heroes[28] = new Hero ( 16, "Defender", "", "hero_defender.png",  me_w, me_h,  120, 2, 9, 1, 20, 5, 140, 180, 0.3, 2,  true, 20, "http://en.wikipedia.org/wiki/Defender_(video_game)" , "nel_defender.png", 0, false);
    				heroes[17] = new Hero ( 17, "Crazy Climber", "", "hero_cclimber.png",  me_w, me_h,  180, 1.2, 1.2, 1.2, 1, 2, 80, 140, 0.5, 3,  false, 1, "http://en.wikipedia.org/wiki/Crazy_Climber" , "nel_crazycliber.png", 0, false);
    				heroes[18] = new Hero ( 18, "Mario", "", "hero_mario.png",  me_w, me_h,  100, 3, 3, 1, 10, 5, 100, 80, 0.3, 2,  false, 1, "http://en.wikipedia.org/wiki/Mario_bros" , "nel_mario.png", 0, false);
    				heroes[19] = new Hero ( 19, "BubbleBobble", "", "hero_bubblebobble.png",  me_w, me_h,  80, 1, 1, 4, 6, 3, 160, 80, 0.3, 1.5,  true, 1, "http://en.wikipedia.org/wiki/Bubble_Bobble" , "nel_bubblebobble.png", 0, false);
    				heroes[30] = new Hero ( 20, "Commando", "", "hero_commando.png",  me_w, me_h,  180, 1, 8, 1.2, 15, 2, 140, 140, 0.3, 2.5,  false, 1, "http://en.wikipedia.org/wiki/Commando_(video_game)" , "nel_commando.png", 0, false);
    				heroes[21] = new Hero ( 21, "HedgeHog", "", "hero_hedgehog.png",  me_w, me_h,  180, 3, 2, 2, 10, 10, 200, 140, 0.3, 1.5,  false, 1, "http://en.wikipedia.org/wiki/Sonic_the_Hedgehog_(1991_video_game)", "nel_hedgehog.png", 0, false);
    				heroes[22] = new Hero ( 22, "KungFu Master", "", "hero_kungfu_master.png",  me_w, me_h,  190, 1, 8, 1, 10, 5, 100, 160, 0.4, 2.5,  true, 1, "http://en.wikipedia.org/wiki/Kung-Fu_Master" , "nel_kungfumaster.png", 0, false);
    				heroes[23] = new Hero ( 23, "Rokko", "", "hero_rokko.png",  me_w, me_h,  195, 10, 10, 1, 5, 5, 200, 200, 0.4, 1,  false, 100, "" , "nel_rokko.png", 51, false);
    				heroes[6] = new Hero ( 6, "You", "", "hero_you.png",  me_w, me_h,  70, 6.5, 6.5, 1, 5, 5, 160, 160, 0.4, 1,  false, 100, "" , "nel_rokko.png",53, false);
    				
    				// Entries from here on pass a non-zero next-to-last argument and true as the
    				// last one. The entries above pass 0 and false, except slots 23 and 6, which
    				// pass 51 and 53.
    				heroes[5] = new Hero ( 25, "Blitz", "", "hero_blitz.png",  me_w, me_h,  45, 2, 2, 1, 5, 5, 60, 60, 0.4, 4,  true, 1, "http://en.wikipedia.org/wiki/Blitz_(video_game)" , "nel_blitz.png", 4, true);
    				heroes[12] = new Hero ( 12, "Manic Miner", "", "hero_manicminer.png",  me_w, me_h,  60, 1.5, 1.5, 1, 5, 5, 50, 50, 0.4, 4,  true, 1, "http://en.wikipedia.org/wiki/Manic_Miner" , "nel_manicminer.png", 2, true);
    				heroes[27] = new Hero ( 27, "International Karate", "", "hero_karate.png",  me_w, me_h,  60, 1.5, 1.5, 1, 5, 5, 60, 60, 0.4, 3,  true, 1, "http://en.wikipedia.org/wiki/International_Karate" , "nel_ikarate.png", 5, true);
    				heroes[16] = new Hero ( 28, "Flight Simulator", "", "hero_flight.png",  me_w, me_h,  45, 2.5, 2.5, 1, 5, 5, 70, 70, 0.4, 4.5,  true, 1, 
    						"http://en.wikipedia.org/wiki/Psion_Flight_Simulator", "nel_flight.png", 1, true);
    				heroes[29] = new Hero ( 29, "3D Monster Maze", "", "hero_3dmonstermaze.png",  me_w, me_h,  80, 1.5, 1.5, 1, 7, 7, 40, 40, 0.4, 5,  true, 1, 
    						"http://en.wikipedia.org/wiki/3D_Monster_Maze", "nel_3dmonstermaze.png", 1, true);
    				heroes[20] = new Hero ( 30, "Summer Games", "", "hero_summergames.png",  me_w, me_h,  50, 2, 2, 1, 5, 5, 75, 75, 0.4, 3.5,  true, 1, 
    						"http://en.wikipedia.org/wiki/Summer_Games", "nel_summergames.png", 5, true);
    				heroes[14] = new Hero ( 31, "Jet Pac", "", "hero_jetpac.png",  me_w, me_h,  30, 3.5, 1.5, 1, 15, 5, 80, 70, 0.4, 4,  true, 1, 
    						"http://en.wikipedia.org/wiki/Jetpac", "nel_jetpac.png", 2, true);
    				
    				// Boolean[] starts filled with null, not false. Each slot is set explicitly so
    				// that unboxing a read never meets null.
    				dead_heroes = new Boolean[heroes.length];
    				for(int d=0; d < dead_heroes.length; d++)
    				{
    					dead_heroes[d] = false;
    				}
    				
    				for(int j=0; j < heroes.length; j++)
    				{
    					load_image_of_hero(heroes[j]);
    					// Unscaled, and cut to int by the cast, so a fractional product loses its
    					// decimals. For example, 2.7 gives 2.
    					int scatto = (int) (heroes[j].start_inertial_factor*(heroes[j].INERTIAL_X_ADD_PER_MOVE + heroes[j].INERTIAL_Y_ADD_PER_MOVE));
    					if(scatto > max_scatto_hero)
    						max_scatto_hero = scatto;
    					
    					// The x and y values are multiplied by 10 before the cast. They sit on a
    					// scale ten times that of scatto and keep one decimal of precision. For
    					// example, 0.25 times 10 is 2.5, which becomes 2.
    					int scatto_x = (int) (10*heroes[j].start_inertial_factor*heroes[j].INERTIAL_X_ADD_PER_MOVE);
    					if(scatto_x > max_scatto_hero_x)
    						max_scatto_hero_x = scatto_x;
    					
    					int scatto_y = (int) (10*heroes[j].start_inertial_factor*heroes[j].INERTIAL_Y_ADD_PER_MOVE);
    					if(scatto_y > max_scatto_hero_y)
    						max_scatto_hero_y = scatto_y;
    					
    					// The cast truncates the sum of the two per-second minimums. For example,
    					// 1.5 + 1.8 = 3.3 gives 3.
    					int heavy =  (int) (heroes[j].INERTIAL_X_MIN_PER_SECOND + heroes[j].INERTIAL_Y_MIN_PER_SECOND);
    					if(heavy > max_heavy_hero)
    						max_heavy_hero = heavy;
    				}
    				
    				// Four frames where slots 1 and 3 both show coda_03, so frame order alternates
    				// with it. Slot 3 is the one shown first.
    				draw_my_coda = new Drawable[4];
    				draw_my_coda[0] =  getResources().getDrawable(R.drawable.coda_01);
    				draw_my_coda[1] =  getResources().getDrawable(R.drawable.coda_03);
    				draw_my_coda[2] =  getResources().getDrawable(R.drawable.coda_02);
    				draw_my_coda[3] =  getResources().getDrawable(R.drawable.coda_03);
    				
    				image_me = new ImageView(this);
    				image_me.setImageDrawable(sp_proto);
    				
    				my_coda = new ImageView(this);
    				my_coda.setImageDrawable(draw_my_coda[3]);
    				
    				image_gameover = new ImageView(this);
    				image_gameover.setImageDrawable(draw_over);
    				
    				// anim_leveldone below loads the same resource. Each loadAnimation call
    				// returns its own Animation, so the two can run independently.
    				anim_gameover = AnimationUtils.loadAnimation(this, R.anim.gameover);
    				
    				image_leveldone = new ImageView(this);
    				image_leveldone.setImageDrawable(draw_leveldone);
    				
    				
    				anim_leveldone = AnimationUtils.loadAnimation(this, R.anim.gameover);
    				anim_tshirt = AnimationUtils.loadAnimation(this, R.anim.tshirt);
					
				textCondomOk = (TextView) findViewById (R.id.textViewCondomOk);
				
				textCondomOk.setOnClickListener(this);
					
			imageViewLife[0] = (ImageView) findViewById(R.id.ImageViewLife00);
			imageViewLife[1] = (ImageView) findViewById(R.id.ImageViewLife01);
			imageViewLife[2] = (ImageView) findViewById(R.id.ImageViewLife02);
			imageViewLife[3] = (ImageView) findViewById(R.id.ImageViewLife03);
			imageViewLife[4] = (ImageView) findViewById(R.id.ImageViewLife04); 
		
			// One splash animation per life image, 0..4, cycling through three resources: 0 and 3
			// share r_splash_01, and 1 and 4 share r_splash_02.
			lifeanimations = new Animation[5];
			lifeanimations[0] = AnimationUtils.loadAnimation(this, R.anim.r_splash_01);
			lifeanimations[1] = AnimationUtils.loadAnimation(this, R.anim.r_splash_02);
			lifeanimations[2] = AnimationUtils.loadAnimation(this, R.anim.r_splash_03);
			lifeanimations[3] = AnimationUtils.loadAnimation(this, R.anim.r_splash_01);
			lifeanimations[4] = AnimationUtils.loadAnimation(this, R.anim.r_splash_02);
			
			
			imageViewPause = (ImageView) findViewById(R.id.imageViewN);
			imageViewPause.setOnClickListener(this);
			
			ourmessageArray = getResources().getStringArray(R.array.ourmessages);
			
			// Slots assigned below are 0..9, 14..20 and 22..28. Slots 10..13, 21 and any past 28
			// stay null, so readers of this array must expect null there. Each target starts at
			// 0,0 and is placed elsewhere.
			predefined_targets[0] = new Target(0,
					0, 0, 
					normal_d, normal_d,  
					0, 0,  
					0, 0, 
					"", "con_red_new.png", "f_ouch_02.mp3", 
					true, true, true, 0, 100); // C ROSSO
				
				// Image is an empty string here and in slot 8, unlike every other entry. Only
				// sound and score separate these two.
				predefined_targets[1] = new Target(1,
						0, 0, 
						small_d, small_d,  
						0, 0,  
						1, 0, 
						"", "", "yep_01.mp3", 
						true, true, true, 0, 50);
				
				predefined_targets[2] = new Target(2,
						0, 0, 
						small_d, small_d,  
						0, 0,  
						2, 30, 
						"", "con_orange_new.png", "f_ouch_05.mp3", 
						true, true, true, 0, 20); // C ORANGE
				
				predefined_targets[22] = new Target(22,
						0, 0, 
						small_d, small_d,  
						0, 0,  
						22, 20, 
						"", "con_yellow_new.png", "f_ouch_05.mp3", 
						true, true, true, 0, 20); // C YELLOW
				
				predefined_targets[23] = new Target(23,
						0, 0, 
						small_d, small_d,  
						0, 0,  
						23, 10, 
						"", "con_white_new.png", "f_ouch_05.mp3", 
						true, true, true, 0, 20); // C WHITE
				
				predefined_targets[3] = new Target(3,
						0, 0, 
						small_d, small_d,  
						0, 0,  
						3, 10, 
						"", "pill_viagra.png", "f_org_02.mp3", 
						true, true, true, 0, 20); //VIAGRA
				
					predefined_targets[4] = new Target(4,
						0, 0, 
						small_d, small_d,  
						0, 0,
						4, 100, 
						"", "pill_cialis.png", "f_org_08.mp3", 
						true, true, true, 0, 20); //CIALIS
					
					predefined_targets[9] = new Target(9,
							0, 0, 
							xl_d,  xl_d,  
							0, 0,  
							9, 0, 
							"", "spin_zero.png", "m_ouch_06.mp3", 
							true, true, true, 0, 20); //SPIN ZERO
					
					predefined_targets[5] = new Target(5,
							0, 0, 
							small_d,  small_d,
							0, 0,  
							5, 20, 
							"", "spin_loss.png", "m_ouch_01.mp3", 
							true, true, true, 0, 20); //SPIN DEC
					
					predefined_targets[6] = new Target(6,
							0, 0, 
							small_d,  small_d,
							0, 0,  
							6, 20, 
							"", "pill_soma.png", "f_org_11.mp3", 
							true, true, true, 0, 20); //SOMA
					
					predefined_targets[7] = new Target(7,
							0, 0, 
							normal_d,  normal_d,  
							0, 0,  
							7, 7, 
							"", "pill_levitra.png", "too_much.mp3", 
							true, true, true, 0, 100); //LEVITRA
					
					predefined_targets[8] = new Target(8,
							0, 0, 
							small_d,  small_d, 
							0, 0,  
							8, 200, 
							"", "", "yee_baby.mp3", 
							true, true, true, 0, 50); //YEE BABY
					
					// The three virus targets and the three bounce targets are the only ones
					// passed with destroyable false, apart from the vortex in slot 16.
					predefined_targets[14] = new Target(14,
							0, 0, 
							small_d,  small_d, 
							0, 0,  
							14, 1, 
							"", "virus_n_01.png", "f_scream_01.mp3", 
							true, false, true, 0, 20); //VIRUS_N_01
					
					predefined_targets[17] = new Target(17,
							0, 0, 
							small_d,  small_d, 
							0, 0,  
							17, 2, 
							"", "virus_n_02.png", "f_scream_01.mp3", 
							true, false, true, 0, 20); //VIRUS_N_02
					
					predefined_targets[18] = new Target(18,
							0, 0, 
							small_d,  small_d, 
							0, 0,  
							18, 3, 
							"", "virus_n_03.png", "f_scream_01.mp3", 
							true, false, true, 0, 20); //VIRUS_N_03
					
					predefined_targets[15] = new Target(15,
							0, 0, 
							normal_d,  normal_d,
							0, 0,  
							15, 30, 
							"", "bounce_01.png", "bounce.mp3", 
							true, false, true, 0, 50); //BOUNCE_01
					
					predefined_targets[19] = new Target(19,
							0, 0, 
							normal_d,  normal_d,
							0, 0,  
							19, 20, 
							"", "bounce_02.png", "bounce.mp3", 
							true, false, true, 0, 50); //BOUNCE_02
					
					predefined_targets[20] = new Target(20,
							0, 0, 
							normal_d,  normal_d,  
							0, 0,  
							20, 10, 
							"", "bounce_03.png", "bounce.mp3", 
							true, false, true, 0, 50); //BOUNCE_03
					
					// The only negative score in the table, -10. Sound is an empty string.
					predefined_targets[16] = new Target(16,
							0, 0, 
							small_d,  small_d, 
							0, 0,  
							16, -10, 
							"", "fac_vortex.png", "", 
							true, false, true, 0, 30); //ATOMIC_VORTEX
					
					// Bonus targets 24..26 are the only ones with a non-zero velocityHeight (20,
					// 30, 40) and movekind 2. Score is 1000 here and 0 in 25 and 26.
					predefined_targets[24] = new Target(24,
							0, 0, 
							xl_d,  xl_d, 
							0, 20,  
							24, 1000, 
							"", "bonus_01.png", "bonus_01.wav", 
							true, true, true, 2, 100); //BONUS_01
					
					predefined_targets[25] = new Target(25,
							0, 0, 
							xl_d,  xl_d, 
							0, 30,  
							25, 0, 
							"", "bonus_02.png", "bonus_02.mp3", 
							true, true, true, 2, 100); //BONUS_02
					
					predefined_targets[26] = new Target(26,
							0, 0, 
							xl_d,  xl_d, 
							0, 40,  
							26,0, 
							"", "bonus_03.png", "bonus_03.mp3", 
							true, true, true, 2, 100); //BONUS_03
					
					// Slots 27 and 28 start invisible, with vibrazione 0 and no sound. Both use
					// the same image.
					predefined_targets[27] = new Target(27,
							0, 0, 
							normal_d,  normal_d, 
							0, 0,  
							27, 15, 
							"", "sp_01.png", "", 
							true, true, false, 0, 0);
					
					predefined_targets[28] = new Target(28,
							0, 0, 
							normal_d,  normal_d,
							0, 0,  
							28, 10, 
							"", "sp_01.png", "", 
							true, true, false, 0, 0);
					
					// Allocated with 30 empty slots. Every entry is null until assigned.
					animations = new Animation[30];
					
					PREDEFINED_LEVEL_NAME = getString(R.string.predefinedlevelname);
				    PREDEFINED_LEVEL_DESCRIPTION = getString(R.string.predefinedleveldescription);
				    
				    // l_difficulty was sized 9 at declaration. Indices 0..8 follow this order,
				    // from newbie up to twins.
				    l_difficulty[0] = getString(R.string.level_newbie);
				    l_difficulty[1] = getString(R.string.level_easy);
				    l_difficulty[2] = getString(R.string.level_medium);
				    l_difficulty[3] = getString(R.string.level_hard);
				    l_difficulty[4] = getString(R.string.level_maniac);
				    l_difficulty[5] = getString(R.string.level_bonus);
				    l_difficulty[6] = getString(R.string.level_extra);
				    l_difficulty[7] = getString(R.string.level_masseuse);
				    l_difficulty[8] = getString(R.string.level_twins);
				    
				    tips[0] = getString(R.string.tip_experience);
				    tips[1] = getString(R.string.tip_bounce);
				    tips[2] = getString(R.string.tip_snap);
				    tips[3] = getString(R.string.tip_die);
				    tips[4] = getString(R.string.tip_pilltype);
				    tips[5] = getString(R.string.tip_pillyellow);
				    tips[6] = getString(R.string.tip_condoms);
				    tips[7] = getString(R.string.tip_condomred);
				    tips[8] = getString(R.string.tip_tricks);
				    tips[9] = getString(R.string.tip_viruses);
				    tips[10] = getString(R.string.tip_expert);
				    tips[11] = getString(R.string.tip_rokko1);
				    tips[12] = getString(R.string.tip_rokko2);
				    tips[13] = getString(R.string.tip_move1);
				    tips[14] = getString(R.string.tip_move2);
				    tips[15] = getString(R.string.tip_move3);
				    tips[16] = getString(R.string.tip_move4);
				    tips[17] = getString(R.string.tip_move5);
				    tips[18] = getString(R.string.tip_move6);
				    tips[19] = getString(R.string.tip_move7);
				    tips[20] = getString(R.string.tip_obliged);
				    tips[21] = getString(R.string.tip_training1);
				    tips[22] = getString(R.string.tip_training2);
				    tips[23] = getString(R.string.tip_training3);
				    tips[24] = getString(R.string.tip_training4);
				    tips[25] = getString(R.string.tip_training5);
				    
				    // Fixed starting position, the same on every launch.
				    start_x = 100;
				    start_y = 200;
				    Log.e("START POS:",start_x + "," + start_y);
				    
				    // Runs last, after every table above is filled. checkFewFirstTimes follows it.
				    getMyPreferences();
					
	   			 checkFewFirstTimes();

    }
    
    TextView TextBarTwins;
    TextView TextBarHelp;
    TextView TextBarGame;
    TextView TextBarTraining;
    TextView TextBarHiScore;
    
    TextView TextBarLike;
    TextView TextBarCredits;
    
    TextView TX_Score;
    TextView TX_Zoos;
    TextView TX_Power;
    TextView TX_Vspin;
    TextView TX_Hspin;
    
    ProgressBar	barVspin;
	ProgressBar	barHspin;
    
    ProgressBar barPower;
    ProgressBar barDeep;
    
    ImageView imageViewPause;
	
}
