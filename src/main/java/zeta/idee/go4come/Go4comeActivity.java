package zeta.idee.go4come;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself receives click and gesture callbacks, so it must implement every
 * OnClickListener and OnGestureListener method.
 */
public class Go4comeActivity extends Activity implements View.OnClickListener,
		GestureDetector.OnGestureListener {

	/**
	 * A static final boolean is a compile-time constant, so code guarded by it is fixed when the
	 * class is compiled, not at run time.
	 */
	public final static boolean isFullVersion = false;
	public final static int version_limited_level = 20;

	public final static String AUTH_HTTP_USER_AGENT = "go4come-agent";
	public final static String URL_BASE = "http://www.go4come.example/php/";
	public final static String URL_MERCHANDISING_EU = "http://shop-eu.go4come.example";
	public final static String URL_MERCHANDISING_OTHERS = "http://shop.go4come.example";
	public final static String URL_MERCHANDISING = "http://merch.go4come.example";
	public final static String URL_HOMEPAGE = "http://www.go4come.example/";
	/**
	 * URL_BASE and these concatenations are compile-time constants. Other classes that reference
	 * them get the value inlined and must be recompiled after a change.
	 */
	public final static String URL_REQUEST_DYNAMIC_URLMERCHANDISING = URL_BASE
			+ "merchandising_go4come.php";
	public final static String URL_HELL_OF_FAME = URL_BASE
			+ "helloffame_go4come.php";
	public final static String URL_SAVE_IN_HELL = URL_BASE
			+ "save_go4come.php";
	public final static String URL_REMOTE_INSERTSTATTSHIRT = URL_BASE
			+ "insertstat_go4come.php";
	public final static String URL_REQUEST_USEADULTMODA = URL_BASE
			+ "adultmoda_go4come.php";
	public static String URL_DYNAMIC_URLMERCHANDISING = "";
	public static boolean useadultmoda = false;

	public final static String PREDEFINED_SPONSOR_SOUND = "credits01.mp3";

	/**
	 * These are blank finals. Every constructor must assign each of them exactly once before it
	 * returns, or the class does not compile. The same holds for the other instance finals further
	 * down that have no initialiser.
	 */
	public final String PREDEFINED_CREDITS_SOUND;
	public final String PREDEFINED_TWINSFAILED_SOUND_01;
	public final String PREDEFINED_TWINSFAILED_SOUND_02;

	/**
	 * These codes are not contiguous: 0 to 5, then 51 and 53.
	 */
	public final static int ARCADE_KIND_IS_ZX81 = 1;
	public final static int ARCADE_KIND_IS_ZXSPECTRUM = 2;
	public final static int ARCADE_KIND_IS_ATARI = 3;
	public final static int ARCADE_KIND_IS_VIC20 = 4;
	public final static int ARCADE_KIND_IS_COMMODORE64 = 5;
	public final static int ARCADE_KIND_IS_ARCADE = 0;
	public final static int ARCADE_KIND_IS_MOBILE = 51;
	public final static int ARCADE_KIND_IS_OTHER = 53;

	public static final String PREDEFINED_EXITFROMAPP_SOUND = "hasta_la_vista.mp3";
	public static final String PREDEFINED_TSHIRTTHANKS_SOUND = "thanks_01.mp3";

	public final static String START_TAG_STRING = "start";
	public final static String DEAD_TAG_STRING = "dead";

	TextView TX_Zoos;
	TextView textZoos;
	TextView TX_Sexscore;
	TextView TX_Score;
	TextView textSexScore;
	TextView TX_Power;
	TextView TX_Hspin;
	TextView TX_Vspin;
	TextView textCondomOk;

	ProgressBar barPower;
	ProgressBar barHspin;
	ProgressBar barVspin;
	ProgressBar barDeep;

	TextView TextBarGame;
	TextView TextBarLike;
	TextView TextBarTwins;
	TextView TextBarHiScore;
	TextView TextBarTshirt;
	TextView TextBarCredits;
	TextView TextBarTraining;
	TextView TextBarHelp;

	Bitmap resizedImage;
	Bitmap maschera;
	Bitmap youdnaImage;

	public ImageView my_coda;
	public ImageView image_me;
	public ImageView imageHULK;
	public ImageView imageMyDNA;
	ImageView imageViewPause;
	public ImageView image_gameover;
	public ImageView image_leveldone;
	ImageView[] imageViewLife;

	public Animation anim_gameover;
	public Animation anim_leveldone;
	public Animation anim_tshirt;
	public Animation[] animations;
	public Animation[] lifeanimations;

	Drawable draw_annoyed;
	Drawable draw_bk_over;
	Drawable draw_bonus_01;
	Drawable draw_bonus_02;
	Drawable draw_bonus_03;
	Drawable draw_broken;
	Drawable draw_bubble_blue;
	Drawable draw_bubble_green;
	Drawable draw_bubble_red;
	Drawable draw_bubble_yellow;
	Drawable draw_call_bubble;
	Drawable draw_cloud;
	Drawable draw_contra;
	Drawable draw_deepth;
	Drawable draw_leveldone;
	Drawable[] draw_my_coda;
	Drawable draw_over;
	Drawable draw_pause;
	Drawable draw_plaster;
	Drawable draw_play;
	Drawable draw_sperm_dead;
	Drawable draw_sperm_life;
	Drawable draw_sperm_life_01;
	Drawable draw_touch;
	Drawable draw_viagra;
	Drawable draw_you_die;
	public Drawable me;
	Drawable sp_current;
	Drawable sp_immortal;
	Drawable sp_proto;
	Drawable sp_proto_onbk;
	Drawable sp_rokko;

	GestureOverlayView gov;
	RelativeLayout.LayoutParams params;
	private PackageInfo pinfo;
	PopupWindow popupPause;
	PopupWindow popupPresentation;
	LinearLayout rootl;
	static RelativeLayout rl;
	SharedPreferences sharedPreferences;
	private Vibrator v;
	public GestureDetector gestureDetector;

	/**
	 * These are static, so one set of players is shared by every instance of the activity and
	 * outlives any single instance.
	 */
	private static MediaPlayer bk_player;
	private static MediaPlayer fx_player_01;
	private static MediaPlayer fx_player_02;
	private static MediaPlayer midi_player;
	private static MediaPlayer moving_player_01;
	private static MediaPlayer moving_player_02;

	public static Typeface typeface;
	public static Typeface typeface_predef;
	public static String versionName;
	public static int versionNumber;

	public final static int INDEX_OF_YOU_HERO = 6;
	public final static int INDEX_OF_ROKKO_HERO = 23;

	public final static long DELAY_BASE_NEXT_LEVEL = 6000l;
	public final static long DELAY_BASE_NEXT_TIP = 8000l;

	/**
	 * The request codes here and the two below, 9000, 1000, 2000, 8500 and 7000, are all distinct.
	 */
	public static final int ACTIVITY_INFO = 9000;
	public static final int ACTIVITY_LEVELDESCRIPTION = 1000;
	public static final int ACTIVITY_PREFERENCES = 2000;

	public final static int ACTIVITY_PICKYOU = 8500;
	public final static int ACTIVITY_HELLOFFAME = 7000;

	public final static int MAX_ZOOS = 5;

	public final static int MAX_POWER = 200;

	public static final int DIE_BECAUSE_POWER = 0;
	public static final int DIE_BECAUSE_OUTOFSCREEN = 1;
	public static final int DIE_BECAUSE_DEAD = 2;

	public final static String PREDEFINED_IMAGE_MYDNA = "dna_elica_01.png";
	public final static String PREDEFINED_LEVEL_AVATAR_IMAGE = "dna_elica_01.png";
	public final static String PREDEFINED_IMAGE_HULK = "hero_hulk.png";
	public final static String avatar_trick_sequence = "101010";
	public static boolean youvisittshirt = false;
	public static boolean youopenadultmodaactivity = false;

	/**
	 * These PREDEFINED_* markers are static but not final. The level_* fields below copy their
	 * values once, at class initialisation, so reassigning a marker later leaves an already
	 * initialised level field unchanged.
	 */
	public static int PREDEFINED_NOT_OBLIGED_HERO = -1;

	/**
	 * This starts at the -1 marker.
	 */
	public static int level_obliged_hero = PREDEFINED_NOT_OBLIGED_HERO;

	public static int PREDEFINED_NOFIXED = 0;
	public static int PREDEFINED_FIXED = 1;
	/**
	 * This starts at the 0 marker, as does level_withname_escaping below.
	 */
	public static int level_withname_fixed_dimension = PREDEFINED_NOFIXED;
	
	public static int PREDEFINED_ESCAPING = 1;
	public static int PREDEFINED_NOMOVE = 0;
	public static int level_withname_escaping = PREDEFINED_NOMOVE;

	public static double level_withname_v;
	public static final double PREDEFINED_MIN_LEVEL_VELOCITY = 5;
	public static final int PREDEFINED_REBOUNDS_TRICKY = 3;
	public static int level_rebounds_tricky = 0;

	public static final int PREDEFINED_P_ENEMIES = 50;
	public static int level_withname_p_enemies;

	public static boolean avatar_trick = false;
	/**
	 * These are Android Color ints, static and not final, so a change at run time applies to every
	 * instance.
	 */
	public static int TARGETS_GOOD_COLOR = Color.GREEN;
	public static int TARGETS_DANGEROUS_COLOR = Color.RED;
	public static int TARGETS_NEUTRO_COLOR = Color.DKGRAY;
	public static int TARGET_ME_COLOR = Color.BLUE;
	public static int counter_trick = 0;

	public static final int PREDEFINED_ROW_INTERVAL = 50;
	public static int level_withname_row_interval;

	public static final int PREDEFINED_TOTAL_HIGHT = 1300;
	public static int level_withname_total_hight;

	static final int PREDEFINED_TWINS_LEVEL = 1000;

	public static int level_withname_w;

	public static int level_withname;
	public static String level_withname_string;

	public static boolean draw_future_targets = false;
	public static final double LIMIT_X_BORDER_RIGHT_FOR_TARGETS = 20d;
	public static final double LIMIT_X_BORDER_RIGHT_FOR_ME = 20d;
	public static final double LIMIT_X_BORDER = 0;
	public static final double LIMIT_Y_POSITION = 0;

	public static final int PREDEFINED_DELTA_Y_ENDPOINT = 150;

	public static final double SOGLIA_INTENZIONE_MOVIMENTO_ORIZZONTALE = 20d;
	public static final double SOGLIA_INTENZIONE_MOVIMENTO_VERTICALE = 10d;

	/**
	 * These finals repeat the PREDEFINED_ values next to them as separate literals, so editing one
	 * pair leaves the other unchanged.
	 */
	public static final double MIN_DELTA_SCROLL_FOR_X_INERTIA = 5d;
	public static final double MIN_DELTA_SCROLL_FOR_Y_INERTIA = 10d;
	public static final double PREDEFINED_MIN_DELTA_SCROLL_FOR_X_INERTIA = 5d;
	public static final double PREDEFINED_MIN_DELTA_SCROLL_FOR_Y_INERTIA = 10d;

	/**
	 * The INERTIAL_* fields below repeat these numbers as literals instead of reading them, so a
	 * changed default here must be copied there by hand. Y runs from -40 to 200, X has only an
	 * upper bound of 200, and the factor stays between 0.2 and 6.
	 */
	public static final double PREDEFINED_INERTIAL_Y_ADD_PER_MOVE = 1d;
	public static final double PREDEFINED_INERTIAL_X_ADD_PER_MOVE = 1d;
	public static final double PREDEFINED_INERTIAL_Y_MIN_PER_SECOND = 10d;
	public static final double PREDEFINED_INERTIAL_X_MIN_PER_SECOND = 5d;
	public static final double PREDEFINED_INERTIAL_Y_MAX = 200d;
	public static final double PREDEFINED_INERTIAL_Y_MIN = -40d;
	public static final double PREDEFINED_INERTIAL_X_MAX = 200d;
	public static final double PREDEFINED_MAX_INERTIAL_FACTOR = 6d;
	public static final double PREDEFINED_MIN_INERTIAL_FACTOR = 0.2;

	// current inertia settings, starting from the predefined values
	public static double INERTIAL_Y_ADD_PER_MOVE = 1d;
	public static double INERTIAL_X_ADD_PER_MOVE = 1d;
	public static double INERTIAL_Y_MIN_PER_SECOND = 10d;
	public static double INERTIAL_X_MIN_PER_SECOND = 5d;
	public static double INERTIAL_Y_MAX = 200d;
	public static double INERTIAL_Y_MIN = -40d;
	public static double INERTIAL_X_MAX = 200d;
	public static double MAX_INERTIAL_FACTOR = 6d;
	public static double MIN_INERTIAL_FACTOR = 0.2;

	public final String PREDEFINED_UNIT_SOUND;
	/**
	 * pref_fewfirsttimes starts at 1, below this maximum of 3.
	 */
	public final static int PREDEFINED_MAX_FEW_FIRST_TIME = 3;

	public final int MOVEKIND_SIMPLE;

	public final int MOVEKIND_CATCHING;
	public final int MOVEKIND_ESCAPING;
	public final int MOVEKIND_CAPTURING;
	public final int MOVEKIND_SENTINEL_LEFT;
	public final int MOVEKIND_SENTINEL_RIGHT;

	public final int MOVEKIND_VELOCITY_UP_BASE;
	public final int MOVEKIND_VELOCITY_UP_MEDIUM;
	public final int MOVEKIND_VELOCITY_UP_FAST;

	public final int MOVEKIND_VELOCITY_DOWN_BASE;
	public final int MOVEKIND_VELOCITY_DOWN_MEDIUM;
	public final int MOVEKIND_VELOCITY_DOWN_FAST;

	public final double MOVING_DELTA;

	/**
	 * All KIND_OF_ codes are distinct. The numbers 10, 12, 21 and anything above 28 are unused, so
	 * a new kind needs one of those to stay distinguishable.
	 */
	public static final int KIND_OF_BALL = 11;

	public static final int KIND_OF_ZOOS_MIN = 0;
	public static final int KIND_OF_ZOOS_ADD = 1;

	public static final int KIND_OF_POWER_MIN_01 = 2;
	public static final int KIND_OF_POWER_MIN_02 = 22;
	public static final int KIND_OF_POWER_MIN_03 = 23;
	public static final int KIND_OF_BONUS_01 = 24;
	public static final int KIND_OF_BONUS_02 = 25;
	public static final int KIND_OF_BONUS_03 = 26;
	public static final int KIND_OF_POWER_ADD = 3;

	public static final int KIND_OF_POINTS_ADD = 4;

	public static final int KIND_OF_INERTIAL_MIN = 5;
	public static final int KIND_OF_INERTIAL_ADD = 6;
	public static final int KIND_OF_INERTIAL_ZERO = 9;

	public static final int KIND_OF_VELOCITY_ADD = 27;
	public static final int KIND_OF_VELOCITY_MIN = 28;

	public static final int KIND_OF_IMMORTALITY = 7;

	public static final int KIND_OF_HOLE = 8;

	public static final int KIND_OF_CONT_POWER_LOST_01 = 14;
	public static final int KIND_OF_CONT_POWER_LOST_02 = 17;
	public static final int KIND_OF_CONT_POWER_LOST_03 = 18;
	public static final int KIND_OF_VORTEX = 16;

	public static final int KIND_OF_BOING_01 = 15;
	public static final int KIND_OF_BOING_02 = 19;
	public static final int KIND_OF_BOING_03 = 20;

	public static final int KIND_OF_ENDOFLEVEL = 13;

	/**
	 * Event kinds 0 to 4 reuse numbers that also belong to the KIND_OF_ target codes, so the two
	 * sets are separate number spaces.
	 */
	public static final int KIND_OF_EVENT_IS_STARTONLOAD = 0;
	public static final int KIND_OF_EVENT_IS_RETOUCH = 1;
	public static final int KIND_OF_EVENT_IS_GAMEOVER = 2;
	public static final int KIND_OF_EVENT_IS_LEVELDONE = 3;
	public static final int KIND_OF_EVENT_IS_SHOWATIP = 4;

	public static final long DELAY_BASE_NEXT_EVENT = 3000l;

	/**
	 * The durations double from 100 to 200 and 400, then rise to 600.
	 */
	public static final long POPUP_IMPACT_MS_SHORT = 100l;
	public static final long POPUP_IMPACT_MS_BASE = 200l;
	public static final long POPUP_IMPACT_MS_LONG = 400l;
	public static final long POPUP_IMPACT_MS_VLONG = 600l;

	/**
	 * This is null until assigned, and the same goes for dead_heroes, current_Hero and heroes.
	 */
	static ArrayList<Evento> arrayListEventi;

	public static Boolean[] dead_heroes;

	public static Hero current_Hero;
	public static Hero[] heroes;

	/**
	 * The raw Map with the diamond infers HashMap<Object, Object>, so keys and values come back as
	 * Object and need casts. Because it is static, its entries are shared by every instance of the
	 * activity and are not reset when a new instance is created.
	 */
	public static Map targets_map = new HashMap<>();
	private Map targets_map_impactable_onscreen;
	public Target[] predefined_targets;

	public static long immortal_duration = 0l;

	/**
	 * The sizes step by 20, from 40 to 100. They are static and mutable, so they are shared by all
	 * instances.
	 */
	public static int small_d = 40;
	public static int normal_d = 60;
	public static int xl_d = 80;
	public static int xxl_d = 100;

	/**
	 * The array has nine slots, each null until filled.
	 */
	public static String[] l_difficulty = new String[9];

	/**
	 * Entries are upper-case ISO 3166-1 alpha-2 codes, with GB rather than UK. The array reference
	 * is final, but its elements can still be reassigned.
	 */
	public final String[] european_countries = { "DE", "CZ", "BE", "NL", "GB",
			"FR", "CH", "AT", "LI", "IT", "PL", "RU", "ES", "BG", "HR", "DK",
			"IE", "FI", "GR", "HU", "LV", "LT", "NO", "PT", "RS", "SK", "SI",
			"SE", "TR", "UA" };

	public final int GAME_STATE_IS_OVER;
	public final int GAME_STATE_IS_PLAYING;
	public final int GAME_STATE_IS_PAUSED;
	public final int GAME_STATE_IS_FREETIME;
	public int game_state;

	private Handler timer_handler;
	private int timer_delay;
	public Runnable timer_checker;
	private final double SOGLIA_TIMER_FRAME_RATE;
	private double timer_count_frame_rate;
	private double timer_count_coda;
	public long timer_count_lastgesture;
	private final double PREDEFINED_SOGLIA_MIN_TIMER_CODA;
	private double SOGLIA_TIMER_CODA;
	long frame_counter;
	int field_width;

	private final double ME_NORMAL_GAME_ACCELERATOR_FACTOR;
	private final double ME_FAST_GAME_ACCELERATOR_FACTOR;
	private double CURRENT_ME_GAME_ACCELERATOR_FACTOR;
	private final double GAME_ACCELERATOR_FACTOR;

	public final int SOGLIA_SOUND_POWER_LOW;
	public final int SOGLIA_SOUND_POWER_MIN;

	public final boolean FLAG_LIMITED;

	/**
	 * The state codes are 0, 1 and 5, leaving 2 to 4 unused.
	 */
	public static final int ME_STATE_NORMAL = 0;
	public static final int ME_STATE_IMMORTAL = 1;
	public static final int ME_STATE_TESTMODE = 5;

	public final long SOGLIA_ANNOY;

	public static String level_name;
	public static String level_description;

	public static int level_difficulty;

	String level_background_image;
	String level_background_sound;

	public static String level_adults_image;

	String current_level_background_sound;

	public static String level_avatar_image;

	public String PREDEFINED_LEVEL_NAME;
	public String PREDEFINED_LEVEL_DESCRIPTION;
	public final int PREDEFINED_LEVEL_DIFFICULTY;
	public final String PREDEFINED_LEVEL_BACKGROUND_IMAGE;
	public final String PREDEFINED_LEVEL_BACKGROUND_SOUND;
	public final String PREDEFINED_LEVEL_START_SOUND;
	public final String PREDEFINED_ANNOYED_SOUND;
	public final String PREDEFINED_OUT_OF_SCREEN_SOUND;
	public final String PREDEFINED_LEVEL_DONE_SOUND;
	public final String PREDEFINED_PLAY_SOUND;
	public final String PREDEFINED_LEVELPRESENTATION_SOUND;
	public final String PREDEFINED_IMAGE_ENDOFLEVEL;
	public final String PREDEFINED_IMAGE_ROKKOENDLEVEL;
	public final String PREDEFINED_IMAGE_BUBBLE;
	public final String PREDEFINED_SAVERECORD_SOUND;
	public final String PREDEFINED_LEVEL_BACKGROUND_SOUND_ON_POWER_LOW;
	public final String PREDEFINED_LEVEL_BACKGROUND_SOUND_ON_POWER_MIN;
	public final String PREDEFINED_FREETIME_BACKGROUND_SOUND;
	public final String PREDEFINED_GURU_SOUND;
	public final String PREDEFINED_RETOUCH_WAITING_SOUND;
	public final String PREDEFINED_VELOCITY_UP_SOUND;
	public final String PREDEFINED_VELOCITY_DOWN_SOUND;
	public final String PREDEFINED_RETURN_TO_NORMAL_STATE_SOUND;
	public final String PREDEFINED_ITSTIMEFORROKKO_OK_SOUND;
	public final String PREDEFINED_ITSTIMEFORROKKO_INSERT_SOUND;
	public final String PREDEFINED_TRICK_SOUND;
	String[] PREDEFINED_IMAGE_BALL;

	String[] tips;

	public static int current_level;

	static double level_currentpoint;
	static double level_endpoint;
	static int level_unit;
	static int level_pills_collectable;
	static double level_stream;

	public int zoos_left;
	public int current_power;
	public int start_zoos;
	public int start_power;
	public int pills_collected;
	public int spins_made;
	public float spins_lenght;

	public double PREDEFINED_START_INERTIAL_FACTOR;
	double start_inertial_factor;
	double inertial_factor;

	public double ratio_unit;
	public double ratio_cm;
	public double ratio_inch;

	int frame_me;

	public double sex_score;

	public static int me_state;

	public static double me_x;
	public static double me_y;

	public static int me_w;
	public static int me_h;

	public double me_x_inertial;
	public double me_y_inertial;

	public double start_x;
	public double start_y;

	public static double level_velocity;

	public static String measure_unit;

	public static int current_hero_index = 0;
	public static int max_scatto_hero = 0;
	public static int max_scatto_hero_x = 0;
	public static int max_scatto_hero_y = 0;
	public static int max_heavy_hero = 0;

	public static boolean pref_movingsound = false;
	public static boolean pref_adultbackgroundsound = false;
	public static boolean pref_adultbackgroundimage = true;
	public static boolean pref_unit = false;
	public static boolean pref_noprogresspopup = false;
	public static boolean pref_vintage = false;
	public static boolean pref_dontshowtips = false;
	public static boolean pref_novibration = false;
	public static int pref_fewfirsttimes = 1;
	public static int from_test_level_number = 1;

	String[] ourmessageArray;
	
	private static final String PREDEFINED_NAMEOFFILE_SAVEDGAME="savedgame.dat";

	/**
	 * This is an inner, non-static class. Every Evento keeps a reference to the Go4comeActivity
	 * that created it, so one can only be constructed from instance code or through an existing
	 * activity.
	 */
	public class Evento {
		public long attms;
		public int kindofaction;
		public String sound;

		public Evento(long _attms, int _kindofaction, String _sound) {
			attms = _attms;
			kindofaction = _kindofaction;
			sound = _sound;
		}
	}

	/**
	 * This is inner and non-static like Evento, so each Target is tied to its enclosing activity.
	 */
	public class Target {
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

		/**
		 * Arguments are positional and many share a type. touchable, destroyable and visible are
		 * three adjacent booleans, and v and vh are two adjacent doubles, so swapping any of them
		 * still compiles. x and y arrive as int and are widened to double, so every target starts
		 * at a whole-number position.
		 */
		public Target(int _id, int _x, int _y, int _w, int _h, double _v,
				double _vh, int _kindof, long _score, String _description,
				String _image, String _sound, boolean _touchable,
				boolean _destroyable, boolean _visible, int _movekind,
				long _vibrazione) {
			id = _id;
			description = _description;
			x = _x;
			y = _y;
			w = _w;
			h = _h;
			v = _v;
			vh = _vh;
			kindof = _kindof;
			score = _score;
			image = _image;
			sound = _sound;
			touchable = _touchable;
			destroyable = _destroyable;
			visible = _visible;
			movekind = _movekind;
			vibrazione = _vibrazione;
		}
	}
}
