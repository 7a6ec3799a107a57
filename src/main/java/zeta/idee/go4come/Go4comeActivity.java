/*
 * Runs a vertically scrolling touch game inside one Android activity. onCreate builds the hero
 * table and the target prototypes and binds the menu views. startlevel and caricaLivello turn a
 * JSON level asset, or a generated layout, into targets_map; goInTheGame and prepare_game then
 * reset the player, and a tap on textCondomOk calls play_game. A runnable on timer_handler
 * re-posts itself every timer_delay ms, fires due Evento entries and, while game_state is playing,
 * runs a physics frame every 20 ms: scroll gestures add inertia, update_targets_positions moves
 * everything, draw_targets rebuilds the layout and check_impacts applies collisions. Deaths and
 * finished levels schedule events or popups that lead to game_over, a retry or the next level,
 * alongside preferences, a saved-game file and JSON posts made on worker threads.
 */
package zeta.idee.go4come;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself receives click and gesture callbacks, so it must implement every
 * OnClickListener and OnGestureListener method.
 *
 * Single activity for the main screen. onCreate sets up the window, loads assets, builds the hero
 * and target tables and binds the menu views. Many fields are static, so they outlive this
 * instance and keep whatever the last onCreate stored.
 *
 * Main game screen. game_state 1 means playing and 2 means paused. The pause button toggles only
 * between those two states.
 */
public class Go4comeActivity extends Activity implements View.OnClickListener,
		GestureDetector.OnGestureListener {


	public final static boolean isFullVersion = false;
	public final static int version_limited_level = 20;

	public final static String AUTH_HTTP_USER_AGENT = "go4come-agent";
	public final static String URL_BASE = "http://www.go4come.example/php/";
	public final static String URL_MERCHANDISING_EU = "http://shop-eu.go4come.example";
	public final static String URL_MERCHANDISING_OTHERS = "http://shop.go4come.example";
	public final static String URL_MERCHANDISING = "http://merch.go4come.example";
	public final static String URL_HOMEPAGE = "http://www.go4come.example/";
	/**
	 * Endpoint asked for the merchandising link; the reply fills URL_DYNAMIC_URLMERCHANDISING.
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
	/**
	 * Written by the worker thread in send_async_merchandising from the reply's "url" field and
	 * left empty if that request fails. The delayed check in that method shows the shirt button
	 * only when this is non-empty, and the shirt click opens whatever it holds.
	 */
	public static String URL_DYNAMIC_URLMERCHANDISING = "";
	/**
	 * Set from a worker thread by send_async_useadultmoda when the reply's "ok" field is 1; read
	 * in onPause when the activity finishes, to choose between opening AdultmodaActivity and the
	 * exit sound with a random message.
	 */
	public static boolean useadultmoda = false;

	public final static String PREDEFINED_SPONSOR_SOUND = "credits01.mp3";

	/**
	 * Blank final instance fields: each must be assigned exactly once in the constructor, as Java
	 * requires.
	 */
	public final String PREDEFINED_CREDITS_SOUND;
	public final String PREDEFINED_TWINSFAILED_SOUND_01;
	public final String PREDEFINED_TWINSFAILED_SOUND_02;

	/**
	 * Codes matched by the arcade_kind argument of Hero; the table built in onCreate uses 0, 1, 2,
	 * 4, 5, 51 and 53.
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

	/**
	 * Tags stored on textCondomOk so onClick knows whether a tap starts play (tag set by
	 * goInTheGame) or reloads the level after a death (tag set by the retouch event).
	 */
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

	/**
	 * Bitmaps for the photo hero: youdnaImage is decoded from the picked photo and scaled to 50 by
	 * 50, and maschera is loaded from an asset; applicaMaschera and imageOnYouDna combine bitmaps
	 * pixel by pixel.
	 */
	Bitmap resizedImage;
	Bitmap maschera;
	Bitmap youdnaImage;

	/**
	 * Tail image drawn just under the player; draw_targets moves it to the next frame of
	 * draw_my_coda on each redraw.
	 */
	public ImageView my_coda;
	public ImageView image_me;
	public ImageView imageHULK;
	public ImageView imageMyDNA;
	ImageView imageViewPause;
	public ImageView image_gameover;
	public ImageView image_leveldone;
	/**
	 * Sized MAX_ZOOS in the constructor and bound in onCreate; update_zoos shows one live or dead
	 * icon per slot.
	 */
	ImageView[] imageViewLife;

	public Animation anim_gameover;
	public Animation anim_leveldone;
	public Animation anim_tshirt;
	public Animation[] animations;
	/**
	 * One splash animation per life slot, played by update_zoos only while no game is running.
	 */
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
	/**
	 * Four tail frames; goInTheGame reloads them with the variants drawn over the adult background
	 * when that background is active.
	 */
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
	/**
	 * Player sprites: the timer and goInTheGame pick sp_rokko for the special hero, otherwise
	 * sp_proto_onbk on the adult background and sp_proto elsewhere; check_impacts switches to
	 * sp_immortal during immortality.
	 */
	Drawable sp_proto;
	Drawable sp_proto_onbk;
	Drawable sp_rokko;

	// ------------------------------ACTIVITY --------------------------------
	GestureOverlayView gov;
	/**
	 * Shared holder for layout params; draw_targets, level_done and game_over assign a fresh
	 * instance before each addView, so no two views share one.
	 */
	RelativeLayout.LayoutParams params;
	private PackageInfo pinfo;
	/**
	 * Created by createPopUpPause; goInPlayFromPause, removePauseIfPaused and onPause on finish
	 * dismiss it.
	 */
	PopupWindow popupPause;
	PopupWindow popupPresentation;
	LinearLayout rootl;
	// il game layout
	//app_parameter
	static RelativeLayout rl;
	SharedPreferences sharedPreferences;
	private Vibrator vibrator;
	public GestureDetector gestureDetector;

	/**
	 * Six static players: bk_player loops the background, the two fx players carry short effects
	 * through playFX, midi_player carries special sounds, and the two moving players carry gesture
	 * and death sounds. Being static, they are shared by every instance.
	 */
	private static MediaPlayer bk_player;
	private static MediaPlayer fx_player_01;
	private static MediaPlayer fx_player_02;
	private static MediaPlayer midi_player;
	private static MediaPlayer moving_player_01;
	private static MediaPlayer moving_player_02;

	/**
	 * Loaded from font assets in onCreate; if loading fails they keep whatever an earlier instance
	 * stored, or null.
	 */
	public static Typeface typeface;
	public static Typeface typeface_predef;
	/**
	 * Read from PackageInfo in onCreate; sent with each score as "name.number" and shown in the
	 * credits toast.
	 */
	public static String versionName;
	public static int versionNumber;

	/**
	 * Slot 6 of heroes holds the photo hero and slot 23 the special red-sprite hero; you_die never
	 * marks either dead, and the random level never picks them.
	 */
	public final static int INDEX_OF_YOU_HERO = 6;
	public final static int INDEX_OF_ROKKO_HERO = 23;

	public final static long DELAY_BASE_NEXT_LEVEL = 6000l;
	public final static long DELAY_BASE_NEXT_TIP = 8000l;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide what
	 * happens when the child activity returns.
	 */
	public static final int ACTIVITY_INFO = 9000;
	public static final int ACTIVITY_LEVELDESCRIPTION = 1000;
	public static final int ACTIVITY_PREFERENCES = 2000;

	public final static int ACTIVITY_PICKYOU = 8500;
	public final static int ACTIVITY_HELLOFFAME = 7000;

	/**
	 * Upper bound on lives: the extra-life target clamps zoos_left to it and update_zoos draws
	 * this many icons.
	 */
	public final static int MAX_ZOOS = 5;

	/**
	 * Power bar maximum; heroes start between 20 and 195, and power pickups and the full-power
	 * bonus can raise power up to this value.
	 */
	public final static int MAX_POWER = 200;

	/**
	 * Reasons passed to you_die and on to play_music_die, which picks a pair of death sounds for
	 * each.
	 */
	public static final int DIE_BECAUSE_POWER = 0;
	public static final int DIE_BECAUSE_OUTOFSCREEN = 1;
	public static final int DIE_BECAUSE_DEAD = 2;

	/**
	 * Asset names loaded in onCreate: the default avatar badge and the badge drawn over the player
	 * while immortal.
	 */
	public final static String PREDEFINED_IMAGE_MYDNA = "dna_elica_01.png";
	public final static String PREDEFINED_LEVEL_AVATAR_IMAGE = "dna_elica_01.png";
	public final static String PREDEFINED_IMAGE_HULK = "hero_hulk.png";
	public final static String avatar_trick_sequence = "101010";
	/**
	 * Set when the shirt link is opened; onResume clears it and plays the thanks sound and brand
	 * toast once on return.
	 */
	public static boolean youvisittshirt = false;
	public static boolean youopenadultmodaactivity = false;

	/**
	 * -1 means the level leaves the hero choice alone; caricaLivello falls back to it when no hero
	 * carries the requested id_ref.
	 */
	public static int PREDEFINED_NOT_OBLIGED_HERO = -1;

	public static int level_obliged_hero = PREDEFINED_NOT_OBLIGED_HERO;

	/**
	 * With NOFIXED, caricaRandom multiplies each generated target's width by 1 or 2 at random;
	 * with FIXED the prototype width is kept.
	 */
	public static int PREDEFINED_NOFIXED = 0;
	public static int PREDEFINED_FIXED = 1;
	public static int level_withname_fixed_dimension = PREDEFINED_NOFIXED;
	
	/**
	 * When level_withname_escaping equals PREDEFINED_ESCAPING, caricaNome gives every letter
	 * target the escaping move kind, and the name dialog appends a note about it.
	 */
	public static int PREDEFINED_ESCAPING = 1;
	public static int PREDEFINED_NOMOVE = 0;
	public static int level_withname_escaping = PREDEFINED_NOMOVE;

	/**
	 * Extra speed added to both v and vh of each letter target in caricaNome; the random level
	 * sets it between 5 and 25.
	 */
	public static double level_withname_v;
	/**
	 * Floor applied when a slow-down target lowers level_velocity.
	 */
	public static final double PREDEFINED_MIN_LEVEL_VELOCITY = 5;
	/**
	 * Each physics frame that ends with the player at or past the left edge adds one to
	 * level_rebounds_tricky, which caricaLivello resets to 0. If it equals exactly three when the
	 * player falls off the bottom, the timer calls level_done instead of you_die, and level_done
	 * then skips the hero's end image.
	 */
	public static final int PREDEFINED_REBOUNDS_TRICKY = 3;
	public static int level_rebounds_tricky = 0;

	/**
	 * Default percentage chance that a generated target is an enemy in caricaRandom.
	 */
	public static final int PREDEFINED_P_ENEMIES = 50;
	public static int level_withname_p_enemies;

	/**
	 * When true, draw_targets shows the current hero's own image over the player instead of
	 * imageMyDNA, and update_currentpoint fades that image instead.
	 */
	public static boolean avatar_trick = false;
	public static int TARGETS_GOOD_COLOR = Color.GREEN;
	public static int TARGETS_DANGEROUS_COLOR = Color.RED;
	public static int TARGETS_NEUTRO_COLOR = Color.DKGRAY;
	public static int TARGET_ME_COLOR = Color.BLUE;
	/**
	 * goInTheGame tests it against multiples of 5 to 9, in that order, and the first divisor that
	 * matches wins: 30 awards the trick for 5 rather than the avatar swap for 6, while 12 swaps
	 * the avatar for the 6 case.
	 */
	public static int counter_trick = 0;

	/**
	 * Vertical spacing between generated rows; with the defaults of 1300 and 50, caricaRandom
	 * places rows at y = 0, 50, ..., 1250, which is 26 rows.
	 */
	public static final int PREDEFINED_ROW_INTERVAL = 50;
	public static int level_withname_row_interval;

	public static final int PREDEFINED_TOTAL_HIGHT = 1300;
	public static int level_withname_total_hight;

	/**
	 * Level number started by the twins button. startlevel lets it pass the 20-level cap,
	 * caricaLivello keeps its own background sound, game_over plays the failure sounds instead of
	 * offering to save, and finishing it makes level_done see 1001.
	 */
	static final int PREDEFINED_TWINS_LEVEL = 1000;

	/**
	 * Letter target size for name layouts, from the level file or small_d.
	 */
	public static int level_withname_w;

	/**
	 * Layout mode read from the level file: 1 spells level_withname_string in targets right away,
	 * 2 first asks for a name through itsTimeForRokko, 3 generates random rows with caricaRandom,
	 * and any other value uses only the file's targets.
	 */
	public static int level_withname;
	public static String level_withname_string;

	public static boolean draw_future_targets = false;
	/**
	 * Margins in pixels kept free at the right edge: targets and the player are clamped to width -
	 * w - 20.
	 */
	public static final double LIMIT_X_BORDER_RIGHT_FOR_TARGETS = 20d;
	public static final double LIMIT_X_BORDER_RIGHT_FOR_ME = 20d;
	public static final double LIMIT_X_BORDER = 0;
	public static final double LIMIT_Y_POSITION = 0;

	/**
	 * Added to every y passed to update_endpoint, so the end point lies 150 units beyond the
	 * farthest target.
	 */
	public static final int PREDEFINED_DELTA_Y_ENDPOINT = 150;

	/**
	 * Finger travel, in pixels between the down event and the current scroll event, that onScroll
	 * needs before it counts a horizontal (20) or vertical (10) push.
	 */
	public static final double SOGLIA_INTENZIONE_MOVIMENTO_ORIZZONTALE = 20d;
	public static final double SOGLIA_INTENZIONE_MOVIMENTO_VERTICALE = 10d;

	public static final double MIN_DELTA_SCROLL_FOR_X_INERTIA = 5d;
	public static final double MIN_DELTA_SCROLL_FOR_Y_INERTIA = 10d;
	public static final double PREDEFINED_MIN_DELTA_SCROLL_FOR_X_INERTIA = 5d;
	public static final double PREDEFINED_MIN_DELTA_SCROLL_FOR_Y_INERTIA = 10d;

	/**
	 * Default physics values; the live copies below are overwritten per hero by prepare_game.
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
	// spirali inerziali
	public static double INERTIAL_Y_MIN_PER_SECOND = 10d;
	/**
	 * Speed lost per second of game time: update_me_inertial subtracts INERTIAL_Y_MIN_PER_SECOND
	 * from vertical inertia and moves horizontal inertia toward zero by INERTIAL_X_MIN_PER_SECOND;
	 * with 10 and a 20 ms frame, vertical inertia falls by 0.2 per frame.
	 */
	public static double INERTIAL_X_MIN_PER_SECOND = 5d;
	/**
	 * Clamps applied at the end of update_me_inertial: vertical inertia stays within
	 * INERTIAL_Y_MIN and INERTIAL_Y_MAX, horizontal within plus or minus INERTIAL_X_MAX.
	 */
	public static double INERTIAL_Y_MAX = 200d;
	public static double INERTIAL_Y_MIN = -40d;
	public static double INERTIAL_X_MAX = 200d;
	/**
	 * Bounds for inertial_factor, the multiplier on every swipe: the inertia-add pickup stops at
	 * the maximum and the inertia-min hazard drops to the minimum, which prepare_game takes from
	 * the hero.
	 */
	public static double MAX_INERTIAL_FACTOR = 6d;
	public static double MIN_INERTIAL_FACTOR = 0.2;
	/**
	 * While pref_fewfirsttimes is below 3, checkFewFirstTimes shows the first-times text and
	 * update_zoos animates the help button; from then on a random tip is shown and the shirt
	 * button is animated instead.
	 */
	public final static int PREDEFINED_MAX_FEW_FIRST_TIME = 3;

	/**
	 * Decorative ball kind: created untouchable by insertNewBall, and change_touchable_state
	 * leaves it untouchable.
	 */
	public static final int KIND_OF_BALL = 11;

	/**
	 * Target kinds. Each prototype in predefined_targets sits at the index equal to its kind,
	 * which caricaLivello and caricaRandom rely on when they look prototypes up by kind.
	 */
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

	/**
	 * Velocity changers act when they scroll into view, not on contact: update_targets_positions
	 * adds or subtracts their score from level_velocity.
	 */
	public static final int KIND_OF_VELOCITY_ADD = 27;
	public static final int KIND_OF_VELOCITY_MIN = 28;

	public static final int KIND_OF_IMMORTALITY = 7;

	public static final int KIND_OF_HOLE = 8;

	/**
	 * Virus kinds are not destroyable, so while the player overlaps one each physics frame takes
	 * its score from power again.
	 */
	public static final int KIND_OF_CONT_POWER_LOST_01 = 14;
	public static final int KIND_OF_CONT_POWER_LOST_02 = 17;
	public static final int KIND_OF_CONT_POWER_LOST_03 = 18;
	/**
	 * check_impacts treats the vortex apart from contact: from outside the touch radius it bends
	 * the player's inertia toward or away from it, the sign of score choosing which.
	 */
	public static final int KIND_OF_VORTEX = 16;

	/**
	 * Bounce kinds push the player away from the target's centre and cost one power per frame of
	 * contact.
	 */
	public static final int KIND_OF_BOING_01 = 15;
	public static final int KIND_OF_BOING_02 = 19;
	public static final int KIND_OF_BOING_03 = 20;

	/**
	 * Kind of the wide finish image added by newadd_lasttarget; check_impacts has no case for it.
	 */
	public static final int KIND_OF_ENDOFLEVEL = 13;

	/**
	 * Kinds of Evento handled by gestisciEvento; SHOWATIP and LEVELDONE are defined, but only the
	 * first four have cases there.
	 */
	public static final int KIND_OF_EVENT_IS_STARTONLOAD = 0;
	public static final int KIND_OF_EVENT_IS_RETOUCH = 1;
	public static final int KIND_OF_EVENT_IS_GAMEOVER = 2;
	public static final int KIND_OF_EVENT_IS_LEVELDONE = 3;
	public static final int KIND_OF_EVENT_IS_SHOWATIP = 4;

	/**
	 * Delay in ms between a death or a load and the event it schedules.
	 */
	public static final long DELAY_BASE_NEXT_EVENT = 3000l;

	/**
	 * Popup durations in ms for impact messages.
	 */
	public static final long POPUP_IMPACT_MS_SHORT = 100l;
	public static final long POPUP_IMPACT_MS_BASE = 200l;
	public static final long POPUP_IMPACT_MS_LONG = 400l;
	public static final long POPUP_IMPACT_MS_VLONG = 600l;

	/**
	 * This is null until assigned, and the same goes for dead_heroes, current_Hero and heroes.
	 */
		// gestione_eventi
	static ArrayList<Evento> arrayListEventi;

	/**
	 * One flag per heroes slot, cleared on each new game; you_die sets the slot of the current
	 * hero.
	 */
	public static Boolean[] dead_heroes;

	/**
	 * Set by goInTheGame from heroes[current_hero_index]; prepare_game, scoring and level_done
	 * read its stats and images.
	 */
	public static Hero current_Hero;
	/**
	 * 32 slots indexed by current_hero_index; the id_ref stored in a slot need not equal the slot,
	 * for example slot 25 holds id_ref 5.
	 */
	public static Hero[] heroes;

	/**
	 * Milliseconds of immortality left: set to score * 1000 by the pickup and lowered by
	 * timer_delay on each tick while playing.
	 */
	public static long immortal_duration = 0l;

	/**
	 * Target sizes in pixels used by the prototypes; the prototypes use small, normal and xl.
	 */
	public static int small_d = 40;
	public static int normal_d = 60;
	public static int xl_d = 80;
	public static int xxl_d = 100;

	/**
	 * Nine difficulty labels read from string resources in onCreate.
	 */
	public static String[] l_difficulty = new String[9];

	public final String[] european_countries = { "DE", "CZ", "BE", "NL", "GB",
			"FR", "CH", "AT", "LI", "IT", "PL", "RU", "ES", "BG", "HR", "DK",
			"IE", "FI", "GR", "HU", "LV", "LT", "NO", "PT", "RS", "SK", "SI",
			"SE", "TR", "UA" };
	/**
	 * The game loop runnable, built in the constructor and posted by onResume; onPause,
	 * onBackPressed and onDestroy remove it.
	 */
	public Runnable timer_checker;
	/**
	 * Milliseconds accumulated since the last physics frame; a frame runs once this reaches
	 * SOGLIA_TIMER_FRAME_RATE.
	 */
	private double timer_count_frame_rate;
	private double timer_count_coda;
	/**
	 * Milliseconds since the last counted swipe while playing; at SOGLIA_ANNOY (4000) the timer
	 * plays the yawn and shows the annoyed popup, then restarts the count.
	 */
	public long timer_count_lastgesture;
	/**
	 * Physics frames since new_game; every 20th frame inserts a decorative ball.
	 */
	long frame_counter;
	/**
	 * Play field width captured in caricaLivello to turn percentage x values into pixels.
	 */
	int field_width;

	/**
	 * In TESTMODE the timer skips check_impacts, so nothing is collided with.
	 */
	public static final int ME_STATE_NORMAL = 0;
	public static final int ME_STATE_IMMORTAL = 1;
	public static final int ME_STATE_TESTMODE = 5;

	public static String level_name;
	public static String level_description;

	public static int level_difficulty;

	/**
	 * Name of a drawable resource for the level background, or empty for black; when it equals
	 * level_adults_image, the onbk sprite and tail variants are used.
	 */
	String level_background_image;
	String level_background_sound;

	public static String level_adults_image;

	/**
	 * Sound currently looping on bk_player, tracked so update_barPower restarts the player only
	 * when the power band changes.
	 */
	String current_level_background_sound;

	public static String level_avatar_image;
	public final String PREDEFINED_ITSTIMEFORROKKO_INSERT_SOUND;
	public final String PREDEFINED_TRICK_SOUND;
	/**
	 * Asset names for decorative balls; insertNewBall picks one uniformly.
	 */
	String[] PREDEFINED_IMAGE_BALL;

	/**
	 * Level number. Level 0 is the random training level: finishing it raises the number to 1,
	 * which level_done treats as the end of training and follows with game_over. startlevel
	 * refuses numbers above 20 other than 1000.
	 */
	public static int current_level;

	// avanzamento orizzontale del livello
	static double level_currentpoint;
	/**
	 * Negative scroll distance at which the level ends: the most negative -(y + 150) over all
	 * targets. It is set to 0 in caricaLivello before targets are read, so a level without targets
	 * has no end point beyond 0.
	 */
	static double level_endpoint;
	/**
	 * level_endpoint in measure units, negative like the end point; update_currentpoint compares
	 * against it for the distance-to-go popup.
	 */
	static int level_unit;
	/**
	 * Count of points pills placed in the level; level_done pays the full-collection bonus when
	 * pills_collected reaches it, and awards tricks for collecting none or one when more than 10
	 * were placed.
	 */
	static int level_pills_collectable;
	static double level_stream;

	public int zoos_left;
	/**
	 * Kept between 0 and MAX_POWER; reaching 0 through damage calls you_die.
	 */
	public int current_power;
	public int pills_collected;
	/**
	 * Counted scroll events that passed a threshold; spins_lenght sums their scroll distances in
	 * pixels, and level_done converts that total with ratio_unit.
	 */
	public int spins_made;
	public float spins_lenght;
	/**
	 * Multiplier on swipe inertia and on vortex and bounce pushes; prepare_game resets it from the
	 * hero.
	 */
	double inertial_factor;

	/** pixels per measure unit, used to convert the spins length */
	public double ratio_unit;
	/**
	 * Pixels per inch assumed for the imperial unit, set in the constructor; getMyPreferences
	 * picks it or ratio_cm (100) as ratio_unit.
	 */
	public double ratio_inch;

	/**
	 * Index into draw_my_coda, advanced and wrapped once per redraw.
	 */
	int frame_me;

	/**
	 * Score kept as a double; update_sexScore shows it truncated to long.
	 */
	public double sex_score;

	// 0 = normal, 1 = immortal
	public static int me_state;

	// position and size of me
	public static double me_x;
	/**
	 * Top-left of the player in layout pixels, with y growing downward. The timer bounces the
	 * player off the top and left edges and ends the life once me_y reaches height - me_h/3.
	 */
	public static double me_y;

	/**
	 * Player size, set from the hero in prepare_game; check_impacts uses me_w/2 as the collision
	 * radius.
	 */
	public static int me_w;
	public static int me_h;

	/**
	 * Player velocity terms. Positive horizontal inertia moves the player right. Vertical inertia
	 * is subtracted from level_velocity, so positive values move the player up and negative ones
	 * make it fall faster.
	 */
	public double me_x_inertial;
	public double me_y_inertial;

	/**
	 * Spawn point for the player, reset to the field centre by caricaLivello and new_game.
	 */
	public double start_x;
	public double start_y;

	//work_variable_per_ora
	public static double level_velocity;

	/** measure unit */
	public static String measure_unit;

	/**
	 * Slot in heroes used by the next goInTheGame; levels may force it through level_obliged_hero.
	 */
	public static int current_hero_index = 0;
	/* * * * * * * * * *  HEROES STATS * * * * * * * * * */
	public static int max_scatto_hero = 0;
	/**
	 * Maxima over the hero table, computed once in onCreate; static, and only ever raised.
	 */
	public static int max_scatto_hero_x = 0;
	public static int max_scatto_hero_y = 0;
	public static int max_heavy_hero = 0;

	/**
	 * Preference mirrors loaded by getMyPreferences; the values here are the fallbacks when a key
	 * has never been stored.
	 */
	public static boolean pref_movingsound = false;
	public static boolean pref_adultbackgroundsound = false;
	public static boolean pref_adultbackgroundimage = true;
	public static boolean pref_unit = false;
	public static boolean pref_noprogresspopup = false;
	public static boolean pref_vintage = false;
	public static boolean pref_dontshowtips = false;
	public static boolean pref_novibration = false;
	/**
	 * Launch counter: onPause adds one and stores it each time the activity finishes.
	 */
	public static int pref_fewfirsttimes = 1;
	/**
	 * Level that the new-game button and menu item start from.
	 */
	public static int from_test_level_number = 1;

	/**
	 * Exit messages; onPause picks one at random when the activity finishes without the adult-mode
	 * redirect.
	 */
	String[] ourmessageArray;
	
	/**
	 * File in the app's private storage written by saveGame and read by loadGame.
	 */
	private static final String PREDEFINED_NAMEOFFILE_SAVEDGAME="savedgame.dat";

	/**
	 * A scheduled action: checkSchedulerEventi runs it once System.currentTimeMillis() reaches
	 * attms, then removes it from the list.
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
	 * One object on the field. The screen top of a target is -y, so a larger y means further above
	 * the screen; every frame lowers y by the scroll step, which brings targets down into view in
	 * order of their y.
	 */
	public class Target {
		public ImageView imageview;
		public int id;
		public String description;
		public double x;
		public double y;
		public int w;
		public int h;
		/**
		 * Extra downward speed, applied only while the target is on screen.
		 */
		public double v;
		/**
		 * Added to level_velocity to make the horizontal step of moving targets.
		 */
		public double vh;
		public int kindof;
		/**
		 * Meaning depends on kindof: damage for hazards, points for pills and bonus, seconds for
		 * immortality, hundredths of inertial factor for the inertia pill, push strength for
		 * bounces, pull for vortexes and velocity change for speed targets.
		 */
		public long score;
		public String image;
		public String sound;
		public boolean touchable;
		public boolean destroyable;
		public boolean visible;
		/**
		 * One of the MOVEKIND values; sentinel targets flip between the two sentinel values at the
		 * walls.
		 */
		public int movekind;
		/**
		 * Vibration time in ms passed to vibra on contact.
		 */
		public long vibrazione;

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


	/**
	 * Game state codes; FREETIME means no game is running, the state at launch and after
	 * game_over.
	 */
	public final int  GAME_STATE_IS_OVER=0, GAME_STATE_IS_PLAYING=1,GAME_STATE_IS_PAUSED=2,GAME_STATE_IS_FREETIME = 3; // game states

	public int game_state = GAME_STATE_IS_FREETIME;

	/**
	 * Handler created with the instance, so the loop and every UI change it makes run on the
	 * thread that built the activity.
	 */
	private Handler timer_handler = new Handler(); // timer principale
	/**
	 * Tick length in ms, also added to every counter per tick as if exactly this much time had
	 * passed.
	 */
	private int timer_delay = 10;

	/**
	 * Physics step: one frame each time 20 ms of ticks accumulate, that is every second tick, and
	 * each step passes 20 ms to the update methods.
	 */
	private final  double SOGLIA_TIMER_FRAME_RATE = 20d;
	/**
	 * Multipliers on player motion in update_targets_positions; prepare_game chooses the fast one
	 * when a level background drawable is found.
	 */
	private final double ME_NORMAL_GAME_ACCELERATOR_FACTOR = 2.5;
	private final double ME_FAST_GAME_ACCELERATOR_FACTOR = 3.2;
	private double CURRENT_ME_GAME_ACCELERATOR_FACTOR = ME_NORMAL_GAME_ACCELERATOR_FACTOR;
	private final double GAME_ACCELERATOR_FACTOR = 1.2;

	/**
	 * Rebuilt each frame by update_targets_positions with the touchable targets on screen;
	 * check_impacts walks only these.
	 */
	private  Map targets_map_impactable_onscreen = new HashMap<>();

	/**
	 * Overwritten by the hero's start_power in prepare_game.
	 */
	public  int start_power = 100;
	/**
	 * Computed once from the initial 100, so the thresholds are 33 and 10 whatever start_power
	 * later becomes: power at or below 10 loops the MIN background sound, at or below 33 the LOW
	 * one.
	 */
	public final int SOGLIA_SOUND_POWER_LOW = start_power/3,SOGLIA_SOUND_POWER_MIN = start_power/10;

	/**
	 * Lives given by the new-game button and by a load.
	 */
	public int start_zoos = 3;

	public double PREDEFINED_START_INERTIAL_FACTOR = 1d;
	double start_inertial_factor  = PREDEFINED_START_INERTIAL_FACTOR;

	private final double PREDEFINED_SOGLIA_MIN_TIMER_CODA = 50d;

	private double SOGLIA_TIMER_CODA = 450d;

	String[] tips = new String[26];

	/**
	 * How a target moves on screen: SIMPLE moves only with the scroll unless v > 0; CATCHING steps
	 * toward the player's x and ESCAPING away from it; CAPTURING behaves like CATCHING; the
	 * sentinel kinds sweep to a wall and turn.
	 */
	public final int MOVEKIND_SIMPLE	= 0;
	public final int MOVEKIND_CATCHING = 1;

	public final int MOVEKIND_ESCAPING = 2;
	public final int MOVEKIND_CAPTURING = 3;

	public final int MOVEKIND_SENTINEL_LEFT = 4;
	public final int MOVEKIND_SENTINEL_RIGHT = 5;

	public final int MOVEKIND_VELOCITY_UP_BASE = 6;
	public final int MOVEKIND_VELOCITY_UP_MEDIUM = 7;

	public final int MOVEKIND_VELOCITY_UP_FAST = 8;

	public final int MOVEKIND_VELOCITY_DOWN_BASE = 10;
	public final int MOVEKIND_VELOCITY_DOWN_MEDIUM = 11;
	public final int MOVEKIND_VELOCITY_DOWN_FAST = 12;

	/**
	 * Chasing and fleeing targets stop steering once their x is within 20 px of the player's x.
	 */
	public final double MOVING_DELTA = 20d;

	/**
	 * Prototype per kind, indexed by kind; slots whose index is no kind stay null.
	 */
	public Target [] predefined_targets = new Target[30];

	public final boolean FLAG_LIMITED = false;

	public final long SOGLIA_ANNOY = 4000;

	public String PREDEFINED_LEVEL_NAME = "UNKNOW GIRL";
	public String PREDEFINED_LEVEL_DESCRIPTION = "NONE";
	public final int PREDEFINED_LEVEL_DIFFICULTY = 0;

	/**
	 * Asset file names played through playEffect or loaded from assets; an empty name makes
	 * playEffect only reset its player.
	 */
	public final String
								PREDEFINED_LEVEL_BACKGROUND_IMAGE = "",

								PREDEFINED_LEVEL_BACKGROUND_SOUND = "bubble.mp3",
								PREDEFINED_LEVEL_START_SOUND      = "ohhh_yahhh.mp3",
								PREDEFINED_ANNOYED_SOUND      = "f_yawn_02.mp3",
								PREDEFINED_OUT_OF_SCREEN_SOUND    = "idiot.mp3",
								PREDEFINED_LEVEL_DONE_SOUND       = "i_love_you.mp3",
								PREDEFINED_PLAY_SOUND             = "grunt_03.mp3",
								PREDEFINED_LEVELPRESENTATION_SOUND             = "male_m_m.mp3",
								PREDEFINED_IMAGE_ENDOFLEVEL = "level_done_01.png",
								PREDEFINED_IMAGE_ROKKOENDLEVEL = "el_rokko.png",
								PREDEFINED_IMAGE_BUBBLE = "bubble_blue.png",
								PREDEFINED_SAVERECORD_SOUND = "male_yes_01.mp3",
								PREDEFINED_LEVEL_BACKGROUND_SOUND_ON_POWER_LOW = "heartfast.mp3",
								PREDEFINED_LEVEL_BACKGROUND_SOUND_ON_POWER_MIN = "heartbeat.mp3",
								PREDEFINED_FREETIME_BACKGROUND_SOUND = "back_sound.mp3",
								PREDEFINED_UNIT_SOUND = "life.mp3",
								PREDEFINED_GURU_SOUND = "f_sorry_03.mp3",
								PREDEFINED_RETOUCH_WAITING_SOUND = "retouch_hop.wav",
								PREDEFINED_VELOCITY_UP_SOUND = "male_breath.mp3",
								PREDEFINED_VELOCITY_DOWN_SOUND = "male_yes.mp3",
								PREDEFINED_RETURN_TO_NORMAL_STATE_SOUND = "dontstopnow.mp3",
								PREDEFINED_ITSTIMEFORROKKO_OK_SOUND = "female_yes.mp3";

	/**
	 * Pixels per centimetre assumed for the metric unit.
	 */
	public double ratio_cm =  100d;

	/**
	 * Keyed by target id; target_out and change_touchable_state write targets back under t.id.
	 * Because it is static, its entries are shared by every instance of the activity and are not
	 * reset when a new instance is created.
	 */
	public static Map<Integer, Target> targets_map = new HashMap<Integer, Target>();


	/**
	 * Assigns the blank final sound names and ball list, and builds timer_checker, which reads and
	 * writes this instance's fields on every tick.
	 */
	public Go4comeActivity() {
		PREDEFINED_ITSTIMEFORROKKO_INSERT_SOUND = "level_back_02.mp3";
		PREDEFINED_CREDITS_SOUND = "thanks_01.mp3";
		PREDEFINED_TWINSFAILED_SOUND_01 = "twinsfailed_01.mp3";
		PREDEFINED_TWINSFAILED_SOUND_02 = "twinsfailed_03.mp3";
		PREDEFINED_TRICK_SOUND = "tricky_01.wav";
		PREDEFINED_IMAGE_BALL = new String[] {"ball_asteroids_01.png",
													"ball_asteroids_02.png",
													"ball_asteroids_03.png",
													"ball_bosconian_01.png",
													"ball_bosconian_02.png",
													"ball_bosconian_03.png",
													"ball_bosconian_04.png",
													"ball_digdug_01.png",
													"ball_digdug_02.png",
													"ball_digdug_03.png",
													"ball_donkey_02.png",
													"ball_donkey_03.png",
													"ball_donkey_04.png",
													"ball_donkey_jr_01.png",
													"ball_donkey_jr_02.png",
													"ball_donkey_jr_03.png",
													"ball_galaga_01.png",
													"ball_galaxian_01.png",
													"ball_invaders_01.png",
													"ball_invaders_02.png",
													"ball_invaders_03.png",
													"ball_joust_01.png",
													"ball_mario_01.png",
													"ball_pacman_01.png",
													"ball_pacman_02.png",
													"ball_pacman_03.png",
													"ball_pacman_04.png",
													"ball_scramble_01.png",
													"ball_scramble_02.png"
													};

		ratio_inch = 254d;

		imageViewLife = new ImageView[MAX_ZOOS];

		frame_me = 0;

		timer_checker = new Runnable() {
			@Override
			public void run() {
				// Removing pending copies before re-posting means repeated posts, for example from
				// onResume, still leave a single copy queued after this run.
				timer_handler.removeCallbacks(timer_checker);

				// Events are checked on every tick, in any game state, so scheduled game-over,
				// retry and load events fire even when nothing is playing.
				checkSchedulerEventi();
				if(game_state == GAME_STATE_IS_PLAYING)
				{
					// At 10 ms per tick, 400 ticks without a swipe reach the 4000 ms threshold.
					timer_count_lastgesture = timer_count_lastgesture + timer_delay;
					if(timer_count_lastgesture >= SOGLIA_ANNOY)
					{
						timer_count_lastgesture = 0;
						playEffect(fx_player_01,PREDEFINED_ANNOYED_SOUND,false);
						createPopUpAnnoyed("",14,Color.RED,0,0,400,300,Gravity.BOTTOM,gov,1800,draw_annoyed,250);
					}

					// Immortality counts down by tick; a 7-second pill sets 7000 ms, which runs
					// out after 700 ticks.
					if(me_state == ME_STATE_IMMORTAL)
					{
						immortal_duration -= timer_delay;
						if(immortal_duration <=0)
						{
							// Restores the sprite by the same rule goInTheGame uses.
							if(current_hero_index == INDEX_OF_ROKKO_HERO)
							{
								image_me.setImageDrawable(sp_rokko);
							}else
							{
								if(level_background_image.contentEquals(level_adults_image))
								{
									image_me.setImageDrawable(sp_proto_onbk);
								}else
								{
									image_me.setImageDrawable(sp_proto);
								}
							}
							immortal_duration = 0;
							me_state = ME_STATE_NORMAL;
							playEffect(midi_player,PREDEFINED_RETURN_TO_NORMAL_STATE_SOUND,false);
							// The sprite's screen position anchors the popup.
							int[] offSet = new int[2];
							image_me.getLocationOnScreen(offSet);
							newcreatePopUp(getString(R.string.normalman),Color.RED,offSet[0],offSet[1],image_me,400,draw_bubble_red);
						}
					}

					// With timer_delay 10 and a threshold of 20, this fires on every second tick.
					timer_count_frame_rate= timer_count_frame_rate + timer_delay;
					if(timer_count_frame_rate >= SOGLIA_TIMER_FRAME_RATE)
					{
						timer_count_frame_rate = 0;
						frame_counter +=1;

						// Order per frame: decay inertia, advance the scroll point and score the
						// distance, maybe add a ball, move player and targets, bounce off the
						// edges, redraw, test the bottom edge, then collide.
						update_me_inertial(SOGLIA_TIMER_FRAME_RATE);
						update_barSpins();

						// Score grows by points_factor times pixels scrolled this frame;
						// level_velocity 20 scrolls 1.2 * 20 * 0.02 = 0.48 px, worth 0.72 points
						// with a factor of 1.5.
						double start_level_currentpoint = level_currentpoint;

						update_currentpoint(SOGLIA_TIMER_FRAME_RATE);

						double px_percorsi = Math.abs(start_level_currentpoint-level_currentpoint);
						sex_score += (current_Hero.points_factor*px_percorsi);

						update_sexScore();

						// One decorative ball every 20 frames, about every 400 ms of game time.
						if(frame_counter%20 == 0 ) insertNewBall();

						update_targets_positions(SOGLIA_TIMER_FRAME_RATE);

						// Hitting the top edge reflects the vertical inertia.
						if(me_y<=0)
						{
							me_y = 0;
							me_y_inertial = -me_y_inertial;
						}
						// Hitting the left edge reflects the horizontal inertia and counts toward
						// the rebound trick.
						if(me_x<=0)
						{
							me_x = 0;
							me_x_inertial = -me_x_inertial;
							level_rebounds_tricky+=1;
						}

						// The right limit keeps LIMIT_X_BORDER_RIGHT_FOR_ME pixels clear.
						if ( me_x >= (rl.getWidth()- me_w - LIMIT_X_BORDER_RIGHT_FOR_ME))
						{
							me_x = (rl.getWidth()- me_w - LIMIT_X_BORDER_RIGHT_FOR_ME);
							me_x_inertial = -me_x_inertial;
						}

						// A drawing failure is logged and the frame goes on.
						try{
							draw_targets();
						}
						catch(Exception e)
						{
							Log.e("DURING DRAWING","draw_targets()");
						}
						update_barDeep();

						// controllo che non caschi giu
						if(me_y >= rl.getHeight()-(me_h/3))
						{
							// A fall with exactly three left-edge rebounds counts as finishing the
							// level.
							if(level_rebounds_tricky == PREDEFINED_REBOUNDS_TRICKY) level_done();
							else you_die(DIE_BECAUSE_OUTOFSCREEN);
						}

						// Collisions are tested after drawing, against the targets collected by
						// update_targets_positions this frame.
						if(me_state != ME_STATE_TESTMODE)
							check_impacts(SOGLIA_TIMER_FRAME_RATE);
					}
				}
				else if(game_state == GAME_STATE_IS_FREETIME && !bk_player.isPlaying())
				{
					// controllo se suona il suono di sfondo
					playEffect(bk_player,PREDEFINED_FREETIME_BACKGROUND_SOUND,true);
				}

				// Re-posting last keeps the loop alive whatever happened during this tick.
				timer_handler.postDelayed(timer_checker, timer_delay);
			}
		};
	}
	
    /**
     * Builds the whole screen: window, fonts, layout, sound players, hero table, target prototypes
     * and text resources, then applies preferences and shows the first tip. Many fields set here
     * are static, so a later onCreate replaces them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        
    	super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        try{
        	// Font failures are only logged; the typeface fields then keep their previous values.
        	typeface = Typeface.createFromAsset(getAssets(),"fonts/kongtext.ttf");
        	typeface_predef = Typeface.createFromAsset(getAssets(),"fonts/manaspc.ttf");
        }
        catch(Exception e){
        	Log.e("TYPEFACE MISSING", e.toString());
        }
        
        setContentView (R.layout.newmaine);
        
        try{pinfo= getPackageManager().getPackageInfo(getPackageName(), 0);}
        catch(PackageManager.NameNotFoundException nnfe){}
        versionNumber= pinfo.versionCode;
        versionName=pinfo.versionName;
        
        
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Static, so each onCreate replaces the list and players left by any earlier instance of
        // this activity; those players are released first.
        arrayListEventi = new ArrayList<Evento>();
        
        if (bk_player != null) {
        	bk_player.release();
        	fx_player_01.release();
        	fx_player_02.release();
        	midi_player.release();
        	moving_player_01.release();
        	moving_player_02.release();
        }
        bk_player = new MediaPlayer();
        fx_player_01 = new MediaPlayer();
        fx_player_02 = new MediaPlayer();
        midi_player = new MediaPlayer();
        moving_player_01 = new MediaPlayer();
        moving_player_02 = new MediaPlayer();
        
        // Fed from dispatchTouchEvent; scroll callbacks arrive in onScroll.
        gestureDetector = new GestureDetector(this);
        
        rl  = (RelativeLayout)  findViewById (R.id.zoneLayoutNew);
        rootl =       (LinearLayout)    findViewById(R.id.linearLayoutRootMain);
        gov =		  (GestureOverlayView)
        	          					findViewById(R.id.gestureOverlayView1);
        
        textSexScore  =   (TextView)    findViewById (R.id.textViewSexScore);
        textZoos  =   (TextView)    findViewById (R.id.textViewZoos);
        
        barPower = (ProgressBar) findViewById(R.id.progressBarPower);
        // Power bar range matches MAX_POWER, 200.
        barPower.setMax(MAX_POWER);
        
        barDeep = (ProgressBar) findViewById(R.id.ProgressBarDeep);
        
        barVspin = (ProgressBar) findViewById(R.id.ProgressBarVspin);
        barHspin = (ProgressBar) findViewById(R.id.ProgressBarHspin);
        // Spin bars show |inertia| * 10, so 2000 corresponds to inertia 200.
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
    	
    	// The activity is the single click listener; onClick tells the views apart by id.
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
    	
    	
    	// Both requests run on worker threads and write static fields later; nothing here waits
    	// for them.
    	send_async_merchandising();
    	send_async_useadultmoda();
        			
        			// Sizes passed to every Hero below; prepare_game later reads them back from
        			// the chosen hero.
        			me_w = 50;
    				me_h = 56;
    				
    				draw_bubble_blue = getResources().getDrawable(R.drawable.pop_blue);
    				draw_bubble_green = getResources().getDrawable(R.drawable.bubble_green);
    				draw_bubble_yellow = getResources().getDrawable(R.drawable.bubble_yellow);
    				draw_bubble_red = getResources().getDrawable(R.drawable.pop_red);
    				
    				draw_sperm_life = getResources().getDrawable(R.drawable.sp_02);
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
    				
    				// Badge drawn at the player's centre: the default avatar asset now, later
    				// replaced by the level avatar or the picked photo.
    				imageMyDNA = new ImageView(getApplicationContext());
    				imageHULK = new ImageView(getApplicationContext());
    				// One IOException skips the rest of the block, so a missing first asset leaves
    				// both images empty.
    				try
    				{
    				InputStream ims = getAssets().open(PREDEFINED_IMAGE_MYDNA);
    				Drawable d = Drawable.createFromStream(ims, null);
    				imageMyDNA.setImageDrawable(d);
    				ims.close();
    				
    				InputStream imsx = getAssets().open(PREDEFINED_IMAGE_HULK);
    				Drawable dx = Drawable.createFromStream(imsx, null);
    				imageHULK.setImageDrawable(dx);
    				imsx.close();
    				}
    				catch(IOException ex){
    					Log.e("IMAGES-BASE", ex.toString());
    				}
    				
    				
    				draw_bonus_01  = getResources().getDrawable(R.drawable.bonus_01 );
    				draw_bonus_02  = getResources().getDrawable(R.drawable.bonus_02 );
    				draw_bonus_03  = getResources().getDrawable(R.drawable.bonus_03 );
    		
    				// Arguments in order: id_ref, name, description, image asset, w, h, start
    				// power, Y and X swipe gain, start inertial factor, Y and X decay per second,
    				// Y and X inertia caps, minimum inertial factor, points factor, selectable,
    				// from_level, link, end-of-level image, arcade kind and use_ownicon. Slot and
    				// id_ref differ for several entries, and id_ref 6 and 12 each appear twice.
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
    				// Slot 23 and slot 6 are the two special heroes; both are not selectable and
    				// use arcade kinds 51 and 53.
    				heroes[23] = new Hero ( 23, "Rokko", "", "hero_rokko.png",  me_w, me_h,  195, 10, 10, 1, 5, 5, 200, 200, 0.4, 1,  false, 100, "" , "nel_rokko.png", 51, false);
    				heroes[6] = new Hero ( 6, "You", "", "hero_you.png",  me_w, me_h,  70, 6.5, 6.5, 1, 5, 5, 160, 160, 0.4, 1,  false, 100, "" , "nel_rokko.png",53, false);
    				
    				// These seven entries set use_ownicon, so goInTheGame uses their own image as
    				// the avatar badge.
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
    				
    				// Boolean objects, so each slot must be filled before unboxing; the loop below
    				// sets all to false.
    				dead_heroes = new Boolean[heroes.length];
    				for(int d=0; d < dead_heroes.length; d++)
    				{
    					dead_heroes[d] = false;
    				}
    				
    				// All 32 slots are filled above, which this loop needs since it dereferences
    				// each one.
    				for(int j=0; j < heroes.length; j++)
    				{
    					load_image_of_hero(heroes[j]);
    					// For slot 0 (start factor 2, gains 2.5 and 2.5): scatto = (int)(2 * 5) =
    					// 10 and scatto_x = (int)(10 * 2 * 2.5) = 50.
    					int scatto = (int) (heroes[j].start_inertial_factor*(heroes[j].INERTIAL_X_ADD_PER_MOVE + heroes[j].INERTIAL_Y_ADD_PER_MOVE));
    					if(scatto > max_scatto_hero)
    						max_scatto_hero = scatto;
    					
    					int scatto_x = (int) (10*heroes[j].start_inertial_factor*heroes[j].INERTIAL_X_ADD_PER_MOVE);
    					if(scatto_x > max_scatto_hero_x)
    						max_scatto_hero_x = scatto_x;
    					
    					int scatto_y = (int) (10*heroes[j].start_inertial_factor*heroes[j].INERTIAL_Y_ADD_PER_MOVE);
    					if(scatto_y > max_scatto_hero_y)
    						max_scatto_hero_y = scatto_y;
    					
    					// Slot 0 has decays 2 and 6, so heavy = 8.
    					int heavy =  (int) (heroes[j].INERTIAL_X_MIN_PER_SECOND + heroes[j].INERTIAL_Y_MIN_PER_SECOND);
    					if(heavy > max_heavy_hero)
    						max_heavy_hero = heavy;
    				}
    				
    				// Frames cycle 0, 1, 2, 3 in draw_targets; entries 1 and 3 use the same
    				// drawable resource.
    				draw_my_coda = new Drawable[4];
    				draw_my_coda[0] =  getResources().getDrawable(R.drawable.coda_01);
    				draw_my_coda[1] =  getResources().getDrawable(R.drawable.coda_03);
    				draw_my_coda[2] =  getResources().getDrawable(R.drawable.coda_02);
    				draw_my_coda[3] =  getResources().getDrawable(R.drawable.coda_03);
    				
    				// Sprite re-added to rl by every draw_targets.
    				image_me = new ImageView(this);
    				image_me.setImageDrawable(sp_proto);
    				
    				my_coda = new ImageView(this);
    				my_coda.setImageDrawable(draw_my_coda[3]);
    				
    				image_gameover = new ImageView(this);
    				image_gameover.setImageDrawable(draw_over);
    				
    				anim_gameover = AnimationUtils.loadAnimation(this, R.anim.gameover);
    				
    				image_leveldone = new ImageView(this);
    				image_leveldone.setImageDrawable(draw_leveldone);
    				
    				
    				anim_leveldone = AnimationUtils.loadAnimation(this, R.anim.gameover);
    				anim_tshirt = AnimationUtils.loadAnimation(this, R.anim.tshirt);
					
				// The tap target that starts play or retries after a death; its tag says which.
				textCondomOk = (TextView) findViewById (R.id.textViewCondomOk);
				
				textCondomOk.setOnClickListener(this);
					
			// The five life icons, one per MAX_ZOOS slot.
			imageViewLife[0] = (ImageView) findViewById(R.id.ImageViewLife00);
			imageViewLife[1] = (ImageView) findViewById(R.id.ImageViewLife01);
			imageViewLife[2] = (ImageView) findViewById(R.id.ImageViewLife02);
			imageViewLife[3] = (ImageView) findViewById(R.id.ImageViewLife03);
			imageViewLife[4] = (ImageView) findViewById(R.id.ImageViewLife04); 
		
			lifeanimations = new Animation[MAX_ZOOS];
			lifeanimations[0] = AnimationUtils.loadAnimation(this, R.anim.r_splash_01);
			lifeanimations[1] = AnimationUtils.loadAnimation(this, R.anim.r_splash_02);
			lifeanimations[2] = AnimationUtils.loadAnimation(this, R.anim.r_splash_03);
			lifeanimations[3] = AnimationUtils.loadAnimation(this, R.anim.r_splash_01);
			lifeanimations[4] = AnimationUtils.loadAnimation(this, R.anim.r_splash_02);
			
			
			// Pause button; onClick toggles through goInPause and goInPlayFromPause.
			imageViewPause = (ImageView) findViewById(R.id.imageViewN);
			imageViewPause.setOnClickListener(this);
			
			ourmessageArray = getResources().getStringArray(R.array.ourmessages);
			
			// Prototype arguments: id, x, y, w, h, v, vh, kindof, score, description, image,
			// sound, touchable, destroyable, visible, movekind and vibration ms. Level files may
			// override any of these per target.
			predefined_targets[0] = new Target(0,
					0, 0, 
					normal_d, normal_d,  
					0, 0,  
					0, 0, 
					"", "con_red_new.png", "f_ouch_02.mp3", 
					true, true, true, 0, 100); // C ROSSO
				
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
					
					predefined_targets[16] = new Target(16,
							0, 0, 
							small_d,  small_d, 
							0, 0,  
							16, -10, 
							"", "fac_vortex.png", "", 
							true, false, true, 0, 30); //ATOMIC_VORTEX
					
					// Bonuses use movekind 2 (escaping) and a horizontal speed vh, so they slide
					// away from the player.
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
					
					// Velocity changers are invisible and act on scrolling into view;
					// check_impacts has no case for their kinds.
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
					
					animations = new Animation[30];
					
					// Defaults used by caricaLivello when a level file leaves the name or
					// description out.
					PREDEFINED_LEVEL_NAME = getString(R.string.predefinedlevelname);
				    PREDEFINED_LEVEL_DESCRIPTION = getString(R.string.predefinedleveldescription);
				    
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
				    
				    // Placeholder spawn point until caricaLivello or new_game centres it on the
				    // measured field.
				    start_x = 100;
				    start_y = 200;
				    Log.e("START POS:",start_x + "," + start_y);
				    
				    // Preferences are applied before the tip so pref_dontshowtips and
				    // pref_fewfirsttimes are current.
				    getMyPreferences();
					
	   			 checkFewFirstTimes();

    }

	/**
	 * Removes the loop so no tick runs against a destroyed activity.
	 */
	@Override
	public void onDestroy(){
		timer_handler.removeCallbacks(timer_checker);
		super.onDestroy();
	}
	/**
	 * Every pause stops all sound and the loop. Only when finishing does it also bump and store
	 * the launch counter, then either open the adult-mode activity or play the exit sound and show
	 * a random message.
	 */
	@Override
	protected void onPause(){
		stopAllPlayers();
		timer_handler.removeCallbacks(timer_checker);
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
					playEffect(fx_player_01,PREDEFINED_EXITFROMAPP_SOUND,false);
					// Index in [0, length), so every message can be chosen.
					int v=(int)(Math.random()*ourmessageArray.length);
					specialBrand(ourmessageArray[v],2);
				}
			} catch (Exception e) {
				Log.e("isFinishing()-popupPause", "error");
			}
		}
		super.onPause();
	}
	/**
	 * Restarts the loop removed in onPause; the loop itself advances physics only while game_state
	 * is playing.
	 */
	@Override
	protected void onResume(){
		// One-time thanks after returning from the shirt link.
		if(youvisittshirt){
			youvisittshirt=false;
			playEffect(midi_player, PREDEFINED_TSHIRTTHANKS_SOUND, false);
			specialBrand(getString(R.string.brandsupport),2);
		}
		timer_handler.postDelayed(timer_checker, timer_delay);
		super.onResume();
	}

	/**
	 * Stops sound and the loop before the default back handling.
	 */
	@Override
	public void onBackPressed(){
		stopAllPlayers();
		timer_handler.removeCallbacks(timer_checker);
		super.onBackPressed();
	}

	/**
	 * Handles returns from child activities; restoreSounds runs first for all of them and restarts
	 * the level music only if game_state is still playing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent idata) {
		super.onActivityResult(requestCode, resultCode, idata);
		restoreSounds();
		switch(requestCode) { 
		case ACTIVITY_INFO:
			break;
		// After the level description, the photo hero first goes through the photo picker; every
		// other hero goes straight into the game.
		case ACTIVITY_LEVELDESCRIPTION:
			if (current_hero_index==INDEX_OF_YOU_HERO){
				pickYourPhoto();
			}else{
				goInTheGame();
			}
			break;
		// A picked photo is decoded at reduced size, scaled to 50 by 50 and the mask asset loaded;
		// whether or not that works, goInTheGame follows, which shows youdnaImage for the photo
		// hero.
		case ACTIVITY_PICKYOU:
			Log.e("FROM PICKYOU","ok 0");
			if ((resultCode == RESULT_OK)&&(idata!=null)){
				Log.e("FROM PICKYOU","ok 1");
				try {					
					Uri selectedImage = idata.getData();
					youdnaImage = decodeUri(selectedImage,140);
					// resize
					youdnaImage=Bitmap.createScaledBitmap(youdnaImage,50, 50,true);
					// mask before
					maschera=getBitmapFromAsset(Go4comeActivity.this,"maschera_alpha.png");
					
				} catch (Exception e) {
					Log.e("PICKYOU",e.toString());
				}

			}
			goInTheGame();
			break;
		// Re-reads preferences so changes apply at once.
		case ACTIVITY_PREFERENCES://from preferences closed
			getMyPreferences();
			break;
		case ACTIVITY_HELLOFFAME:
			break;	
		}


	}

	/* Decode sampled bitmap 
	 * The scale is found by decoding only the bounds first (inJustDecodeBounds)
	 * */
	private Bitmap decodeUri(Uri selectedImage, int REQUIRED_SIZE) throws IOException {

		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(in, null, o);
		in.close();

		//Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		// Halves while both halves stay at or above REQUIRED_SIZE. For 1000x800 and 140: 500x400
		// (scale 2), 250x200 (scale 4), then 125 < 140 stops, so inSampleSize is 4 and the decode
		// is about 250x200.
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
		in = getContentResolver().openInputStream(selectedImage);
		// A second stream is opened because the bounds pass consumed and closed the first.
		Bitmap decoded = BitmapFactory.decodeStream(in, null, o2);
		in.close();
		return decoded;
	}
	/**
	 * Wherever the mask pixel's RGB is pure white, the image pixel becomes opaque near-black,
	 * whatever the mask alpha; the mask must be at least as large as the image.
	 */
	private void applicaMaschera(Bitmap resizedImage){
		for(int h=0;h<resizedImage.getHeight();h++){
			for(int w=0;w<resizedImage.getWidth();w++){
				int mascheracolor=maschera.getPixel(w, h)&0x00ffffff;
				if (mascheracolor==0x00ffffff) resizedImage.setPixel(w, h, 0xff101010);
			}
		}
	}

	/**
	 * ORs mask and image pixels, alpha included, into youdnaImage; all three bitmaps must share a
	 * size, and youdnaImage must be mutable, since setPixel throws on immutable bitmaps.
	 */
	private void imageOnYouDna(){
		for(int h=0;h<resizedImage.getHeight();h++){
			for(int w=0;w<resizedImage.getWidth();w++){
				int mascheracolor=maschera.getPixel(w, h);
				int resizedcolor=resizedImage.getPixel(w, h);
				youdnaImage.setPixel(w, h, mascheracolor|resizedcolor);
			}
		}
	}
	

	
	/**
	 * The result returns to onActivityResult under ACTIVITY_PICKYOU.
	 */
	public void pickYourPhoto(){
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, ACTIVITY_PICKYOU);
	}
	


	/**
	 * Binds current_Hero and the sprites to the loaded level, chooses the avatar badge, appends
	 * the finish target, resets the player with prepare_game and shows the start tap target.
	 * level_background_image and level_adults_image must already be set by caricaLivello.
	 */
	public void goInTheGame(){
		current_Hero = heroes[current_hero_index];
		// Same sprite rule as the timer uses when immortality ends.
		image_me.setImageDrawable((current_hero_index==INDEX_OF_ROKKO_HERO) ? sp_rokko:((level_background_image.contentEquals(level_adults_image)) ? sp_proto_onbk : sp_proto));
		if (level_background_image.contentEquals(level_adults_image)){
			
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
		
		// Heroes with use_ownicon replace the level avatar with their own image.
		if(heroes[current_hero_index].use_ownicon){
			level_avatar_image=heroes[current_hero_index].image;
			Log.e("*** AVATAR PERSONALE ***", level_avatar_image);			
		}else{
			Log.e("*** no avatar ***", level_avatar_image);
		}
		
		// counter_trick may override the avatar asset, or award a trick when divisible by 5.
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
			// The photo hero shows the bitmap from the picker, which may be null if no photo was
			// decoded.
			if (current_hero_index==INDEX_OF_YOU_HERO){
				imageMyDNA.setImageBitmap(youdnaImage);
			}else{
				InputStream in = getAssets().open(myAvatar);
				imageMyDNA.setImageDrawable(Drawable.createFromStream(in, null));
				in.close();
			}
		} catch (IOException e) {
			Log.e("IMAGES-BASE", e.toString());
		}
		// The finish target is added before prepare_game, so barDeep's maximum includes the end
		// point it extends.
		newadd_lasttarget();
		prepare_game();
		textCondomOk.setBackgroundDrawable(draw_touch);
		textCondomOk.setText(getString(R.string.touchme));
		textCondomOk.setVisibility(View.VISIBLE);
		textCondomOk.setTag(START_TAG_STRING);
		Animation animaCondomOk=AnimationUtils.loadAnimation(this, R.anim.touch_me);
		textCondomOk.startAnimation(animaCondomOk);

	}

	/**
	 * Returns null when the asset cannot be opened.
	 */
	public static Bitmap getBitmapFromAsset(Context context,String strName){
	    AssetManager assetManager = context.getAssets();
	    InputStream istr;
	    Bitmap bitmap = null;
	    try {
	        istr = assetManager.open(strName);
	        bitmap = BitmapFactory.decodeStream(istr);
	        istr.close();
	    } catch (IOException e) {
	    	Log.e("non trovata",e.toString());
	    }
	    return bitmap;
	}

	/**
	 * Shows either the first-times text or a random tip as a custom toast, unless tips are turned
	 * off.
	 */
	public void checkFewFirstTimes(){
		if (pref_dontshowtips) return;//return if dont show tips is setted
		try{
			LayoutInflater inflater = getLayoutInflater();
			View lay = inflater.inflate(R.layout.fewfirstlay, (ViewGroup) findViewById(R.id.rootFewFirst));
			TextView tip = (TextView) lay.findViewById(R.id.textViewTips);
			String this_tip=getString(R.string.fewfirsttimes);
			// The first-times text is shown while pref_fewfirsttimes is 1 or 2.
			if (pref_fewfirsttimes<PREDEFINED_MAX_FEW_FIRST_TIME){//first times
				this_tip=getString(R.string.fewfirsttimes);
				Log.e("FEWTIP",this_tip);
			}else{ // tips of the day
				// Index in [0, 26), so any tip can be chosen.
				int index_tip=(int)(Math.random()*tips.length);
				this_tip=getString(R.string.tipTitle)+"\n\n"+tips[index_tip];
				Log.e("TIP",index_tip+", "+this_tip);
			}
			tip.setText(this_tip);
			// Never empty in practice, since both branches build a non-empty text from resources.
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
	
	/**
	 * Short one-shot toast with the special-ball layout.
	 */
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
	
	/**
	 * Keeps the brand toast up by showing it again once a second for duration seconds.
	 */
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
			// duration is in seconds; 2 keeps the toast for about two seconds beyond its first
			// show.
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
	
	/**
	 * Centred single-shot toast announcing the twins challenge; duration is not used.
	 */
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
	/**
	 * Centred toast for the failed twins level, re-shown each second for about two seconds.
	 */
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
	/**
	 * Used on return from child activities.
	 */
	public void restoreSounds(){
		if (game_state==GAME_STATE_IS_PLAYING)playEffect(bk_player, level_background_sound, true);
	}	
	/**
	 * Stops only a playing player; an IllegalStateException from a player in a bad state is logged
	 * and ignored.
	 */
	public void stopPlayer(MediaPlayer p){
			try{
				if (p.isPlaying())p.stop();	
				
			}catch (IllegalStateException e) {
				Log.e("stopPlayer()",p.toString()+" - "+e.toString());
			}
	}
	/**
	 * Stops all six shared players.
	 */
	public void stopAllPlayers(){
		stopPlayer(bk_player);
		stopPlayer(fx_player_01);
		stopPlayer(fx_player_02);
		stopPlayer(midi_player);
		stopPlayer(moving_player_01);
		stopPlayer(moving_player_02);
	}
	/**
	 * reset returns the player to idle, so a new source can be set even if it was playing. The
	 * asset is then opened through a file descriptor, prepared synchronously on the calling thread
	 * and started; any failure, such as a missing asset, is only logged.
	 */
	public void playEffect(MediaPlayer p, String audioSource, boolean mustLoop){
		try {
			p.reset();
			// An empty name leaves the player reset and silent.
			if (audioSource.length()==0){
				Log.e("playEffect()", "silenced");
			}else{
				// openFd works only for assets stored uncompressed in the package.
				AssetFileDescriptor afd = getAssets().openFd(audioSource);
				p.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
				afd.close();
				p.prepare();
				p.setLooping(mustLoop);
				p.start();
			}
		} catch (Exception e) {
			Log.e("playEffect()", audioSource+","+e.toString());
		}
	}
	
	/**
	 * Turns leftover power into score one point at a time, refreshing bar and label each step;
	 * power 57 adds 57 points and ends at 0. game_state is already OVER here, so update_barPower
	 * changes no sound.
	 */
	public void conta_power_residuo(){
		while (current_power>0){
			current_power--;
			sex_score++;
			update_barPower();
			update_sexScore();
		}
	}



	/**
	 * Entry point for the menu and buttons: clears a pause overlay, then starts a fresh game.
	 */
	public void test(int starting_zoos,int starting_level,double starting_score){
		removePauseIfPaused();
		new_game(starting_zoos, starting_level, starting_score);
	}
	
	/**
	 * Setting OVER first stops the loop from moving anything while the level loads.
	 */
	public void new_game(int starting_zoos,int starting_level,double starting_score){ 
		game_state=GAME_STATE_IS_OVER;
		// Drops any pending retry, game-over or load event from an earlier game.
		arrayListEventi.clear();
		// Centre of the measured field; caricaLivello sets the same values again.
		start_x=(rl.getWidth()/2);
		start_y=(rl.getHeight()/2);
		Log.e("START POS:",start_x+","+start_y);
		sex_score=starting_score;
		current_level=starting_level;
		frame_counter=0;
		zoos_left=starting_zoos;
		current_power=start_power;
		// Every hero is alive again at the start of a game.
		for(int d=0;d<dead_heroes.length;d++) dead_heroes[d]=false;
		startlevel();
	}
	/**
	 * Plays two sounds on the moving players for the given reason; unknown reasons play nothing.
	 */
	public void play_music_die(int reason){
		switch(reason){
			case DIE_BECAUSE_POWER:{
				playEffect(moving_player_01, "pacdies.wav", false);
				playEffect(moving_player_02, "f_scream_04.mp3", false);
				break;
			}
			case DIE_BECAUSE_OUTOFSCREEN:{
				playEffect(moving_player_01, PREDEFINED_OUT_OF_SCREEN_SOUND, false);
				playEffect(moving_player_02, "crazyclimberfall.wav", false);
				break;
			}
			case DIE_BECAUSE_DEAD:{
				playEffect(moving_player_01, "mappy.wav", false);
				playEffect(moving_player_02, "f_scream_04.mp3", false);
				break;
			}
			
				

		}
		
	}
	/**
	 * Ends the current life: stops play, marks the hero dead unless special, removes a life, shows
	 * the death background and schedules either game_over or the retry prompt three seconds later.
	 */
	public void you_die(int reason){
		game_state=GAME_STATE_IS_OVER;
		imageViewPause.setVisibility(View.INVISIBLE);
		stopPlayer(bk_player);
		Log.i("<<<<you die>>>>>","f="+frame_counter);
		// Slots 6 and 23 are never marked.
		if ((current_hero_index!=INDEX_OF_ROKKO_HERO)&&(current_hero_index!=INDEX_OF_YOU_HERO))dead_heroes[current_hero_index]=true; // the special heroes are never marked dead
		zoos_left--;
		if (zoos_left<0)zoos_left=0;
		update_zoos();
		rl.clearAnimation();
		play_music_die(reason);
		rl.setBackgroundDrawable(draw_you_die);
		// With three lives, the third death leaves zoos_left at 0 and schedules game_over; the
		// training game starts with one life, so its first death ends it.
		if (zoos_left==0){
			// game-over 
			long attms=System.currentTimeMillis()+DELAY_BASE_NEXT_EVENT;
			Evento ev=new Evento(attms, KIND_OF_EVENT_IS_GAMEOVER,null);
			arrayListEventi.add(ev);
		}else{
			// retry
			long attms=System.currentTimeMillis()+DELAY_BASE_NEXT_EVENT;
			Evento ev=new Evento(attms, KIND_OF_EVENT_IS_RETOUCH,null);
			arrayListEventi.add(ev);
		}
	}

	/**
	 * Ends a level: stops play, raises current_level, converts leftover power and bonuses into
	 * score, builds the summary text and shows it in a popup whose timer starts the next level or
	 * game_over.
	 */
	public void level_done(){
		game_state=GAME_STATE_IS_OVER;
		imageViewPause.setVisibility(View.INVISIBLE);
		stopPlayer(bk_player);
		Log.i("<<<<level done>>>>>","f="+frame_counter);
		// Raising the level first means the checks below see the next number; finishing the twins
		// level makes it 1001.
		current_level++;
		rl.clearAnimation();
		playEffect(fx_player_01, PREDEFINED_LEVEL_DONE_SOUND, false);
		rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_leveldone));
		params = new RelativeLayout.LayoutParams(rl.getWidth(), rl.getHeight());
		params.leftMargin=0;
		params.topMargin=0;
		try{
			rl.addView(image_leveldone, params);
		}catch(Exception e){
			Log.e("DURING ADDING","level_done()");
		}
		image_leveldone.startAnimation(anim_leveldone);
		Log.e("DONE","STARTED ANIM");
		// Finishing the twins level awards a 50000-point trick.
		if (current_level==1001) trick(50000, getResources().getDrawable(R.drawable.twinstrick));
		conta_power_residuo();
		// Levels past the first with more than 10 pills placed award a trick for collecting none
		// (30000) or just one (20000).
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
		// Uses the prototype pill score, not any per-level override: 5 pills at 100 with factor
		// 1.5 give 750, and collecting all of them adds 3 * 750 * 1.5 = 3375 more.
		double add_points=pills_collected*predefined_targets[4].score*current_Hero.points_factor;
		double com_points=0;
		mes+="\n\n"+getString(R.string.bonus)+"\n"+(pills_collected)+" * "+((int)(predefined_targets[4].score*current_Hero.points_factor))+" = "+((int)add_points);
		// Also true when the level places no pills and none were collected, in which case both
		// amounts are 0.
		if (pills_collected==level_pills_collectable){
			com_points=3*add_points*current_Hero.points_factor;
			mes+="\n\n"+getString(R.string.fullpillsbonus)+"\n"+((int)com_points);
		}
		
		DecimalFormat myFormatterSL=new DecimalFormat("##.##");

		// Distance swiped in measure units: 4500 px at 100 px/cm is 45 cm, and 25000 px gives 250
		// cm, shown as 2.5 m.
		double percorso=spins_lenght/ratio_unit;
		String unit_used=measure_unit;
		// Imperial distances switch from inches to feet at 12, metric ones from centimetres to
		// metres at 100.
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
		// Background for the summary: the twins end image, the hero's end image, or the default.
		Drawable nel=draw_bk_over;
		if (current_level==1001) {
			try {
				InputStream in = getAssets().open("twinend.png");
				nel=Drawable.createFromStream(in, null);
				in.close();
			} catch (IOException e1) {
				Log.e("nel not found", e1.toString());
				nel=draw_bk_over;
			}
			// After the twins level, play continues at level 10.
			current_level=10;
		}else if((level_rebounds_tricky!=PREDEFINED_REBOUNDS_TRICKY)&&(current_hero_index!=INDEX_OF_ROKKO_HERO)&&(current_hero_index!=INDEX_OF_YOU_HERO)){
			// The hero's end image is skipped after a rebound-trick finish and for the two special
			// heroes.
			try {
				InputStream in = getAssets().open(current_Hero.el_image);
				nel=Drawable.createFromStream(in, null);
				in.close();
			} catch (IOException e1) {
				Log.e("nel not found", e1.toString());
				nel=draw_bk_over;
			}
		}
		// The popup's timer calls game_over when current_level is 1 and startlevel otherwise, so
		// the next step waits 7 seconds.
		newcreatePopUpLevelDone(mes,14, Color.CYAN, 0, 40, 
				Gravity.BOTTOM,
				gov, 7000, nel,255);
		

	}

	/**
	 * Shows the trick popup with the points, adds them to the score and plays the trick sound.
	 */
	public void trick(double trick_points, Drawable d) {

		// emette un popup un giubilo e quindi produce punteggi

		newcreatePopUpVelocity(getString(R.string.trick) + (int) trick_points,
				14, Color.GREEN, 0, 500, 400, 400, 80, gov, 1200, d, 230);

		// trick_points is a double; the popup shows it truncated to int.
		sex_score = sex_score + trick_points;
		update_sexScore();
		playEffect(midi_player, PREDEFINED_TRICK_SOUND, false);
	}

	// ------------------------------GAME OVER ------------------------------
	public void game_over() {
		/*
		 * Game Over e visualizzazione delle vite perse!
		 */

		rl.setBackgroundColor(Color.BLACK); // sfondo in nero

		params = new RelativeLayout.LayoutParams(rl.getWidth(),
				rl.getHeight());

		params.leftMargin = 0;
		params.topMargin = 0;

		try {
			rl.addView(image_gameover, params);
		} catch (Exception e) {
			Log.e("DURING ADDING", "game_over()");
		}
		image_gameover.startAnimation(anim_gameover);

		// FREETIME before update_zoos makes it start the life and menu-button animations.
		game_state = GAME_STATE_IS_FREETIME;
		update_zoos();

		// The twins level ends with failure sounds and toast; other games offer to save only above
		// level 1 with a positive score.
		if (current_level == PREDEFINED_TWINS_LEVEL) {

			// fallito gioco speciale
			playEffect(moving_player_01, PREDEFINED_TWINSFAILED_SOUND_01, false);
			playEffect(moving_player_02, PREDEFINED_TWINSFAILED_SOUND_02, false);
			specialTwins(getString(R.string.twinsfailed));
		} else if (sex_score > 0 && current_level > 1) {
			// arrivato a un punteggio positivo e a un livello successivo
			saveInHell();
		}
	}

	/**
	 * Loads current_level and continues by layout mode: a name dialog, random rows, or straight to
	 * the level description. A level that fails to load shows the guru toast and leaves the game
	 * stopped.
	 */
	public void startlevel() {

		// Cap on ordinary levels; the twins level 1000 passes it.
		final int total_levels = 20;
		if (current_level > total_levels && current_level!=1000) {
			toastMessage(getString(R.string.message_version),360,460,4);
			Log.e("LIMITED VERSION", "raggiunto ultimo livello");

		} else {

			// lo schema e' caricabile
			if (caricaLivello(Integer.toString(current_level)) == true) {

				// Mode 1 has already spelled its name inside caricaLivello and falls to the
				// description like a plain level.
				if (level_withname == 2) {
					itsTimeForRokko(level_withname_string, level_withname_w,
							level_withname_v);
				} else if (level_withname == 3) {
					caricaRandom(level_velocity, level_withname_total_hight,
							level_withname_row_interval,
							level_withname_p_enemies);
				} else {
					startDescriptionActivity();
				}

			} else {
				// eroe avvisa , lo schema non e' presente
				toastGuru(getString(R.string.message_notlevel));
				Log.e("SEGNALA", "LO SCHEMA E' DIFFETTOSO");
			}
		}

	}

	/**
	 * The result returns to onActivityResult, which continues with goInTheGame or the photo
	 * picker.
	 */
	public void startDescriptionActivity() {
		Intent il = new Intent(Go4comeActivity.this, NewLevelActivity.class);
		startActivityForResult(il, ACTIVITY_LEVELDESCRIPTION);

	}

	/**
	 * Clears the field, picks the background and speed factor, puts the player at the spawn point
	 * and copies the hero's stats into the live physics fields; current_Hero must be set first.
	 */
	public void prepare_game() {

		rl.removeAllViews();
		rl.clearAnimation();
		rl.clearDisappearingChildren();

		CURRENT_ME_GAME_ACCELERATOR_FACTOR = ME_NORMAL_GAME_ACCELERATOR_FACTOR;

		// getIdentifier looks the name up as a drawable in this package and returns 0 when none
		// exists, in which case the background is left as it was and the normal speed applies.
		if (!level_background_image.equals("")) {
			Log.e("CAMBIO SFONDO", level_background_image);
			// carica lo sfondo del livello
			int id_level_background = getResources().getIdentifier(
					level_background_image, "drawable", "zeta.idee.go4come");

			// Levels with a background image move the player with the faster accelerator.
			if (id_level_background > 0) {
				rl.setBackgroundResource(id_level_background);
				Log.e("CAMBIATO SFONDO", "ID=" + id_level_background);

				CURRENT_ME_GAME_ACCELERATOR_FACTOR = ME_FAST_GAME_ACCELERATOR_FACTOR;
			}
		} else {
			Log.e("*** BOHH SFONDO ***", level_background_image);
			rl.setBackgroundColor(Color.BLACK);
			CURRENT_ME_GAME_ACCELERATOR_FACTOR = ME_NORMAL_GAME_ACCELERATOR_FACTOR;
		}

		me_x = start_x;
		me_y = start_y;

		// inizializzo il progresso di caduta
		level_currentpoint = 0;
		// level_endpoint is negative, so its negation is the full scroll distance.
		barDeep.setMax((int) -level_endpoint);

		pills_collected = 0; // zero le pilloline

		// spins iniziali
		spins_made = 0;
		spins_lenght = 0;

		// dimensioni dell'eroe
		me_h = current_Hero.h;
		me_w = current_Hero.w;

		// barre iniziale al max
		start_power = current_Hero.start_power;
		// The power bar starts full for this hero.
		current_power = start_power;
		barPower.setProgress(current_power);

		// These live fields are what onScroll, update_me_inertial and check_impacts read.
		start_inertial_factor = current_Hero.start_inertial_factor;
		INERTIAL_Y_ADD_PER_MOVE = current_Hero.INERTIAL_Y_ADD_PER_MOVE;
		INERTIAL_X_ADD_PER_MOVE = current_Hero.INERTIAL_X_ADD_PER_MOVE;
		INERTIAL_Y_MIN_PER_SECOND = current_Hero.INERTIAL_Y_MIN_PER_SECOND;
		INERTIAL_X_MIN_PER_SECOND = current_Hero.INERTIAL_X_MIN_PER_SECOND;
		INERTIAL_Y_MAX = current_Hero.INERTIAL_Y_MAX;
		INERTIAL_X_MAX = current_Hero.INERTIAL_X_MAX;
		MIN_INERTIAL_FACTOR = current_Hero.MIN_INERTIAL_FACTOR;

		// inertial_factor restarts from the hero. Vertical inertia starts at -level_velocity, so
		// the first fall is about twice level_velocity, until the first frame's update_me_inertial
		// clamps it at INERTIAL_Y_MIN (-40).
		inertial_factor = current_Hero.start_inertial_factor;

		// spostare nel livello
		me_y_inertial = -level_velocity;
		me_x_inertial = 0;

		update_labels();

	}

	/**
	 * Starts the level music and start sound and switches to playing; the loop picks this up on
	 * its next tick.
	 */
	public void play_game() {
		// layout impostato , inizio gioco

		playEffect(bk_player, level_background_sound, true);

		timer_count_lastgesture = 0;

		playEffect(fx_player_01, PREDEFINED_LEVEL_START_SOUND, false);
		// The loop's physics branch runs only from here on.
		game_state = GAME_STATE_IS_PLAYING;

		// mostro stop pause
		imageViewPause.setVisibility(android.view.View.VISIBLE);
	}

	// ------------------------------UPDATE LABEL ------------------------------

	public void update_labels() {
		// Refreshes every bar and label from the current fields.
		update_barPower();
		update_barDeep();
		update_barSpins();
		update_zoos();
		update_sexScore();

	}

	/**
	 * Redraws all five life icons and starts or stops the menu animations by game state.
	 */
	public void update_zoos() {
		// visualizza le vite e disegna il nuovo stato vite
		// per non avere problemi basta disegnare SEMPRE tutte le vite
		for (int i = 0; i < MAX_ZOOS; i++) {
			// Slot i shows a live icon when more than i lives remain; with 2 lives, slots 0 and 1
			// are live.
			if (zoos_left > i) {
				imageViewLife[i].setImageDrawable(draw_sperm_life);
			} else {
				imageViewLife[i].setImageDrawable(draw_sperm_dead);
			}
			// anima se lo stato e' finito in gameover
			if (game_state == GAME_STATE_IS_FREETIME) {
				imageViewLife[i].startAnimation(lifeanimations[i]);
			} else {
				imageViewLife[i].clearAnimation();
			}
		}

		// Outside a game, the help button is animated during the first runs and the shirt button
		// after that.
		if (game_state == GAME_STATE_IS_FREETIME) {

			// nelle prime partite anima l'aiuto
			if (pref_fewfirsttimes < PREDEFINED_MAX_FEW_FIRST_TIME) {
				TextBarHelp.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.fewfirsthelp));
			} else {
				TextBarTshirt.startAnimation(anim_tshirt);
			}
		} else {
			TextBarTshirt.clearAnimation();
			TextBarHelp.clearAnimation();

		}

	}

	/**
	 * Shows the score truncated toward zero.
	 */
	public void update_sexScore() {

		textSexScore.setText("" + (long) sex_score);

	}

	/**
	 * Updates the bar and, while playing, switches the looping background sound by power band;
	 * with the thresholds 33 and 10, power 25 plays the LOW sound and power 8 the MIN sound.
	 */
	public void update_barPower() {

		barPower.setProgress(current_power);

		// Outside play only the bar changes.
		if (game_state == GAME_STATE_IS_PLAYING) {

			// The lowest band is tested first so power at or below 10 never picks the LOW sound.
			if (current_power <= SOGLIA_SOUND_POWER_MIN) {
				// potenza minima: battito cardiaco
				if (current_level_background_sound.equals(PREDEFINED_LEVEL_BACKGROUND_SOUND_ON_POWER_MIN) == false) {
					current_level_background_sound = PREDEFINED_LEVEL_BACKGROUND_SOUND_ON_POWER_MIN;
					playEffect(bk_player, current_level_background_sound, true);
				}
			} else if (current_power <= SOGLIA_SOUND_POWER_LOW) {
				// potenza bassa: battito accelerato
				if (current_level_background_sound.equals(PREDEFINED_LEVEL_BACKGROUND_SOUND_ON_POWER_LOW) == false) {
					current_level_background_sound = PREDEFINED_LEVEL_BACKGROUND_SOUND_ON_POWER_LOW;
					playEffect(bk_player, current_level_background_sound, true);

				}

			} else {
				// ritmo normale: musica del livello
				if (current_level_background_sound.equals(level_background_sound) == false) {
					current_level_background_sound = level_background_sound;
					playEffect(bk_player, current_level_background_sound, true);

				}

			}
		}

	}

	public void update_barSpins() {
		update_barVspin();
		update_barHspin();
	}

	/**
	 * Vertical inertia 150 or -150 both show as 1500 of the 2000 range.
	 */
	public void update_barVspin() {
		barVspin.setProgress((int) Math.abs(me_y_inertial * 10));
	}

	/**
	 * Horizontal inertia shown the same way as the vertical one.
	 */
	public void update_barHspin() {
		barHspin.setProgress((int) Math.abs(me_x_inertial * 10));
	}

	/**
	 * level_currentpoint is negative or zero, so the progress grows as the level scrolls.
	 */
	public void update_barDeep() {
		barDeep.setProgress((int) -level_currentpoint);

	}

	// -------------------------PREFERENZE & SALVATAGGI ------------------------

	public String readLevel(String namelevel) {

		/*
		 * read tutti i livelli
		 */
		String level_text = "";

		// Returns an empty string on failure, which makes caricaLivello's JSON parse fail and
		// return false.
		try {

			level_text = readFileFromAssets(namelevel);

			if (level_text.contentEquals("")) {
				Log.e("readLevel", "not in assets");
			}
		} catch (Exception e) {
			Log.e("readLevel()", "name=" + namelevel + ",e=" + e.toString());
		}
		return level_text;
	}

	/**
	 * Reads a whole asset into a string, or returns an empty string if the asset cannot be read.
	 */
	public String readFileFromAssets(String key_text) {
		String result_text = "";
		try {
			/* Read the full txt file into a string */
			// open the file for reading
			InputStream is = getAssets().open(key_text);
			// get the size of the file
			int size = is.available();

			// read the entire file into a byte array
			byte[] buffer = new byte[size];
			// The buffer is sized from available() and filled by one read; the bytes decode with
			// the platform default charset.
			is.read(buffer);
			// close the file
			is.close();

			result_text = new String(buffer);

		} catch (Exception e) {
			Log.e("readFileFromAssets()", "reading '" + key_text.toUpperCase()
					+ "'");

		}
		return result_text;

	}

	// ON MENU

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu and installs a layout factory that styles icon menu items.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.gomenu, menu);

		// gestione del layout ed in particolare dei colori del menu
		LayoutInflater.Factory lif = new LayoutInflater.Factory() {

			// Matches the icon menu item view by class name; other views return null so the
			// default inflation handles them.
			@Override
			public View onCreateView(String name, Context context,
					AttributeSet attrs) {
				// seleziono solo gli oggetti che mi interessano
				if (name
						.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
					try {

						LayoutInflater f = getLayoutInflater();
						final View view = f.createView(name, null, attrs);

						// The style change is posted so it applies after the framework has
						// finished setting the view up.
						new Handler().post(new Runnable() {
							public void run() {
								// sfondo della casella
								view.setBackgroundResource(R.drawable.bk_menu);

								// modificare il colore testo
								final TextView v = ((TextView) view);
								v.setTextColor(Color.RED);
							}
						});
						return (view);

					} catch (InflateException e) {
					} catch (ClassNotFoundException e) {
					}
				}

				return (null);
			}

		};

		// Applies to views the activity's inflater creates after this call.
		getLayoutInflater().setFactory(lif);

		return true;
	}

	/**
	 * Menu items are shown as inflated, in any game state.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return true;
	}

	/**
	 * Menu counterpart of the button bar; screens that leave the game pause it first when playing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent ip;
		Intent ih;
		Intent is;

		switch (item.getItemId()) {
		case R.id.menuNewGame:

			specialBall(getString(R.string.newsexball));
			test(start_zoos, from_test_level_number, 0);

			break;

		case R.id.menuTraining:

			specialBall(getString(R.string.trainingball));
			test(1, 0, 0);

			break;

		// Saving is offered only past level 1.
		case R.id.menuSave:

			if (current_level > 1) {
				saveGame();
			} else {
				toastMessage(getString(R.string.message_nosave));
			}

			break;

		case R.id.menuLoad:
			loadGame();
			break;

		case R.id.menuHiscore:

			if (game_state == GAME_STATE_IS_PLAYING) {
				goInPause(false);
			}
			ih = new Intent(this, hellOfFameListActivity.class);
			startActivityForResult(ih, ACTIVITY_HELLOFFAME);

			break;

		case R.id.menuInfo:

			if (game_state == GAME_STATE_IS_PLAYING) {
				goInPause(false);
			}
			is = new Intent(this, IntroActivity.class);
			startActivityForResult(is, ACTIVITY_INFO);

			break;

		case R.id.menuPreferences:

			if (game_state == GAME_STATE_IS_PLAYING) {
				goInPause(false);
			}
			ip = new Intent(this, PreferencesActivityScreen.class);
			startActivityForResult(ip, ACTIVITY_PREFERENCES);
			break;

		}

		// The default handling still runs after each case.
		return super.onOptionsItemSelected(item);
	}

	// ------------------------------------------------------------------------------------

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Every touch goes to the gesture detector first, then on to normal dispatch, so swipes
		// work anywhere while views still receive clicks.
		gestureDetector.onTouchEvent(e);
		return super.dispatchTouchEvent(e);
	}

	/**
	 * Return values here are ignored, since dispatchTouchEvent discards the detector's result.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Flings are not used; only onScroll drives movement.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Asks the server, with the device country, whether to use the adult-mode exit; the expected
	 * reply is a "response" array whose first object has an integer "ok".
	 */
	private void send_async_useadultmoda() {

		// Captured by the runnable below, which runs on a new thread.
		Part[] parts = { new StringPart("country", Locale.getDefault().getCountry()) };

		/*
		 * Post to server result
		 */

		Runnable r = new Runnable() {
			public void run() {

				try {
					// Blocks this worker thread for at most the 5-second connect timeout plus the
					// transfer.
					JSONObject json = getJSONfromURL(
							URL_REQUEST_USEADULTMODA, parts, 5000);
					Log.i("ADULTMODA", "response:" + json.toString());
					JSONArray array_data = json.getJSONArray("response");
					JSONObject o = array_data.getJSONObject(0);
					// On any failure, including a null reply, the exception is caught and
					// useadultmoda keeps its previous value.
					useadultmoda=o.optInt("ok", 0)==1?true:false;

				} catch (Exception e1) {

					Log.e("ADULTMODA", "errore:" + e1.toString());

				}

			}

		};
		new Thread(r).start();

	}


	/**
	 * Fetches the merchandising link for the device country, then after 10 seconds shows the shirt
	 * button if a link has arrived.
	 */
	private void send_async_merchandising() {

		Part[] parts = { new StringPart("country", Locale.getDefault().getCountry()) };

		/*
		 * Post to server result
		 */

		Runnable r = new Runnable() {
			public void run() {

				try {
					JSONObject json = getJSONfromURL(
							URL_REQUEST_DYNAMIC_URLMERCHANDISING, parts, 5000);
					Log.i("SENDSTAT", "response:" + json.toString());
					JSONArray array_data = json.getJSONArray("response");
					JSONObject o = array_data.getJSONObject(0);
					// An absent "url" leaves the field empty.
					URL_DYNAMIC_URLMERCHANDISING=o.optString("url", "");

				} catch (Exception e1) {

					Log.e("STATS", "errore:" + e1.toString());

				}

			}

		};
		// The request and the 10-second check run independently; a reply arriving later than the
		// check never shows the button.
		new Thread(r).start();

		// NON FARE COMPARIRE ORA MA DOPO QUALCHE SECONDO
		Handler myHandler = new Handler();
		final Runnable myRunnable = new Runnable() {
		  public void run() {
		    // Runs on the thread that created myHandler, so the view change happens there.
		    if (!URL_DYNAMIC_URLMERCHANDISING.equals("")) {
		    	try {
		    		TextBarTshirt.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					Log.e("merchandising", e.toString());
				}

		    }
		  }
		};

		// wait 10 seconds, then run on the UI thread
		Timer myTimer = new Timer();
		// Timer runs on its own thread, which only posts to the handler.
		myTimer.schedule(new TimerTask() {
		  public void run() {
		    myHandler.post(myRunnable);
		  }
		}, 10000);

	}

	/**
	 * Posts the device country to record a visit to the shirt link; the reply is only logged.
	 */
	private void send_async_access_tshirt() {

		Part[] parts = { new StringPart("country", Locale.getDefault().getCountry()) };

		/*
		 * Post to server result
		 */

		Runnable r = new Runnable() {
			public void run() {

				try {
					JSONObject json = getJSONfromURL(
							URL_REMOTE_INSERTSTATTSHIRT, parts, 3000);
					Log.i("SENDSTAT", "response:" + json.toString());

				} catch (Exception e1) {

					Log.e("STATS", "errore:" + e1.toString());

				}

			}
		};
		new Thread(r).start();

	}

	/**
	 * Sends parts as a multipart POST with Commons HttpClient, the timeout applying to connecting
	 * only. Returns the parsed object, or null when the connection or the JSON parse fails. It
	 * blocks, so callers run it off the main thread.
	 */
	static public JSONObject getJSONfromURL(String url,
			Part[] parts,
			int timeout) {
		JSONObject json = null;

		// http post
		PostMethod httppost=null;
		try {

			// Multipart parts are sent as the request body.
			httppost = new PostMethod(url);

			httppost.setRequestEntity(new MultipartRequestEntity(
					parts, httppost.getParams()));

			// Making HTTP request
			HttpClient httpclient = new HttpClient();
			// Only the connection timeout is set here.
			httpclient.getHttpConnectionManager().
	        getParams().
	        setConnectionTimeout(timeout);

			httpclient.executeMethod(httppost);

			// The body is read before the connection is released back.
			String result = httppost.getResponseBodyAsString();
			httppost.releaseConnection();

			Log.i("RESTITUITO", "result=" + result);

			try {
				// A non-JSON reply leaves json null, which callers see as failure.
				json = new JSONObject(result);

			} catch (JSONException e) {
				Log.e("getJSON", "Error parsing data " + e.toString());
			}

		} catch (Exception e) {
			Log.e("getJSON", "Error in http connection " + e.toString());
			httppost.releaseConnection();

		}

		// null on any error.
		return json;
	}

	public void saveInHell() {
		// alert data
		final long totalScore = (long) sex_score;
		// Values captured now, so the posted score and level match the moment game_over ran.
		final int thisLevel = current_level;

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// Not cancelable: only the two buttons close it.
		alert.setCancelable(false);
		alert.setTitle(getString(R.string.saveTitle));

		// get Layout
		LayoutInflater inflater = getLayoutInflater();
		View lay = inflater.inflate(R.layout.saveinhell, (ViewGroup)
		findViewById(R.id.saveinhell_root), false);
		final EditText nametosave = (EditText) lay.findViewById(R.id.nameToSave);

		nametosave.setTypeface(typeface, Typeface.NORMAL);

		// Nation spinner from the dialog layout.
		final Spinner spinnerNation = (Spinner) lay.findViewById(R.id.spinnerNation);

		// se non e' selezionata una nazione, Italy in automatico
		if (spinnerNation.getSelectedItemPosition() <= 1) {
			// Positions 0 and 1 count as no choice, so the adapter's position of "Italy" is
			// selected; getPosition gives -1 if the adapter does not hold it.
			String myString = "Italy";
			ArrayAdapter myAdap = (ArrayAdapter) spinnerNation.getAdapter();
			int spinnerPosition = myAdap.getPosition(myString);
			spinnerNation.setSelection(spinnerPosition);
		}

		alert.setView(lay);

		alert.setPositiveButton(getString(R.string.buttonSaveme),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// Name rules: upper case, trimmed, cut to 14 characters, then anything but
						// letters, digits and spaces removed, so "jo-hn smith the third" becomes
						// "JOHN SMITH TH"; an empty entry becomes the resource word for unknown.
						String insertedName = nametosave.getText().toString().toUpperCase().trim();

						if (insertedName.contentEquals("")) {
							insertedName = getString(R.string.unknow);
						} else if (insertedName.length() > 14) {
							insertedName = insertedName.substring(0, 14);
						}
						// Filtering after the cut can leave fewer than 14 characters, or none.
						insertedName = insertedName.replaceAll("[^A-Za-z0-9 ]",
								"");

						playEffect(fx_player_01, PREDEFINED_SAVERECORD_SOUND, false);

						final String name = insertedName;
						// Looked up by spinner position in the string array, so its order must
						// match the spinner's entries.
						final String nation = getResources().getStringArray(R.array.instruments)[spinnerNation.getSelectedItemPosition()];
						dialog.dismiss();

						// the post runs off the UI thread; its position comes back to it
						new Thread(new Runnable() {
							public void run() {
								// ps is 0 on any failure, and then no popup is shown.
								final int ps = sendScoreToHell(totalScore, thisLevel,
										name,
										versionName + "." + versionNumber, nation);
								runOnUiThread(new Runnable() {
									public void run() {
										// no popup once this screen is destroyed
										if (ps > 0 && !isDestroyed()) {

											try {

												createPopUpSaved(ps+ " " + getString(R.string.thethman), 12,
														Color.YELLOW, 0, 300, 200, 200,
														Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gov,
														3000, draw_broken, 200);

											} catch (NumberFormatException e) {

											}

										}
									}
								});
							}
						}).start();

					}
				});

		// Closing without saving discards the score.
		alert.setNegativeButton(getString(R.string.buttonForgetme),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

		alert.create();

		alert.show();

	}

	/**
	 * invia il punteggio totale al server e ne restituisce la posizione
	 * @param totalscore
	 * @param thislevel
	 * @return position (0 se sconosciuta o in caso di errore)
	 */
	public int sendScoreToHell(long totalscore,
			int thislevel, String insertedName, String version,
			String nation) {

		// Stays 0 unless the reply parses.
		int result=0;
		try {

			Part[] parts = { 
					new StringPart("score", "" + Long.toString(totalscore)),
					new StringPart("name", insertedName),
					new StringPart("level", Integer.toString(thislevel)),
					new StringPart("version", version),
					new StringPart("nation", nation)
					};
			/*
			 * Post to server result
			 */

			JSONObject json = getJSONfromURL(URL_SAVE_IN_HELL, parts, 10000);
			// Expected reply: a "response" array whose first object holds the rank in "value".
			JSONArray array_data = json.getJSONArray("response");
			JSONObject o = array_data.getJSONObject(0);

			// optInt gives 0 when "value" is missing or not numeric.
			result =o.optInt("value");

		} catch (Exception e) 
		{
			}

		// Any exception, including a null reply, is swallowed and 0 returned.
		return result;

	}

	/**
	 * Uses whichever of the two fx players is idle, the first preferred; if both are busy the
	 * sound is dropped.
	 */
	public void playFX(String fx_sound,boolean wl){
	if (!fx_player_01.isPlaying()) {
		playEffect(fx_player_01,fx_sound,wl);
	}else
		if (!fx_player_02.isPlaying()) {
			playEffect(fx_player_02,fx_sound,wl);
		}
	
	
		
	}
	
	/**
	 * Turns drag movement into inertia while playing, counts swipes and plays optional movement
	 * sounds.
	 */
	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2,float distanceX, float distanceY) {
		
		// 1 = game in progress
		if (game_state == GAME_STATE_IS_PLAYING) {

			// Deltas compare the down event with the current one, so once a drag has passed a
			// threshold every further scroll event of that drag adds inertia again.
			float delta_x = event1.getX() - event2.getX();
			float delta_y = event1.getY() - event2.getY();
			boolean isGesture = false;
	    	int VD=0;
			// Dragging right makes delta_x negative and adds to horizontal inertia; with gain 2.5
			// and factor 2 each event adds 5.
			if (Math.abs(delta_x) >= SOGLIA_INTENZIONE_MOVIMENTO_ORIZZONTALE) {
				isGesture = true;
				if (delta_x < 0) {
					me_x_inertial += INERTIAL_X_ADD_PER_MOVE*inertial_factor;
				} else {
					me_x_inertial -= (INERTIAL_X_ADD_PER_MOVE*inertial_factor);
				}
			}

			// Dragging up makes delta_y positive and raises vertical inertia, which lifts the
			// player.
			if (Math.abs(delta_y) >= SOGLIA_INTENZIONE_MOVIMENTO_VERTICALE) {
				isGesture = true;
				if (delta_y < 0) {
					me_y_inertial -= INERTIAL_Y_ADD_PER_MOVE*inertial_factor;
					VD=-1;
				} else {
					me_y_inertial += INERTIAL_Y_ADD_PER_MOVE*inertial_factor;
					VD=1;
				}
			}
			
			// Each scroll event past a threshold counts, so one long drag adds many spins.
			if (isGesture) {
				timer_count_lastgesture = 0;
				spins_made++;
		    	spins_lenght+=Math.abs(distanceX)+Math.abs(distanceY);
			}
					
			 // Horizontal-only drags, and events below both thresholds, choose the sigh; any
			 // vertical push picks one of four random sounds.
			 if (pref_movingsound) {
				String moving_sound="";
		    	// Sounds use the two moving players the same way playFX uses the fx players.
		    	if(VD!=0){
		    		moving_sound="f_mmh_0"+(int)(Math.random()*4+1)+".mp3";
		    	}else{
		    		if(VD==0)
		    		moving_sound="sigh_female.mp3";
		    	}
		    	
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
	

	




	/**
	 * Loads the preference mirrors, stores them back, sets the measure unit and applies the chosen
	 * look.
	 */
	public void getMyPreferences() {
		
		// Values are read from the default shared preferences, with each field's current value as
		// the fallback, and written back to the same store.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	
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


		// ratio_unit and measure_unit are set only here, so level_done, update_endpoint and the
		// distance popup depend on this having run.
		ratio_unit = pref_unit ? ratio_inch : ratio_cm;
		measure_unit=pref_unit ? getString(R.string.unitInch) : getString(R.string.unitCm);
		    

 
		// Any exception inside the try, such as a view not yet bound, ends the method silently.
		vintageappareance();
			

		}catch(Exception e){
		};
		
		
		
	}

	
	/**
	 * Swaps fonts, label texts and drawables between the vintage and normal looks, then redraws
	 * lives and bars.
	 */
	private void vintageappareance() {
		
		
		
		// Style id and typeface are chosen once: the vintage look pairs with the first font asset,
		// the normal one with the second.
		int mystyle=pref_vintage ? R.style.vintageLookText : R.style.normalLookText;
		Typeface ty=pref_vintage ? typeface : typeface_predef;
		
		
		// Bounds of the current progress drawables, taken before the drawables are replaced.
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
			// Life icons are replaced too; update_zoos below redraws them.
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

		// Redraws the life icons with the new drawables.
		update_zoos();
		
		// restore the bar bounds and nudge the progress so the new drawable is redrawn
		barPower.getProgressDrawable().setBounds(bounds_power);
		barPower.setProgress(barPower.getProgress()+1);
		barPower.setProgress(barPower.getProgress()-1);

		barVspin.getProgressDrawable().setBounds(bounds_vspin);
		barHspin.getProgressDrawable().setBounds(bounds_hspin);
		
		update_barPower();
	}
	


	/**
	 * Each call commits one key synchronously to the default preferences.
	 */
	private void SaveBooleanPreferences(String voce,boolean pref) {
		
		// Each call commits synchronously to the default preferences that getMyPreferences reads,
		// and the boolean result of commit is ignored.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(voce, pref);
		editor.commit();
		
	}
	
	/**
	 * Same as SaveBooleanPreferences for an int value.
	 */
	private void SaveIntegerPreferences(String voce,int pref) {
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(voce, pref);
		editor.commit();
		
	}
	


	/**
	 * Rebuilds the field every frame: all children are removed, then player, badge, tail and
	 * visible targets are re-added in that order, so later views draw on top.
	 */
	public void draw_targets() {

		rl.removeAllViews();
		rl.clearDisappearingChildren();
		
		// The player is placed at its rounded-down position.
		params = new RelativeLayout.LayoutParams(me_w, me_h);
		params.leftMargin = (int) me_x;
		params.topMargin = (int) me_y;
		rl.addView(image_me, params);

		
		
		params = new RelativeLayout.LayoutParams(32, 32);
		// Badge centred on the player: with me_w 50, its left is me_x + 9.
		params.leftMargin = (int) (me_x+(me_w-32)/2);
		params.topMargin = (int) (me_y+(me_h-32)/2);
		
		// While immortal the immortality badge replaces the avatar.
		if(me_state==ME_STATE_IMMORTAL){
		   rl.addView(imageHULK, params);
		}else{
			// The special hero and the avatar trick show the hero's own image.
			if(avatar_trick || current_hero_index==INDEX_OF_ROKKO_HERO){
				rl.addView(current_Hero.imageview,params);
			}else{
				rl.addView(imageMyDNA,params);
			}
			
		}
		
		
		// Tail frames cycle 0 to 3 and wrap.
		frame_me++;
		if(frame_me>=draw_my_coda.length){
			frame_me=0;
		}
		my_coda.setImageDrawable(draw_my_coda[frame_me]);
		
		params = new RelativeLayout.LayoutParams(30, 30);
		params.leftMargin = (int) (me_x+(me_w-30)/2);
		// The tail overlaps the sprite's last 2 pixels.
		params.topMargin = (int) (me_y+me_h-2);
		rl.addView(my_coda,params);
				
		
		// Iterates every target, including parked ones; invisible targets are never added.
		Iterator<Map.Entry<Integer, Target>> it = targets_map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Target> pairs = it.next();
			Target t = pairs.getValue();

			// only targets inside the visible area are added
			if ( -t.y + t.h >= 0 && -t.y <= rl.getHeight()
				&& t.visible ) {
				
				// Screen coordinates: left = x and top = -y, so a target with y = -100 has its top
				// at 100.
				params = new RelativeLayout.LayoutParams(t.w, t.h);
				params.leftMargin = (int) (t.x);
				params.topMargin = (int) (-t.y);
				
				
				rl.addView(t.imageview, params);
				
				
			}
		}

		// Requests a new layout pass for the rebuilt children.
		rl.forceLayout();

	}



	
	
	

	
	/**
	 * Parses the asset "<level>.dat" into the level statics and a fresh targets_map, and returns
	 * true on success or false on any exception. Modes 2 and 3 return early, leaving the dialog or
	 * generation to startlevel.
	 */
	public boolean caricaLivello(String level) {

		int i = 0;
		String TAG="caricaLivello()";
		Log.i(TAG,"caricaLivello: "+level);
		
		
		// Each load starts in the normal state.
		me_state=ME_STATE_NORMAL;

		
		// A new map for each load, so previous targets vanish; ids restart at 0 and
		// insertNewTarget continues from the map size.
		targets_map = new HashMap<Integer, Target>();
		
		
		// Width used below to convert percentage x values.
		field_width = rl.getWidth();
		
		start_x = field_width/2;
		start_y = rl.getHeight()/2;

		
		try {

			// Expected shape: an object with a "level" array, whose first entry holds the
			// settings, and a "targets" array.
			JSONObject json = new JSONObject( readLevel(level+".dat"));
			
			
			JSONArray levels = json.getJSONArray("level");
			JSONObject e =levels.getJSONObject(0);
			level_rebounds_tricky=0;
			level_name = e.optString("level_name", PREDEFINED_LEVEL_NAME);
			level_description = e.optString("level_description",PREDEFINED_LEVEL_DESCRIPTION);
			level_difficulty = e.optInt("level_difficulty", PREDEFINED_LEVEL_DIFFICULTY);
			level_avatar_image = e.optString("level_avatar_image", PREDEFINED_LEVEL_AVATAR_IMAGE);
			// Empty when the level has no adult image.
			level_adults_image = e.optString("level_adults_image", "");

			// With no default, optDouble gives NaN when the key is missing.
			level_velocity = e.optDouble("level_velocity");
			level_endpoint=0;
			level_pills_collectable=0;
			
			level_background_image = e.optString("level_background_image", "");
			
			// The adult image replaces the normal background when that preference is on and the
			// level has one.
			if (pref_adultbackgroundimage && !level_adults_image.equals("")) {
				level_background_image = level_adults_image;
			}
			
			Log.e("backimage",level_background_image);


			// The level's own sound is used only with the adult-sound preference on or on the
			// twins level; otherwise the default plays.
			level_background_sound=(!pref_adultbackgroundsound && current_level!=PREDEFINED_TWINS_LEVEL )?PREDEFINED_LEVEL_BACKGROUND_SOUND :e.optString("level_background_sound", PREDEFINED_LEVEL_BACKGROUND_SOUND);
			current_level_background_sound=level_background_sound;
			
			
			Log.e("backsound",current_level_background_sound );

			

			// A hero forced by the level, given as an id_ref.
			level_obliged_hero=e.optInt("level_obliged_hero",PREDEFINED_NOT_OBLIGED_HERO);
			if(level_obliged_hero>=0){
				int hero_real_index=-1;
				// The search only confirms that some hero carries that id_ref; current_hero_index
				// then takes the id_ref value itself as the slot.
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
				// Missing kindof defaults to 0.
				int kindof=et.optInt("kindof");
				String description = et.optString("description");
				// x is a percentage of the field width
				int x =et.optInt("x");
				// Only values above 100 are clamped; negative values pass through.
				if(x>100){
					x=100;
				}
				// x is a percentage of the field width: with a width of 720 and x = 50, x becomes
				// 360. Values above 100 are clamped, but negative values are not.
				x=x*field_width/100;

				// Level-space y; larger values arrive later.
				int y = et.optInt("y");
				
				// Any field missing from the target falls back to the prototype at index kindof.
				int w = et.optInt("w",predefined_targets[kindof].w);
				int h = et.optInt("h",predefined_targets[kindof].h);

				double v = et.optDouble("v",predefined_targets[kindof].v);
				double vh = et.optDouble("vh",predefined_targets[kindof].vh);

				long score = et.optLong("score",predefined_targets[kindof].score);
				String image = et.optString("image",predefined_targets[kindof].image);
				String sound = et.optString("sound",predefined_targets[kindof].sound);
				boolean touchable = et.optBoolean("touchable",predefined_targets[kindof].touchable);
				boolean destroyable = et.optBoolean("destroyable",predefined_targets[kindof].destroyable);
				boolean visible = et.optBoolean("visible",predefined_targets[kindof].visible);
				long vibrazione = et.optLong("vibrazione",predefined_targets[kindof].vibrazione);
				
				// The move kind is read from the short key "m".
				int movekind=et.optInt("m",predefined_targets[kindof].movekind);
				
				
				// The target id is its index in the file, which is also its map key.
				Target target= new Target(i,x,y,
									w,h,
									v,vh,
									kindof,score,description,
									image,sound,
									touchable,destroyable,visible,movekind,vibrazione);
				
                
				Log.i("t","v="+v+","+target.v);
				
				
				// Each target may push the end point further.
				update_endpoint(y);
				// kind 4 = collectable pill
				if(kindof==KIND_OF_POINTS_ADD){
					level_pills_collectable++;
				}
				
				// Loads the image with full opacity.
				load_image_of_target(target); 
				targets_map.put(i,target);
				
				
			}
			
	
			// Name-layout settings, each with its default.
			level_withname = e.optInt("level_withname",0);
			level_withname_w = e.optInt("level_withname_w", small_d);
			level_withname_v = e.optDouble("level_withname_v", 0);
			level_withname_string = e.optString("level_withname_string", level_name).toUpperCase();
			
			level_withname_total_hight = e.optInt("level_withname_total_hight",PREDEFINED_TOTAL_HIGHT);
			level_withname_p_enemies  = e.optInt("level_withname_p_enemies",PREDEFINED_P_ENEMIES);
			level_withname_row_interval = e.optInt("level_withname_row_interval",PREDEFINED_ROW_INTERVAL);
			level_withname_escaping = e.optInt("level_withname_escaping",PREDEFINED_NOMOVE);
			level_withname_fixed_dimension = e.optInt("level_withname_fixed_dimension",PREDEFINED_NOFIXED);

			
			// level "0" gets random settings and a random hero
			if(level.equals("0")){
			// Random ranges: height 700 to 1200 in steps of 100, enemies 15 to 34 percent, rows 20
			// to 49 apart, letter speed 5 to 25, level speed 10 to 29.
			level_withname_total_hight = (int)(Math.random()*6+7)*100;
			level_withname_p_enemies = (int)(Math.random()*20)+15;
			level_withname_row_interval = (int)(Math.random()*30)+20;
			level_withname_v = 5+Math.random()*20;		
			level_velocity = (int)(Math.random()*20)+10;

			
			// Starts at a forbidden slot so the loop draws at least once, repeating until neither
			// special slot comes up.
			level_obliged_hero=INDEX_OF_YOU_HERO;
			while(level_obliged_hero==INDEX_OF_ROKKO_HERO || level_obliged_hero==INDEX_OF_YOU_HERO){
				level_obliged_hero = (int)(Math.random()*heroes.length);
			}
			current_hero_index=level_obliged_hero;
			
			}
			
		
			
			// Mode 1 spells the name now; failures inside caricaNome are logged and the level
			// still loads.
			if(level_withname==1){
				try {
					caricaNome(level_withname_string,level_withname_w,level_withname_v,(level_withname_escaping==PREDEFINED_ESCAPING),false,0,0);
						
					
				} catch (Exception  e2) {
					Log.e("caricaNome",e2.toString());
				}
				
			}else if(level_withname==2){
					// Modes 2 and 3 return before logging the count; startlevel continues them.
					return true;
			}else if(level_withname==3){
				return true;
			}
			
			
			
			Log.i(TAG, "targets: "+targets_map.size());
			return true;

		} catch (Exception e) {
			// i tells which target failed when parsing stopped inside the targets loop.
			Log.e("caricaLivello()", "Error parsing data ("+i+") "+ e.toString());
			

		}
		// Reached only after an exception.
		return false;
	}
	
	/**
	 * Asks for a name in a non-cancelable dialog, then spells it in targets with extra life-loss
	 * targets, forces the special hero and opens the level description.
	 */
	public  void itsTimeForRokko(final String proposedName, final int w, final double v)
	{
		playEffect(fx_player_01, PREDEFINED_ITSTIMEFORROKKO_INSERT_SOUND, false);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setCancelable(false);
		alert.setTitle(getString(R.string.level_extra));
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without attaching, since the dialog takes the view.
		View lay = inflater.inflate(R.layout.timeforrokko,(ViewGroup) findViewById(R.id.timeforrokko_root), false);
		TextView rokkodes = (TextView) lay.findViewById(R.id.textViewRokkoDescription);
		rokkodes.setText(getString(R.string.itstimeforRokkoDescription) + ((level_withname_escaping == PREDEFINED_ESCAPING) ? getString(R.string.pillsecape) : ""));
		final EditText nameofthegirlfriend = (EditText) lay.findViewById(R.id.nameOfGirlfriend);
		nameofthegirlfriend.setTypeface(typeface,Typeface.NORMAL);
		nameofthegirlfriend.setText(proposedName);
		alert.setView(lay);

		alert.setPositiveButton(getString(R.string.buttonhername), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Name rules: upper case and trimmed, cut to 6 characters, then only A to Z and
				// digits kept; fewer than 3 left falls back to proposedName. "ab-cdefg" becomes
				// "AB-CDE", then "ABCDE".
				String insertedName = nameofthegirlfriend.getText().toString().toUpperCase().trim();
				if (insertedName.contentEquals("")) insertedName =  proposedName; else
					if (insertedName.length() > 6) insertedName =  insertedName.substring(0, 6); 
				insertedName = insertedName.replaceAll("[^A-Z0-9]", "");
				// The fallback name is used as given, without the filter.
				if (insertedName.length() <3) insertedName = proposedName;
				nameofthegirlfriend.setText(insertedName);
				playEffect(fx_player_01, PREDEFINED_ITSTIMEFORROKKO_OK_SOUND, false);
				// Letter targets of size w; every fourth row also gets a kind 0 target twice as
				// wide, 30 units faster.
				caricaNome(insertedName, w, v, 
						(level_withname_escaping == PREDEFINED_ESCAPING),
						true, w*2, 30);
				// The name level is always played with the special hero at difficulty 6.
				level_difficulty        = 6;
				level_obliged_hero   = INDEX_OF_ROKKO_HERO;
				current_hero_index   = level_obliged_hero;
				level_name         = insertedName;
				dialog.dismiss();
				// The description activity leads on to goInTheGame.
				startDescriptionActivity();
			}
		});

		alert.create();
		alert.show();
	}
	
	/**
	 * Adds the finish image as a full-width, 300 px tall, faint target just past the level end,
	 * then extends the end point so the player meets it.
	 */
	public void newadd_lasttarget()
	{		
		
		// The finish image drifts so its total speed stays 30 when the level is slower: velocity
		// 20 gives v 10, and from 30 up it gets 0.
		double last_target_v = 30;
		if (level_velocity > last_target_v) last_target_v = 0; else
			last_target_v = last_target_v - level_velocity; 
		
		// With level_endpoint -1000 it lands at y 1150.
		insertNewTarget(0, -(int)level_endpoint+150, rl.getWidth(), 300, 
				last_target_v, 00, KIND_OF_ENDOFLEVEL, 0, 
				current_Hero.el_image, "",false, false, true,60,0,800);		
		
		// y + 150 = -level_endpoint + 350, so the end moves 350 further, from -1000 to -1350.
		update_endpoint(-level_endpoint+200);
	}
	
	/**
	 * Keeps the most negative -(y + 150): y 1000 gives -1150, which replaces -800 but not -1200.
	 */
	public void update_endpoint(double y)
	{	
		// The offset makes the end point lie beyond the target itself.
		y = y+PREDEFINED_DELTA_Y_ENDPOINT;
		if (-y<level_endpoint) 
		{	
			level_endpoint = -y;
			// level_unit and level_stream are recomputed only when the end point changes.
			level_unit     = (int)(level_endpoint/ratio_unit);
			level_stream   = level_velocity/ (ratio_unit);
			Log.i("new endpoint", "end=" + Math.abs(level_endpoint));
		}
	}		
	
	/**
	 * Generates a random layout without the maniac option.
	 */
	public  void caricaRandom(double v, int total_hight, int row_interval, int p_enemies)
	{
		caricaRandom(v, total_hight, row_interval, p_enemies, 0);
	}
	
	/**
	 * Fills rows from y 0 up to total_hight with one or two random targets each, picking enemy or
	 * friend kinds and move kinds by fixed percentage tables, then opens the level description.
	 */
	public  void caricaRandom(double v, int total_hight, int row_interval, int p_enemies, int maniac)
	{

		Log.e("RANDOM", "ENTRATO NELLA PROCEDURA: " + total_hight + "," + row_interval + "," + p_enemies );
		
		Target t = null;
		int current_row = 0;
		
		int targets_tot = 0;
		int targets_enemies_tot = 0;
		int targets_friends_tot = 0;
		
		int zoos_k = 0;
		// Rows advance by row_interval; a value of 0 or less never ends the loop.
		for (int target_y=0; target_y<total_hight; target_y=target_y+row_interval) 
		{
			
			Log.e("RANDOM", "* IN INSERIMENTO RIGA:" + current_row);

			// One or two targets per row, with equal chance.
			int how_many_for_row = (int)(Math.random()*2)+1; //al più 2 per riga
			Log.e("RANDOM", "QUESTA RIGA CONTERRA': " + how_many_for_row);
			for (int gx=0; gx<how_many_for_row;gx++)
			{
				
				targets_tot++;
				
				Log.e("RANDOM", "--> INSERISCO TARGET: " + targets_tot);
						
				//amico o nemico?
				double p = Math.random()*100;
				Log.e("RANDOM", "p = " + p);				
				
				boolean is_a_friend;
				int fraction_p;
				
				// p in [0, 100), so p_enemies 50 makes about half the targets enemies.
				if (p<=p_enemies) 
				{
					is_a_friend = false;
					// fraction_p from 0 to 99 picks by cumulative thresholds 20, 30, ..., 95, so
					// kind 0 takes 21 of 100 values and kind 9 the last 4.
					fraction_p = (int)(Math.random()*100);
					if (fraction_p<=20) zoos_k = 0; else 
						if (fraction_p<=30) zoos_k = 2; else
							if (fraction_p<=40) zoos_k = 22;	else
								if (fraction_p<=50) zoos_k = 23;	else
									if (fraction_p<=55) zoos_k = 14;	else 
										if (fraction_p<=60) zoos_k = 17;	else
											if (fraction_p<=65) zoos_k = 18;	else
												if (fraction_p<=70) zoos_k = 15;	else
													if (fraction_p<=80) zoos_k = 19; else
														if (fraction_p<=90) zoos_k = 20; else
															if (fraction_p<=95) zoos_k = 5; else zoos_k =9;
					Log.e("RANDOM", "sorteggiato NEMICO: -> " + zoos_k);
					targets_enemies_tot++;		

					// Rarely, an enemy is accompanied by a speed-up target at the left edge.
					if (Math.random()<0.01){ //INSERISCO UNA VELOCITA'
						Log.e("RANDOM", "inserita VELOCITA'");
						t = predefined_targets[27];
						insertNewTarget(0,target_y, t.w, t.w, t.v, t.vh, 
								t.kindof, (int)t.score, 
								t.image, t.sound, t.touchable, t.destroyable,t.visible,255, t.movekind, t.vibrazione);											
					}

				} else
				{
					is_a_friend = true;
					fraction_p = (int)(Math.random()*100);
					// Friends: 71 of 100 values give pills, then kinds 6, 3 and 7.
					if (fraction_p<=70) zoos_k = 4; else
						if (fraction_p<=90) zoos_k = 6; else
							if (fraction_p<=98) zoos_k = 3; else zoos_k = 7;
					Log.e("RANDOM", "sorteggiato AMICO: -> " + zoos_k);
					targets_friends_tot++;	
				}		

				Log.e("RANDOM", "fraction_p = " + fraction_p);
				// The prototype lookup depends on kinds matching their index.
				t = predefined_targets[zoos_k];

				// Generated pills count toward the full-collection bonus.
				if (t.kindof == KIND_OF_POINTS_ADD) level_pills_collectable++;

				int t_w = t.w;			
				//amplio l'area!!!			
				t_w = t_w *	((level_withname_fixed_dimension == PREDEFINED_NOFIXED) ? (int)(1+2*Math.random()) : 1);

				// Move kind table: 41 of 100 values simple, then 15 each catching, escaping and
				// sentinel-left, and the last 14 sentinel-right.
				int pp;
				int t_movekind=MOVEKIND_SIMPLE;

				// In maniac mode every friend chases the player.
				if ((maniac == 1) && (is_a_friend))
				{
					t_movekind = MOVEKIND_CATCHING;
				} else
				{
					pp = (int)(Math.random()*100);
					if (pp<=40) t_movekind = MOVEKIND_SIMPLE;  else
						if (pp<=55) t_movekind = MOVEKIND_CATCHING;else
							if (pp<=70) t_movekind = MOVEKIND_ESCAPING;else 
								if (pp<=85) t_movekind = MOVEKIND_SENTINEL_LEFT;else t_movekind = MOVEKIND_SENTINEL_RIGHT;
				}
				Log.e("RANDOM", "movimento:" + t_movekind);

				// Random x keeps the target inside the width; the speed v is added to both v and
				// vh.
				insertNewTarget((int)(Math.random()*(rl.getWidth()-t_w)),target_y, 
						t_w, t_w, t.v + v, 
						t.vh + v,
						zoos_k, (int)t.score,				
						t.image, t.sound, t.touchable, t.destroyable,
						t.visible, 255, t_movekind, t.vibrazione);

				// The end point follows the highest row.
				update_endpoint(target_y);	

			}
			
			current_row++;	
		}

		Log.e("RANDOM", "****** STATISTICHE: " + targets_tot +",nemici=" + targets_enemies_tot +",amici="+ targets_friends_tot);		
		// Continues to the description activity like a loaded level.
		startDescriptionActivity();
	}
	
		
	/**
	 * Spells nome in targets using 5x7 dot-matrix assets, one per character, centred horizontally.
	 * The first character lands lowest, so it scrolls into view first, while each glyph keeps its
	 * top row uppermost.
	 */
	public  void caricaNome(String nome, 
			final int w, 
			final double v, 
			boolean forcedMovekind, 
			boolean insertZoosMin,
			int zoos_w,
			double zoos_v
			)	
	{

		Log.e("caricaNome", nome + "w=" + w + "v=" + v);
		int colsOfDot = 5;
		int rowsOfDot = 7;

		// Centres five columns: width 480 and w 40 give columns 44 apart, 220 wide, starting at
		// 130.
		int s_x = (rl.getWidth() - ((w+(w/10)) * colsOfDot))/2;
		int pos_x = s_x;
		// For w 40, rows are 24 apart and characters 36 apart.
		int delta_y = w/2 + (w/10); //ispessimento lista di target
		int delta_x = w+(w/10);
		int delta_char = (delta_y*3)/2; //ispessimento fra due caratteri
		Log.e("caricaNome", "delta_y=" + delta_y + ",delta_char" + delta_char);
		// Starting y above all rows: "ANNA" with w 40 starts at 4 * 7 * 24 + 4 * 36 = 816.
		int pos_y = (nome.length() * rowsOfDot * delta_y) + (nome.length() * delta_char);
		Target t = predefined_targets[4];
		Target z = predefined_targets[0];// ZOOS
		int current_row = 0;
		// Characters are walked from last to first, each one lower than the previous.
		for (int c=nome.length()-1; c>=0; c--) 
		{
			// Assets are named by column count, row count and the character code: 'A' reads
			// "57_65.dat".
			String requestedAsciiChar = "" + (int)nome.charAt(c);
			Log.e("NOME: CARICO",requestedAsciiChar);
			String requestedDotMatrixString  = readFileFromAssets( "" + colsOfDot + rowsOfDot + "_" + requestedAsciiChar +  ".dat");	
			// Only the digits 0 to 4 are kept, so line breaks and spacing in the file do not
			// count.
			requestedDotMatrixString  =  requestedDotMatrixString.replaceAll("[^01234]","");
			// A glyph needs at least 35 cells; shorter glyphs are skipped with a log line.
			if (requestedDotMatrixString.length() >= (colsOfDot * rowsOfDot))
			{
				pos_x = 0;
				for (int i=0; i<requestedDotMatrixString.length(); i++)
				{

					// Every fifth cell starts a new row: x returns to the left column and y drops
					// by one row.
					if ((i%colsOfDot) ==0) 
					{
						pos_x = s_x;
						pos_y = pos_y - delta_y;
						current_row++;

						// With insertZoosMin, every fourth row also gets a chasing kind 0 target
						// at random x.
						if (((current_row % 4)==0) && (insertZoosMin)) //ogni quattro righe metto uno zoos
						{
							//zoos sortato sull'asse orizzontale... 
							insertNewTarget((int)(Math.random()*(rl.getWidth()-zoos_w)),pos_y, 
									zoos_w, zoos_w, z.v + zoos_v, 
									z.vh + zoos_v, 
									z.kindof, (int)z.score, 
									z.image, z.sound, z.touchable, z.destroyable,
									z.visible, 255, MOVEKIND_CATCHING, z.vibrazione);								
							update_endpoint(pos_y);	
						}
					}
					else  {pos_x = pos_x + delta_x;}

					// Cell codes: 1 is a pill, 2 to 4 are the three bounce kinds, 0 is empty.
					String k = String.valueOf(requestedDotMatrixString.charAt(i));
					boolean found = false;
					if (k.equals("1")) {t = predefined_targets[4];
					// The random sound is written into the shared pill prototype, so it stays
					// there for later uses of predefined_targets[4].
					t.sound = "f_org_0"+ (int)(1+Math.random()*7) + ".mp3";
					found = true;} else
						if (k.equals("2"))
						{t = predefined_targets[15];
						found = true;} else
							if (k.equals("3"))  {t = predefined_targets[19];
							found = true;} else
								if (k.equals("4"))  {t = predefined_targets[20];
								found = true;}
		

					// When forcedMovekind is set every letter target escapes; otherwise the
					// prototype's move kind is kept.
					if (found)
					{

						insertNewTarget(pos_x, pos_y, 
								w, w, t.v + v, 
								t.vh + v, 
								t.kindof, (int)t.score, 
								t.image, t.sound , t.touchable, t.destroyable,
								t.visible, 255, (forcedMovekind?MOVEKIND_ESCAPING:t.movekind), t.vibrazione);

						update_endpoint(pos_y);

						if (t.kindof == KIND_OF_POINTS_ADD) level_pills_collectable++;

					}				
				} //fine scorrimento stringa
				// Extra gap between characters.
				pos_y = pos_y - delta_char;
			}
			else
			{
				Log.e("dimensione non corretta nome", "d=" + requestedDotMatrixString.length());
			}
		}		
	}	
	
	/**
	 * Returns the neutral colour for every kind.
	 */
	public static int getColorOfTarget(int target_kind_of)
	{
	return TARGETS_NEUTRO_COLOR;
	}	
	
	/**
	 * Builds a target with a fresh id and its image at the given alpha and adds it to targets_map.
	 */
	public void insertNewTarget(
			int x, int y, int w, int h, 
			double v,
			double vh,
			int kindof, 
			int score, 
			String image, 
			String sound, 
			boolean touchable,  
			boolean destroyable, 
			boolean visible, 
			int alpha, 
			int movekind, 
			long vibrazione)  
	{
		try {    
			// The map size is a fresh id as long as entries are only added or replaced under their
			// own id, never removed.
			int t_id = targets_map.size();
			Target target = new Target(t_id, x, y, w, h, v, vh, kindof, score, "", image, sound, touchable, destroyable, visible, movekind, vibrazione);
			load_image_of_target(target, alpha);
			targets_map.put(t_id,target);
		} catch(Exception e) 
		{
			Log.e("ERROR:insertNewBall()", e.toString());
		}
	}
	
	/**
	 * Adds a faint decorative ball of random size, position, speed and image that never collides.
	 */
	public void insertNewBall() {
		try {    
			int t_id = targets_map.size();
			// x may reach the full width, so a ball can start partly off the right edge.
			int x = (int) (Math.random()*rl.getWidth());
			int w = ((int)(Math.random()*80))+30;
			int h = w;
			// At the level start (level_currentpoint 0) a ball of height 50 gets y 50, its top 50
			// px above the screen; with level_currentpoint -300 it gets y 350.
			int y = (int)(-level_currentpoint+h);
			// Speeds from 40 to 189, added while the ball is on screen.
			double v = ((int)(Math.random()*150))+40;if (v<0) v = 0;
			// Alpha from 20 to 59 of 255, so balls stay faint.
			int alpha = ((int)(Math.random()*40))+20;
			int kindof = KIND_OF_BALL;
			String image = PREDEFINED_IMAGE_BALL[(int) (Math.random() * PREDEFINED_IMAGE_BALL.length) ];
			String sound = "";
			boolean touchable = false;
			boolean destroyable = false;
			boolean visible = true;
			Target target = new Target(t_id, x, y, w, h, v, 0, kindof, 0, "", image, sound, touchable, destroyable, visible, 0, 0);
			load_image_of_target(target, alpha);
			targets_map.put(t_id,target);
		} catch(Exception e) 
		{
			Log.e("ERROR:insertNewBall()", e.toString());
		}
	}	
	
	/**
	 * Runs each event whose time has come and removes it, in insertion order.
	 */
	private void checkSchedulerEventi()
	{
		Iterator<Evento> itr = arrayListEventi.iterator();
		boolean foundEvento = false;
		try {
		// Any exception while walking or handling ends this pass silently; remaining due events
		// are tried on the next tick.
		while (itr.hasNext() || foundEvento)
		{
			Evento evento = itr.next();
			if (evento.attms<=System.currentTimeMillis())
			{
				gestisciEvento(evento);
				itr.remove();
			}
		}
		}catch(Exception e){}
	}
	
    /**
     * Performs a scheduled action by kind; kinds without a case do nothing.
     */
    public  void gestisciEvento(Evento ev)
    {
    	switch (ev.kindofaction)
    	{
    	// A loaded game restarts at its saved level with fresh lives and zero score.
    	case KIND_OF_EVENT_IS_STARTONLOAD: test(start_zoos, current_level, 0.0); break;
    	// The retry prompt loops its sound until tapped; the tag makes onClick call startlevel.
    	case KIND_OF_EVENT_IS_RETOUCH: playEffect(fx_player_01, PREDEFINED_RETOUCH_WAITING_SOUND, true);
		textCondomOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_01));
		textCondomOk.setText(getString(R.string.retouchme));
		textCondomOk.setVisibility(View.VISIBLE);
		textCondomOk.setTag(DEAD_TAG_STRING);
		Animation animaCondomOk = AnimationUtils.loadAnimation(this, R.anim.pressstart);
		textCondomOk.startAnimation(animaCondomOk);
		break;		
    	// Game over after the last life.
    	case KIND_OF_EVENT_IS_GAMEOVER: game_over(); break;
    	case KIND_OF_EVENT_IS_LEVELDONE: startlevel(); break;
    	}
    }	
    	    /**
    	     * Returns a test text with a random number.
    	     */
    	    public String get_nextTip()
    	    {
    	    	return "a test for a tip: "+Math.random()*200;
    	    }
    	    public void create_next_tip_event()
    	    {
    	    	
    	    }
    
  //Methods which deal with collisions between me and the targets with distance method.
    public void check_impacts(double milli_elapsed){ 

       // Tests the player against each touchable on-screen target as two circles, then applies the
       // target's effect, removes it when allowed and notes hazards hit while immortal. Vortexes
       // act from a distance instead.
       Iterator it = targets_map_impactable_onscreen.entrySet().iterator();
        
       // Radii are half the widths. Player at (100, 200) sized 50x56 has centre (125, 228) and
       // radius 25.
       double me_radius=me_w/2;
       double me_center_x=me_x+me_w/2;
       double me_center_y=me_y+me_h/2;
        
       while (it.hasNext()) {
               Map.Entry pairs = (Map.Entry)it.next();
               
               int[] offSet = new int[2];
               // this is the object target
               Target t = (Go4comeActivity.Target) pairs.getValue();

               // only touchable targets and vortexes can produce a collision
               
               if (!t.touchable && t.kindof!=KIND_OF_VORTEX) continue; 
               
               // check to SEE if the target is NOT INSIDE the visible part of the screen
               if (!(-t.y+t.h >= 0  &&  - t.y <= rl.getHeight())) continue;  // the target is NOT showing NOW inside the visible part of the screen
                        
               
               
               double t_radius = (t.w/2);
               
               double t_center_x = t.x+t.w/2;
               // Target centres use screen coordinates, where the top is -y.
               double t_center_y = (-t.y+t.h/2);
               
               // A 40x40 target at x 130, y -210 has centre (150, 230) and radius 20; d = sqrt(625
               // + 4), about 25.1, below 45, so it hits.
               double d=Math.sqrt(Math.pow(me_center_x-t_center_x, 2)+Math.pow(me_center_y-t_center_y, 2));
               
               
               // A vortex acts only while the player is outside its touch radius, and never on
               // contact.
               if (t.kindof == KIND_OF_VORTEX){    // vortex
                   if (d> t_radius + me_radius){ 
                	   
                	   // Distance is scaled down by 10 before squaring, so 200 px counts as 20.
                	   d=d/10;
                	   
                	   // the pull grows as me gets nearer to the vortex
                	   double factor_added=Math.abs(t.score);                
                	   
                	   // Pull = |score| / d^2 * decay * seconds * factor: score -10 at scaled 20,
                	   // X decay 5 and 20 ms gives 10 / 400 * 5 * 0.02 = 0.0025.
                	   double inertial_x_added = factor_added/Math.pow(d, 2)*INERTIAL_X_MIN_PER_SECOND*(milli_elapsed/1000)*inertial_factor;
                	   
                	   double inertial_y_added = factor_added/Math.pow(d, 2)*INERTIAL_Y_MIN_PER_SECOND*(milli_elapsed/1000)*inertial_factor;
                	                   		   
                	   Log.e("vortex:",""+t.id+",t.s="+t.score+",d="+d+",x+="+inertial_x_added+",y+="+inertial_y_added);

                	   // A negative score pulls the player in, a positive one pushes it away, and
                	   // 0 zeroes both inertias, since each is multiplied by the sign.
                	   double s=Math.signum((double)t.score);
                	   
                	   
                	   
                	   // Only direction changes plus the small added term; the magnitude of the
                	   // old inertia is kept.
                	   if (me_center_y>t_center_y) me_y_inertial=(-Math.abs(me_y_inertial)-inertial_y_added)*s;
                	   else if (me_center_y<t_center_y) me_y_inertial=(Math.abs(me_y_inertial)+inertial_y_added)*s;                       
                	   
                	   if (me_center_x>t_center_x) me_x_inertial=(Math.abs(me_x_inertial)+inertial_x_added)*s;
                	   else if (me_center_x<t_center_x) me_x_inertial=(-Math.abs(me_x_inertial)-inertial_x_added)*s;
                	   
                   }
                   
                   
               }
               else{
                   // Contact when centres are closer than the sum of radii.
                   if (d<  t_radius  + me_radius ){   					// collisions via the circle inscribed in the bounding box
                       Log.e("dentro:",""+t.id);
                       
                       // position of me on the screen
                       image_me.getLocationOnScreen(offSet);
                       
                       // stop the moving
                       stopPlayer(moving_player_01);
                       stopPlayer(moving_player_02);
                       
                       // Set when an enemy is hit while immortal, so the joke popup follows.
                       boolean destroyed_during_immortal_state=false;
                       // act according to the kind of target
                     switch (t.kindof) {
                         // Kind 0 kills at once unless immortal.
                         case KIND_OF_ZOOS_MIN:{
                        	 if (me_state==ME_STATE_NORMAL) {                    		 
                            		playFX(t.sound, false);
                                	vibra(t.vibrazione);                              	
                                	you_die(DIE_BECAUSE_DEAD);
                        	 }
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;
                         }
                         // Extra life, capped at MAX_ZOOS, applied in any state.
                         case KIND_OF_ZOOS_ADD:{  // zoo points bonus = +1
                             

                             	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                            	
                            	zoos_left+=1;
                            	
                            	if (zoos_left>MAX_ZOOS) zoos_left=MAX_ZOOS;
                            	
                            	update_zoos();                           	
                              
                             break;
                         }
                         // Damage by score: power 100 hit by score 30 drops to 70.
                         case KIND_OF_POWER_MIN_01:case KIND_OF_POWER_MIN_02:case KIND_OF_POWER_MIN_03:{   //PowerImpact
                        	 if (me_state==ME_STATE_NORMAL) {
                            	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                            	newcreatePopUp(getString(R.string.powerpop)+"-"+t.score, Color.RED, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_SHORT,draw_bubble_red);
                            	// Power cannot go below 0; reaching it ends the life.
                            	current_power-=t.score;
                            	if (current_power<=0) current_power=0; 
                            	update_barPower();
                            	Log.i("POWER_MIN","power:"+current_power);
                            	if (current_power==0)
                            	you_die(DIE_BECAUSE_POWER);    
                        	 }
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;
                         }
                         // Power rises by score, capped at MAX_POWER.
                         case KIND_OF_POWER_ADD:{   //PowerAdd (up to 200)
                        	 playFX(t.sound, false);
                         	 vibra(t.vibrazione);
                            // White is used when the level has no background image.
                            newcreatePopUp(getString(R.string.powerpop)+"+"+t.score, level_background_image.equals("") ? Color.WHITE : Color.BLACK, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_SHORT,draw_bubble_blue);
                            current_power+=t.score;
                         	if (current_power>MAX_POWER) current_power=MAX_POWER;  	
                         	update_barPower();
                         	Log.i("POWER_ADD","power:"+current_power);
                            break;
                         }
                         // Points scale with the hero: 100 with factor 1.5 adds 150, and the pill
                         // is counted.
                         case KIND_OF_POINTS_ADD:{   //PointsAdd
                        	     playFX(t.sound, false);
    	    	                 vibra(t.vibrazione);
    	    	                   
    	                      newcreatePopUp(getString(R.string.scorepop)+(int) (t.score*current_Hero.points_factor), level_background_image.equals("") ? Color.WHITE : Color.BLACK, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_SHORT,draw_bubble_blue);

                         	
                             sex_score+=t.score*current_Hero.points_factor;
                         	
                             update_sexScore();
                             
                             pills_collected++;
                             
                             Log.i("PILLS COLLECTED","pills:"+pills_collected);
                         	 Log.i("POINTS_ADD","punti:"+t.score);
                         	 
                         	 break;
                         }
                         // Drops the swipe multiplier to the hero's minimum.
                         case KIND_OF_INERTIAL_MIN:{    //MINIMAL INERTIA
                        	 if (me_state==ME_STATE_NORMAL) {
                            	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                                  newcreatePopUp(getString(R.string.inertialminpop), Color.RED, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_SHORT,draw_bubble_red);
    	                          
                                inertial_factor=MIN_INERTIAL_FACTOR;
                                update_barSpins();
                                Log.i("INERTIAL_MIN","inertial_factor:"+inertial_factor);
                        	 }
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;
                         }
                         // Score is in hundredths: 20 adds 0.2 to the multiplier, capped at
                         // MAX_INERTIAL_FACTOR.
                         case KIND_OF_INERTIAL_ADD:{   //INERTIA_ADD
                        	playFX(t.sound, false);
                         	vibra(t.vibrazione);
                            newcreatePopUp(getString(R.string.inertialaddpop), level_background_image.equals("") ? Color.WHITE : Color.BLACK, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_SHORT,draw_bubble_blue);
                            inertial_factor+=(double)t.score/100;
                            if (inertial_factor>MAX_INERTIAL_FACTOR) inertial_factor=MAX_INERTIAL_FACTOR;                       
                            update_barSpins();
                            Log.i("INERTIAL_ADD","inertial_factor:"+inertial_factor);
                            break;
                         }
                         // Immortality applies in any state; score is in seconds.
                         case KIND_OF_IMMORTALITY:{    //INMORTALITY  x secs
                        	playEffect(midi_player, t.sound, false);
                        	vibra(t.vibrazione);
                        	newcreatePopUp(getString(R.string.immortalpornhero)+"\n"+(int)t.score+" "+getString(R.string.seconds), level_background_image.equals("") ? Color.YELLOW : Color.GREEN, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_LONG,draw_bubble_green);
                        		image_me.setImageDrawable(sp_immortal);
                        		// 7 seconds becomes 7000 ms, counted down by the timer.
                        		immortal_duration=t.score*1000;
                        		me_state=ME_STATE_IMMORTAL;
                            
                        	break;
                         }
                         // Resets the multiplier, stops horizontal motion and sets the strongest
                         // fall, INERTIAL_Y_MIN.
                         case KIND_OF_INERTIAL_ZERO:{   //Zero INERTIA
                        	 if (me_state==ME_STATE_NORMAL) {
                             	playFX(t.sound, false);
                             	vibra(t.vibrazione);
                                 newcreatePopUp(getString(R.string.inertialzeropop), Color.RED, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_SHORT,draw_bubble_blue);
    	                          
                                 inertial_factor=start_inertial_factor;                  				
                 				 me_y_inertial=INERTIAL_Y_MIN;
                 				 me_x_inertial=0;                 				 
                                 update_barSpins();                  
                                 Log.i("INERTIAL_ZERO","inertial_factor:"+inertial_factor);
                        	 }
                        	 else
                        		 destroyed_during_immortal_state=true;
                        	 
                             break;
                         }
                         // Not destroyable, so contact repeats each frame: score 1 costs 50 power
                         // per second of overlap at 20 ms frames.
                         case KIND_OF_CONT_POWER_LOST_01:case KIND_OF_CONT_POWER_LOST_02:case KIND_OF_CONT_POWER_LOST_03:{   // continuous power loss
                        	 if (me_state==ME_STATE_NORMAL) {
                            	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                            	current_power-=t.score;
                            	if (current_power<=0) current_power=0;
                            	update_barPower();
                            	Log.i("CONT_POWER_LOST","power:"+current_power);
                            	if (current_power==0)
                            	you_die(DIE_BECAUSE_POWER);
                            }
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;
                         }
                         // Pushes the player away from the target's centre with strength
                         // max(score, 2), costing one power per frame of contact.
                         case KIND_OF_BOING_01:case KIND_OF_BOING_02:case KIND_OF_BOING_03:{   // bounce: inertias are inverted
                        	 if (me_state==ME_STATE_NORMAL) {
                            	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                            	
                           	   double factor_added;
                           	
                                // Scores of 2 or less push with strength 2.
                                if (t.score>2) factor_added=t.score;
                                else factor_added=2;
                            	
                            	// With decays 5 and 10, score 30 and factor 1, the push adds 150
                            	// across and 300 up, clamped by the next update_me_inertial.
                            	double inertial_x_added = INERTIAL_X_MIN_PER_SECOND*factor_added*inertial_factor;
                                double inertial_y_added = INERTIAL_Y_MIN_PER_SECOND*factor_added*inertial_factor; 
                                
                        		// Vertical inertia is set away from the target: positive lifts the
                        		// player above it, negative drives it below.
                        		if (me_center_y>t_center_y) me_y_inertial=-Math.abs(me_y_inertial)-inertial_y_added;
                        		else if (me_center_y<t_center_y) me_y_inertial=Math.abs(me_y_inertial)+inertial_y_added;                   			 
                        		
                        		
                        		if (me_center_x>t_center_x) me_x_inertial=Math.abs(me_x_inertial)+inertial_x_added;
                        		else if (me_center_x<t_center_x) me_x_inertial=-Math.abs(me_x_inertial)-inertial_x_added;
                        		
                        		update_barSpins();
                        	    // One power per frame of contact.
                        	    current_power--;
                            	if (current_power<=0) current_power=0; 
                            	update_barPower();
                            	if (current_power==0)
                            	you_die(DIE_BECAUSE_POWER);
                                Log.i("BOING","inerzie invertite");
                        	 } 
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;                         	 
                         }
                         // Large point bonus scaled by the hero's factor.
                         case KIND_OF_BONUS_01:{//big points bonus
                        	 playEffect(midi_player, t.sound, false);
                        	 vibra(t.vibrazione);      	                                   
    	  	                 newcreatePopUp(getString(R.string.bonus_01_atonofpoints)+(int) (t.score*current_Hero.points_factor), level_background_image.equals("") ? Color.YELLOW : Color.BLACK, 320, 320, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_LONG,draw_bubble_green);                       	
                             sex_score+=t.score*current_Hero.points_factor;
                             update_sexScore();
                         	 Log.i("POINTS_ADD","punti:"+t.score);
                         	 break;
                         }
                         // Power refilled to MAX_POWER.
                         case KIND_OF_BONUS_02:{//Full Power  
                        	 playEffect(midi_player, t.sound, false);
                        	 vibra(t.vibrazione);      	                                   
    	  	                  newcreatePopUp(getString(R.string.bonus_02_fullpower), level_background_image.equals("") ? Color.YELLOW : Color.BLACK, 320, 320, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_LONG,draw_bubble_green);                       	
    	  	                  current_power=MAX_POWER;
    	  	                  update_barPower();
    	  	                  Log.i("FULL_POWER","bonus");           
                           break;
                         }
                         // Sets both inertias to 200 and the multiplier to its maximum; the next
                         // frame clamps them to the hero's caps.
                         case KIND_OF_BONUS_03:{//Full Inertia&Spin   
                        	 playEffect(midi_player, t.sound, false);
                        	 vibra(t.vibrazione);      	                                   
       	  	                  newcreatePopUp(getString(R.string.bonus_03_fullinertia), level_background_image.equals("") ? Color.YELLOW : Color.BLACK, 320, 320, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_LONG,draw_bubble_green);                       	
       	  	                  me_x_inertial=200;
       	  	                  me_y_inertial=200;
       	  	                  
       	  	                  inertial_factor=MAX_INERTIAL_FACTOR;
       	  	                  update_barSpins();
       	  	                  
       	  	                  Log.i("BONUS_03_FULL_INERTIA_E_SPIN","inertial_factor:"+inertial_factor);
                          break;
                         }
                     }
                     
                     
                    
                     
                     // While immortal every touched target is removed, destroyable or not.
                     if ((t.destroyable)|| (me_state==ME_STATE_IMMORTAL)) {
                    	 target_out(t);
                     }
                     
                     // The random sound number is 1 or 2.
                     if (destroyed_during_immortal_state){
                    	   playFX("m_yes_0"+(int)(1+(Math.random()*2))+".mp3", false);
                      	   
                      	   
                      
                           newcreatePopUp(getString(R.string.ajoke), level_background_image.equals("") ? Color.YELLOW : Color.GREEN, offSet[0], offSet[1], image_me, POPUP_IMPACT_MS_SHORT,draw_bubble_green);
                            
                      }
       
                } // end if distance
               } //end else vortex
            
        }  // end of while
       
    }   
    
    /**
     * Parks a target out of play: clears touchable so it leaves the collision set, stops its own
     * speed and moves it to y -1000, a screen top of 1000.
     */
    public void target_out(Target t){
 	   t.touchable=false;
 	   t.v=0;
    	  // Later frames keep lowering y with the scroll, moving it further down.
    	  t.y=-1000;
 	   t.imageview.clearAnimation();
 	    
 	   targets_map.put(t.id, t);
    }
    
    /**
     * Popup with a 200 by 200 text area.
     */
    public void newcreatePopUp(String testo,int c,int xOffSet,int yOffSet,View v, long millidur,Drawable d) { 
    	newcreatePopUp(testo, c, 200, 200, xOffSet, yOffSet, v, millidur, d);
    }
    
    /**
     * Shows text on a drawable in a non-touchable 300 by 300 popup at screen offsets, and
     * dismisses it after millidur.
     */
    public void newcreatePopUp(String testo,int c,int w,int h,int xOffSet,int yOffSet,View v, long millidur,Drawable d) { 
    	
    	
	        TextView st = new TextView(getApplicationContext());
            st.setBackgroundDrawable(d);
	        st.setText(testo);                  
            st.setTextAppearance(getApplicationContext(), R.style.boldText);
            st.setTextColor(c);
            st.setTypeface(typeface, Typeface.NORMAL);
            st.setTextSize(12);
	        st.setWidth(w);
	        st.setHeight(h);
	        st.setGravity(Gravity.CENTER);
         
          // The window is 300 by 300 whatever w and h are; those size only the text view.
          final PopupWindow popup = new PopupWindow(st, 300, 300);
	       
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
            popup.setTouchable(false);
	        // Offsets are measured from the top-left of the window.
	        popup.showAtLocation(v,Gravity.TOP | Gravity.LEFT,xOffSet, yOffSet);
	        popup.update();
            
	        // Created on the calling thread, so the dismissal is posted back to it.
	        final Handler myHandler = new Handler();
	        final Runnable  myRunnable = new Runnable() {
	                @Override
	                public void run() {

	                if (popup!=null) if (popup.isShowing()) {
	                	try {
			          	      popup.dismiss();
			          	    }
			          	    catch (Exception e) { 
			          	    	Log.e("dismissing", e.toString());			          	    	
			          	    }
	                 }

	                }
	        };

	        // Each popup gets its own Timer thread, which only posts the dismissal.
	        Timer myTimer = new Timer();
	        myTimer.schedule(new TimerTask() {
	        @Override
	        public void run() {
	        	myHandler.post(myRunnable);
	        }
	        }, millidur);
    }  
    
    
    
    
    
    /**
     * Focusable, touchable popup of w by h at the given gravity, dismissed after millidur.
     */
    public void newcreatePopUpUnit(String testo, int size, int c,int xOffSet,int yOffSet,int w,int h,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
        TextView st = new TextView(getApplicationContext());
        // setAlpha changes the passed drawable object itself, so the alpha stays on shared fields
        // such as draw_annoyed for later uses.
        d.setAlpha(alpha);
        
        st.setBackgroundDrawable(d);
        st.setText(testo);                  
        st.setTextAppearance(getApplicationContext(), R.style.boldText);
        st.setTextColor(c);
        st.setTypeface(typeface, Typeface.NORMAL);
        st.setTextSize(size);
        st.setWidth(200);
        st.setHeight(200);
        st.setGravity(Gravity.CENTER);
         
        
      // The window takes w and h; the text area inside stays 200 by 200.
      final PopupWindow popup = new PopupWindow(st, w, h);
       
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setTouchable(true);
        // Focusable, so it takes key and touch focus while shown.
        popup.setFocusable(true);
        popup.showAtLocation(v,grav,xOffSet, yOffSet);
        popup.update();
        
        
        
        final Handler myHandler = new Handler();
        final Runnable  myRunnable = new Runnable() {
                        @Override
                      public void run() {

                     if (popup!=null) if (popup.isShowing()) {
                                            try {
                                                  popup.dismiss();
                                            }
                                            catch (Exception e) { 
                                                    Log.e("dismissing", e.toString());                                            
                                            }
                         }

                        }
        };

        Timer myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
        @Override
        public void run() {
              myHandler.post(myRunnable);
           }
        }, millidur);
}

    /**
     * Shows the 400 by 500 level summary and, after millidur, dismisses it and moves on.
     */
    public void newcreatePopUpLevelDone(String testo, int size, int c,int xOffSet,int yOffSet,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
        // Uses the activity as context so the text appearance comes from the activity's theme.
        TextView st = new TextView(this);
        d.setAlpha(alpha);
        
        st.setBackgroundDrawable(d);
        st.setText(testo);                  
        st.setTextAppearance(this, R.style.normalText);
        st.setTextColor(c);
        st.setTypeface(typeface, Typeface.NORMAL);
        st.setTextSize(size);
        st.setWidth(400);
        st.setHeight(500);
        st.setGravity(Gravity.CENTER);
         
        
      final PopupWindow popup = new PopupWindow(st, 400, 500);
       
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.showAtLocation(v,grav,xOffSet, yOffSet);
        popup.update();
        
        
        
        final Handler myHandler = new Handler();
        final Runnable  myRunnable = new Runnable() {
                        @Override
                      public void run() {

                     if (popup!=null) if (popup.isShowing()) {
                                            try {
                                                  popup.dismiss();
                                            }
                                            catch (Exception e) { 
                                                    Log.e("*************  popup", e.toString());
                                            }
                         }

                     // start the level or back to gameover
                     try {
                    	 // current_level was already raised by level_done, so 1 means training
                    	 // just finished.
                    	 if (current_level == 1) game_over();
                         else startlevel();
                         
             }
             catch (Exception e) { 
                     Log.e("*************  training", e.toString());
             }

                        }
        };

        Timer myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
        @Override
        public void run() {
        	  if (myHandler!=null)
              myHandler.post(myRunnable);
           }
        }, millidur);
}

    /**
     * Delegates to newcreatePopUpUnit.
     */
    public void createPopUpSaved(String testo, int size, int c,int xOffSet,int yOffSet,int w,int h,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
    	newcreatePopUpUnit(testo,size,c,xOffSet,yOffSet,w,h,grav,v,millidur,d,alpha);
        
        
}

    /**
     * Delegates to newcreatePopUpUnit.
     */
    public void createPopUpAnnoyed(String testo, int size, int c,int xOffSet,int yOffSet,int w,int h,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
    	newcreatePopUpUnit(testo,size,c,xOffSet,yOffSet,w,h,grav,v,millidur,d,alpha);
        
        
}

    /**
     * Delegates to newcreatePopUpUnit.
     */
    public void newcreatePopUpVelocity(String testo, int size, int c,int xOffSet,int yOffSet,int w,int h,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
    	newcreatePopUpUnit(testo,size,c,xOffSet,yOffSet,w,h,grav,v,millidur,d,alpha);
        
        
}
    
    /**
     * Shows the blinking pause popup near the bottom and keeps it in popupPause so it can be
     * dismissed later; it has no timer.
     */
    @SuppressWarnings("deprecation")
    public void createPopUpPause(String testo,int c,View v,Drawable d) { 
    	
    	
        TextView st = new TextView(getApplicationContext());
        st.setBackgroundDrawable(d);
        st.setText(testo);                  
        st.setTextAppearance(getApplicationContext(), R.style.boldText);
        st.setTextColor(c);
        st.setTypeface(typeface, Typeface.NORMAL);
        st.setTextSize(16);
        st.setWidth(220);
        st.setHeight(220);
        st.setGravity(Gravity.CENTER);

            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_pause_1000);
            
            
            
            try {
            	// Replaces any earlier reference, so only the latest pause popup can be dismissed
            	// through the field.
            	popupPause = new PopupWindow(st, 400, 400);     
            	
           	 	popupPause.setTouchable(false);
           	 	popupPause.showAtLocation(v,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,60);
           	 	popupPause.update();
 	        	st.startAnimation(animation);
            } 
          catch (Exception e) {
            	    	Log.e("POPUPPAUSE", e.toString());
            }
    }
    
    // sets the touchable state of all targets except kind 11
    public void change_touchable_state(boolean t_state){
        // Putting an existing key back while iterating entrySet only replaces a value, which is
        // not a structural change, so the iteration stays valid.
        Iterator it = targets_map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            Target t = (Target) pairs.getValue();
            if (t.kindof!=KIND_OF_BALL) t.touchable=t_state;
            targets_map.put(t.id, t);
        }
    }
    
    
    /**
     * Applies one frame of decay: vertical inertia always drops, horizontal inertia moves toward
     * zero without crossing it, then both are clamped.
     */
    public void update_me_inertial(double milli_elapsed){
    	
    		// With INERTIAL_Y_MIN_PER_SECOND 10 and 20 ms, vertical inertia drops by 0.2 each
    		// frame.
    		me_y_inertial-=(INERTIAL_Y_MIN_PER_SECOND*milli_elapsed/1000);
    		
    		// inertial_decrease
    		
     		double delta_x=(INERTIAL_X_MIN_PER_SECOND*milli_elapsed/1000);
     		
     		// With decay 5, a frame removes 0.1: inertia 0.05 goes to 0, -3 becomes -2.9.
     		if (me_x_inertial>0){
     			if((me_x_inertial-delta_x)>0)
     	     	me_x_inertial-=(delta_x);
     			else
     				me_x_inertial=0; // lenta decrescita dell'inerzia 
     		}
     		else{ // negativa o uguale
     			if((me_x_inertial+delta_x)<0) //forte inerzia
     	     	me_x_inertial+=(delta_x);
     			else
     				me_x_inertial=0; // lenta decrescita dell'inerzia 
     		}
    		 	
     	
     	// Clamping runs after the decay, so a bounce to 300 ends at the cap.
     	if (me_y_inertial>=INERTIAL_Y_MAX)
   		me_y_inertial=INERTIAL_Y_MAX;
     		
     	else if (me_y_inertial<INERTIAL_Y_MIN)
     		     me_y_inertial=INERTIAL_Y_MIN;
     		 
     	
     	if (me_x_inertial>=INERTIAL_X_MAX)
     		me_x_inertial=INERTIAL_X_MAX;
     			
     	else if (me_x_inertial<=-INERTIAL_X_MAX)
     			me_x_inertial=-INERTIAL_X_MAX;
    
    }
   
	/**
	 * Stats of one character. prepare_game copies the physics values, size and start power into
	 * the live fields, so changes to a Hero take effect at the next level start; the constructor
	 * overwrites every initialiser below.
	 */
	public class Hero {
		public int id_ref; 
		public String name, description;
		public String image;
		public ImageView imageview;
		public int h,w;
		public int start_power=100;
		/**
		 * Multiplier on swipe gains at the start of each level.
		 */
		double start_inertial_factor=1;
		public double INERTIAL_Y_ADD_PER_MOVE=1,
					  INERTIAL_X_ADD_PER_MOVE=1,
					  INERTIAL_Y_MIN_PER_SECOND=10,
					  INERTIAL_X_MIN_PER_SECOND=5,
					  INERTIAL_Y_MAX=100,
					  INERTIAL_X_MAX=80,
					  MIN_INERTIAL_FACTOR=0.2; 
		/**
		 * Whether the hero may be chosen; both special heroes are false.
		 */
		public boolean selectable;		
		/**
		 * Level from which the hero is offered.
		 */
		public int from_level;
		/**
		 * Multiplier on every score gain: scrolled distance, pills and the big bonus.
		 */
		public double points_factor=1;
		public String url;
		/**
		 * Asset for the end-of-level background and the finish target image.
		 */
		public String el_image;
		public int arcade_kind;
		/**
		 * When true, goInTheGame uses image as the avatar badge.
		 */
		public boolean use_ownicon;
		
		
		/**
		 * Copies every argument into its field.
		 */
		public Hero(int id_ref, 
					String name, 
					String description, 
					String image,
					int w,
					int h,
					int start_power,
					double INERTIAL_Y_ADD_PER_MOVE,
					double INERTIAL_X_ADD_PER_MOVE,
					double start_inertial_factor,
					double INERTIAL_Y_MIN_PER_SECOND,
					double INERTIAL_X_MIN_PER_SECOND,
					double INERTIAL_Y_MAX,
					double INERTIAL_X_MAX,
					double MIN_INERTIAL_FACTOR,
					double points_factor,
					boolean selectable,
					int from_level,
					String url,
					String el_image,
					int arcade_kind,
					boolean use_ownicon
			
						) {
			this.id_ref=id_ref;
			this.name=name;
			this.description=description;
			this.image=image;
			this.h=h;
			this.w=w;
			this.start_power=start_power;
			this.start_inertial_factor=start_inertial_factor;
			this.INERTIAL_Y_ADD_PER_MOVE=INERTIAL_Y_ADD_PER_MOVE;
			this.INERTIAL_X_ADD_PER_MOVE=INERTIAL_X_ADD_PER_MOVE;
			this.INERTIAL_Y_MIN_PER_SECOND=INERTIAL_Y_MIN_PER_SECOND;
			this.INERTIAL_X_MIN_PER_SECOND=INERTIAL_X_MIN_PER_SECOND;
			this.INERTIAL_Y_MAX=INERTIAL_Y_MAX;
			this.INERTIAL_X_MAX=INERTIAL_X_MAX;
			this.MIN_INERTIAL_FACTOR=MIN_INERTIAL_FACTOR;
			this.selectable=selectable;		
			this.from_level=from_level;
			this.points_factor=points_factor;
			this.url=url;
			this.el_image=el_image;
			this.arcade_kind=arcade_kind;
			this.use_ownicon=use_ownicon;
		}
		
	}
	

	/**
	 * Dispatches clicks by view id; menu screens pause a running game first.
	 */
	@Override
	public void onClick(View view) {
		Log.i("click", "v="+view.getId());
		
		// Taps in other states do nothing.
		if (view.getId()==imageViewPause.getId()) {
			if (game_state==GAME_STATE_IS_PLAYING)
				goInPause(true);
			else
				if (game_state==GAME_STATE_IS_PAUSED)
					goInPlayFromPause();
			
		} else if (view.getId()==TextBarHelp.getId()) {
			vibra(100);

			if (game_state==GAME_STATE_IS_PLAYING) {
				goInPause(false);				
			}
				Intent is = new Intent(this, IntroActivity.class);
				startActivityForResult(is,ACTIVITY_INFO);					
			
		} else if (view.getId()==TextBarGame.getId()) {
			specialBall(getString(R.string.newsexball));
			vibra(100);
			// Starts a new game with start_zoos lives from from_test_level_number.
			test(start_zoos,from_test_level_number,0);
		
		} else if (view.getId()==TextBarTraining.getId()) {
			specialBall(getString(R.string.trainingball)); 
			vibra(100);
			// Training: one life on level 0.
			test(1,0,0);	
		} else if (view.getId()==TextBarTwins.getId()) {
			specialTwinschallange(getString(R.string.twinschallange),2);
			vibra(100);
			// Twins challenge: one life on level 1000.
			test(1,PREDEFINED_TWINS_LEVEL,0);			
			
		} else if (view.getId()==TextBarLike.getId()) {
			vibra(100);

			if (game_state==GAME_STATE_IS_PLAYING) {		
				goInPause(false);
			}
			Intent ip = new Intent(this, PreferencesActivityScreen.class);
			startActivityForResult(ip,ACTIVITY_PREFERENCES);
				
			
		} else if (view.getId()==TextBarCredits.getId()) {
			vibra(100);

			if (game_state==GAME_STATE_IS_PLAYING) {		
				goInPause(false);				
			}				
				toastMessage(getString(R.string.message_credits)+"\n\n"+getString(R.string.version)+"\n"+versionName+"\n"+getString(R.string.versionLimited), 380, 440, 4);
	
		} else if (view.getId()==TextBarHiScore.getId()) {
			vibra(100);

			if (game_state==GAME_STATE_IS_PLAYING) {		
				goInPause(false);				
			}
		
				Intent ih = new Intent(this, hellOfFameListActivity.class);
				startActivityForResult(ih,ACTIVITY_HELLOFFAME);
			
		} else if (view.getId()==TextBarTshirt.getId()) {
			vibra(100);

			if (game_state==GAME_STATE_IS_PLAYING) {		
				goInPause(false);				
			}
			
			String myLanguage=Locale.getDefault().getLanguage();
			Log.e("LOCALE", "l="+myLanguage);
			
			String myCountry=Locale.getDefault().getCountry();
			Log.e("LOCALE", "l="+myCountry);
			
			
			
			// Makes onResume thank the player on return.
			youvisittshirt=true;
			Intent i1 = new Intent(Intent.ACTION_VIEW);
			for (int c=0;c<european_countries.length;c++) {
				if (myCountry.equals(european_countries[c])) {
				}
			}
			 
			// Counts the visit; the request runs in the background.
			send_async_access_tshirt();			
			// Opens the link received from the server, which is empty if none arrived.
			i1.setData(Uri.parse(Go4comeActivity.URL_DYNAMIC_URLMERCHANDISING));
			startActivity(i1);		
			
		} else if (view.getId()==textCondomOk.getId()) {
			stopPlayer(fx_player_01);
			textCondomOk.clearAnimation();
			textCondomOk.setVisibility(View.GONE);

			// The tag decides between starting play and reloading the level after a death.
			if (textCondomOk.getTag().toString().equals(START_TAG_STRING)) {
				// parte  la partita
				play_game();
			} else if (textCondomOk.getTag().toString().equals(DEAD_TAG_STRING)) {
				// riparte il livello
				startlevel();
			}	
		}

	}



	/**
	 * Advances the scroll point, fades the avatar badge in as the level progresses and, unless
	 * turned off, announces each whole unit crossed with the distance left.
	 */
	public void update_currentpoint(double milli_elapsed) {
		// Units covered so far, positive because level_currentpoint is negative.
		int old_level_unit=-(int)(level_currentpoint/ratio_unit);	

		// MI RIPOSIZIONO
		level_currentpoint -=  1.2 *    ( level_velocity * milli_elapsed / 1000 ) ;

		int new_level_unit=-(int)(level_currentpoint/ratio_unit);
		
		
		// Alpha goes from 20 at the start to 255 at the end: halfway gives 0.5 * 235 + 20 = 137.
		int alpha_for_me=(int) (Math.abs(level_currentpoint/level_endpoint)*235)+20;
		// The faded image is whichever one draw_targets shows over the player.
		if (!avatar_trick && current_hero_index!=INDEX_OF_ROKKO_HERO)
			imageMyDNA.setAlpha((alpha_for_me>255)?255:alpha_for_me);
		else 
			current_Hero.imageview.setAlpha((alpha_for_me>255)?255:alpha_for_me);			


		
		// A popup only when a whole unit boundary is crossed this frame.
		if (!pref_noprogresspopup) {
			if (old_level_unit<new_level_unit) {
				Log.e("REACHED", "CM:"+(new_level_unit)+",LU="+level_unit);
				// Units left: end point -1150 at 100 px/cm gives level_unit -11, so reaching 3 cm
				// shows 8 to go.
				int diff=Math.abs(level_unit)-Math.abs(new_level_unit);
				if (diff>0) {

					playEffect(fx_player_01, PREDEFINED_UNIT_SOUND, false);
					newcreatePopUpUnit(""+diff+" "+Go4comeActivity.measure_unit+"\n"+getString(R.string.togo),14,(level_background_image.equals(""))?Color.CYAN:Color.BLUE,
												0	, 350,
												 300, 300, Gravity.BOTTOM, gov, 800, draw_bubble_yellow,255);	
				}
			}
		}			
	}

	
	
	

	
	
	/**
	 * Moves the player by its inertia, ends the level when scrolled far enough, then moves every
	 * target and rebuilds the set of touchable targets on screen.
	 */
	public void update_targets_positions(double milli_elapsed) {
		
		// Player's vertical step: with accelerator 2.5, level_velocity 20 and inertia 0, me_y
		// grows by 2.5 * 20 * 0.02 = 1.0 per frame.
		me_y +=   CURRENT_ME_GAME_ACCELERATOR_FACTOR * ( (level_velocity - me_y_inertial) * milli_elapsed / 1000 )   ;

		// The level ends once the scroll passes the end point plus the player's y: end -1350 with
		// me_y 300 ends after 1650 units.
		if ( Math.abs(level_currentpoint) >= Math.abs(level_endpoint)+me_y ) {		
			level_done();
		}
		
		// Horizontal step uses the same accelerator.
		me_x += CURRENT_ME_GAME_ACCELERATOR_FACTOR * ( me_x_inertial * milli_elapsed / 1000 );
		
		
		
		
		// aggiorno la mappa dei touchable_onscreen
		targets_map_impactable_onscreen.clear();
		
		
		// Every target scrolls, on screen or not.
		Iterator it = targets_map.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	      
	        Target t=(Target)pairs.getValue();
	        
	        // Old y lets the checks below detect a target entering or leaving the screen this
	        // frame.
	        double old_t_y = t.y;
	        
	        // aggiorno il target con il suo movimento
	        t.y -= 1.2 * (level_velocity * milli_elapsed / 1000) ;

 	        // Own motion applies only on screen, and only to targets with speed or a move kind.
 	        if ( (t.v>0 || t.movekind!=MOVEKIND_SIMPLE ) && (-t.y+t.h)>=0 && (-t.y)<= rl.getHeight() ) {

 	        	// On screen, v adds to the downward drift.
 	        	t.y -=  1.2 *   ( t.v * milli_elapsed / 1000 )  ;
						 	        	
	        	// Horizontal step grows with level speed: velocity 20 and vh 0 give 0.48 px per
	        	// frame.
	        	double step_x=1.2 *  ( ( level_velocity  + t.vh) * milli_elapsed / 1000 );
	        	
	        	// Sentinels sweep to a wall, clamp there and reverse.
	        	if (t.movekind==MOVEKIND_SENTINEL_LEFT || t.movekind==MOVEKIND_SENTINEL_RIGHT) {
		        	if (t.movekind==MOVEKIND_SENTINEL_RIGHT) {        		
			        	t.x +=   step_x;
			        	if (  t.x >= (rl.getWidth() - t.w - LIMIT_X_BORDER_RIGHT_FOR_TARGETS))  {
			        		t.x=(rl.getWidth() - t.w - LIMIT_X_BORDER_RIGHT_FOR_TARGETS);
				        	t.movekind=MOVEKIND_SENTINEL_LEFT;
				        	
			        	}
	        		} else {	        		
	        			t.x -=   step_x;
	        			if (  t.x <=0 )  {
	        				t.x=0; 
	        				t.movekind=MOVEKIND_SENTINEL_RIGHT;
	        			
					    }
	        		}
	        	} else {
		        	// Steering stops within MOVING_DELTA of the player's x.
		        	if (Math.abs(me_x-t.x)> MOVING_DELTA){		        		
			        	switch (t.movekind) {
						case MOVEKIND_CATCHING: 
				        	if ( t.x<me_x) {
				        		t.x +=  step_x  ;
				        		
				        	} else {
					        	t.x -=  step_x  ;
					        	
				        	}
			        		break;
						case MOVEKIND_ESCAPING: 
							if ( t.x<me_x) {
								t.x -=  step_x  ;
							} else {
					        	t.x +=  step_x  ;
					        	
							}
							break;
						case MOVEKIND_CAPTURING: 
				        	if ( t.x<me_x) {
				        		t.x +=  step_x  ;
				        		
				        	} else {
					        	t.x -=  step_x  ;
					        	
								}
							break;
							
			        	};
										
			        }
			        // Non-sentinel targets are clamped to the field.
			        if ( t.x <=0 )  t.x=0;      			
				    if (  t.x >= (rl.getWidth() - t.w - LIMIT_X_BORDER_RIGHT_FOR_TARGETS))  t.x=(rl.getWidth() - t.w - LIMIT_X_BORDER_RIGHT_FOR_TARGETS);
	        	}						
			}
	        
	              
	        // Speed targets act when their bottom edge first enters the top of the screen.
	        if ( (-old_t_y + t.h)<0 && (-t.y + t.h)>=0) {       	
	 
		        	if (t.kindof == KIND_OF_VELOCITY_ADD) {
		        		
		        		level_velocity += t.score ; 
		        		playEffect(midi_player, PREDEFINED_VELOCITY_UP_SOUND, false);
		        		newcreatePopUpVelocity(getString(R.string.streamgoup),14,Color.RED,
						  0	, 400,
						 400, 400, Gravity.BOTTOM, gov, 1200, draw_bubble_yellow,255);
		        		
		        	} else {
		        		if (t.kindof == KIND_OF_VELOCITY_MIN) {		        			
		        			level_velocity -= t.score ; 	
		        			playEffect(midi_player, PREDEFINED_VELOCITY_DOWN_SOUND, false);
		        			if (level_velocity<PREDEFINED_MIN_LEVEL_VELOCITY) level_velocity=PREDEFINED_MIN_LEVEL_VELOCITY; //limito la caduta a 5
		        			newcreatePopUpVelocity(getString(R.string.streamgodown),14,Color.BLUE,
									  0	, 400,
									 400, 400, Gravity.BOTTOM, gov, 1200, draw_bubble_yellow,255);
					
		        		}
		        		
		        	}
	        	
	        } else if ( ( (-t.y) >= rl.getHeight())  && ((-old_t_y) < rl.getHeight())) {
	        		// se è sotto smetto di muovere la animazione
	        		t.imageview.clearAnimation();
	        }
	        
	         	    	

 	        // Only touchable targets overlapping the screen are offered to check_impacts.
 	        if ( (t.touchable==true) && (-t.y + t.h)>=0 && (-t.y)<= rl.getHeight())
 	        	targets_map_impactable_onscreen.put(t.id, t);
	        
 	       // Writes the target back under its own id, which does not disturb this iteration.
 	       targets_map.put(t.id, t);
		
		} // while
					
							    
	}
	
	
	
	/**
	 * Vibrates once for t ms unless vibration is turned off.
	 */
	public void vibra(long t) {
		if (!pref_novibration) {			
			// Pattern {0, t} means no delay then t ms on; -1 means no repeat.
			vibrator.vibrate(new long[]{0,t}, -1);
		}
	}	//vibra
		
	
	/**
	 * Shows the guru-styled error toast and plays the guru sound.
	 */
	public void toastGuru(String s) {   		 
		TextView st=new TextView (getApplicationContext());  		
		st.setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_guru));  
		st.setText(getString(R.string.gurumeditation)+s);
		st.setTextAppearance(getApplicationContext(), R.style.boldText);
		st.setTextColor(Color.RED);
		st.setTypeface(typeface, Typeface.NORMAL);
		st.setTextSize(12);
		st.setWidth(360);
		st.setHeight(200);
		st.setGravity(Gravity.CENTER);
		Toast toast = new Toast (getApplicationContext());
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,20);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(st);
		toast.show();
		
		playEffect(fx_player_01, PREDEFINED_GURU_SOUND, false);
    }
	
	
	/**
	 * Default alert of 360 by 220 kept for about three seconds.
	 */
	public void toastMessage(String s) { 
		toastMessage(s,360, 220, 3);
	}
	
	/**
	 * Shows an alert toast of w by h and re-shows it each second for duration seconds.
	 */
	public void toastMessage(String s,int w,  int h, int duration) {  
		TextView st=new TextView (getApplicationContext());  		
		st.setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_alert));  
		st.setText(s);
		st.setTextAppearance(getApplicationContext(), R.style.boldText);
		st.setTextColor(Color.BLACK);
		st.setTypeface(typeface, Typeface.NORMAL);
		st.setTextSize(12);
		st.setWidth(w);
		st.setHeight(h);
		st.setGravity(Gravity.CENTER);
		final Toast toast = new Toast (getApplicationContext());
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,100);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(st);
		toast.show();
		
		try {
	
			// Set the countdown to display the toast
            CountDownTimer toastCountDown;
                // Each tick re-shows the toast, keeping it up past its own length.
                toastCountDown = new CountDownTimer(1000 * duration, 1000) {
                    public void onTick(long millisUntilFinished) {
                        toast.show();
                    }

                    public void onFinish() {
                        toast.show();
                    }
                };
 
                toastCountDown.start();
			} catch (Exception e) {
				Log.e("toastMessage()", s+"\n"+e.toString());
			}  
	}//toastMessage
	
	

	
	
	/**
	 * Gives the target a new ImageView from its asset at the given alpha.
	 */
	public void load_image_of_target(Target t, int alpha) {
		try {
			// The view exists before the asset is opened, so it is non-null even when the image is
			// missing, and draw_targets then adds an empty view.
			t.imageview = new ImageView(getApplicationContext());
   			InputStream in = getAssets().open(t.image);
   			t.imageview.setImageDrawable(Drawable.createFromStream(in, null));
   			in.close();
   			t.imageview.setAlpha(alpha);
		} catch (IOException e) {			 
			e.printStackTrace();
		}
	}
	
	/**
	 * Full opacity.
	 */
	public void load_image_of_target(Target t) {
		load_image_of_target(t,255);
	}
	
	/**
	 * Gives the hero a view showing the given bitmap.
	 */
	public void load_image_of_you_hero(Hero h, Bitmap bit, int alpha) {
		try {
			h.imageview = new ImageView(getApplicationContext());			
   			h.imageview.setImageBitmap(bit);
   			h.imageview.setAlpha(alpha);
		} catch (Exception e) {			 
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the mask bitmap at full opacity.
	 */
	public void load_image_of_you_hero(Hero h) {		
		load_image_of_you_hero(h, maschera, 255);
	}
	
	/**
	 * Full opacity.
	 */
	public void load_image_of_hero(Hero h) {
		load_image_of_hero(h,255);
	}	
	
	/**
	 * Same as load_image_of_target, for a hero's image.
	 */
	public void load_image_of_hero(Hero h, int alpha) {	
		try {
			h.imageview = new ImageView(getApplicationContext());
   			InputStream in = getAssets().open(h.image);
   			h.imageview.setImageDrawable(Drawable.createFromStream(in, null));
   			in.close();
   			h.imageview.setAlpha(alpha);
		} catch (IOException e) {			 
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Saves the level, score and lives in the private save file and confirms with a toast.
	 */
	public void saveGame() {
		// Written with single quotes, which the org.json parser accepts when loadGame reads it
		// back.
		String filegame = "{'game': [{'hole':"+current_level+", 'score':"+sex_score+", 'zoos':"+zoos_left+" }] }";
			 
		
		// A failed write shows the guru toast.
		if (!writeFileOnInternalStorage(PREDEFINED_NAMEOFFILE_SAVEDGAME,filegame)) {
			Log.e("saveGame", "partita non salvata");
		    toastGuru(getString(R.string.message_isntsaved));
		} else {
			toastMessage(getString(R.string.message_saved)+"\n\n"+Go4comeActivity.level_name.toUpperCase());
		}
	}
	
	
	/**
	 * Reads the save file and schedules a restart at the saved level three seconds later; only
	 * "hole" is restored.
	 */
	public void loadGame() {
		String filegame =readFileFromInternalStorage(PREDEFINED_NAMEOFFILE_SAVEDGAME);
		if (filegame.contentEquals("")) {
			toastGuru(getString(R.string.message_notstillsaved));
		} else {
			try {
				JSONObject j= new JSONObject(filegame);
				JSONArray jarray_game=j.getJSONArray("game");
				JSONObject g=jarray_game.getJSONObject(0);
				
				// A missing "hole" keeps the current level.
				current_level=g.optInt("hole", current_level);				
				
				toastMessage(getString(R.string.message_loaded));
		
				
				// The restart goes through the event list, so the loop must be running for it to
				// fire.
				long diff_ms=DELAY_BASE_NEXT_EVENT,
					 millis=System.currentTimeMillis() + diff_ms;			
			
				Evento ev=new Evento(millis, KIND_OF_EVENT_IS_STARTONLOAD, null);			
 			    arrayListEventi.add(ev); // aggiunge in coda l'evento
 			    
			    
				
			} catch (Exception e) {
				Log.e("loadGame",e.toString());
				toastGuru(getString(R.string.message_isntload));
			}
		}
	}	
	

	
	
	
	
	/**
	 * Reads a whole private file as a string, or returns an empty string if it is missing or
	 * unreadable.
	 */
	public String readFileFromInternalStorage(String nameOfFile)  {
	
	 String contentOfFile ="";
	 try {
		 FileInputStream input = openFileInput(nameOfFile);
	        // The buffer is sized from available() and filled by one read.
	        int size = input.available();
	        byte[] buffer = new byte[size];
	        input.read(buffer);
	        input.close(); 	      
            // byte buffer into a string
	        contentOfFile = new String(buffer);
		} catch (Exception e) {
			Log.e("readFileFromInternalStorage()","reading '"+nameOfFile.toUpperCase()+"'");
		}
        return contentOfFile;
	 }

	
	/**
	 * Returns true only when the content was written and the stream closed.
	 */
	public boolean writeFileOnInternalStorage(String nameOfFile,String content) {
		boolean wrote=false;
		
		try {
			// MODE_PRIVATE replaces any previous content.
			FileOutputStream fos = openFileOutput(nameOfFile , Context.MODE_PRIVATE); 
			fos.write(content.getBytes());
			fos.close();	      
			wrote=true;
		} catch (Exception e) {			
			Log.e("writeFileOnInternalStorage()",e.toString());
		}
		return wrote;
	}
	
	/**
	 * Shows the play icon and pause popup, stops the background music and switches to paused,
	 * which halts physics on the next tick.
	 */
	public void goInPause(boolean with_sound) {
	
		imageViewPause.setImageDrawable(draw_play); 
		Animation alpha_pause_anim = AnimationUtils.loadAnimation(this, R.anim.alpha_pause_1000);		
		imageViewPause.startAnimation(alpha_pause_anim);			
		
		if (with_sound) playEffect(fx_player_01, "f_yawn_02.mp3", false);

		// Only the background loop stops; short effects play out.
		stopPlayer(bk_player);
		createPopUpPause(getString(R.string.paused),Color.RED, gov, draw_bubble_blue);					

		// The state changes last, after the visuals are in place.
		game_state=GAME_STATE_IS_PAUSED;		
	}
	
	
	/**
	 * Hides the pause icon and popup when paused, leaving game_state for the caller to change.
	 */
	public void removePauseIfPaused() {
		
		if (game_state==GAME_STATE_IS_PAUSED ) 
		{
			imageViewPause.clearAnimation();
			imageViewPause.setImageDrawable(draw_pause); 	
			imageViewPause.setVisibility(View.INVISIBLE);	
			try	{
				if (popupPause.isShowing()) {
					popupPause.dismiss();     
				}    		
			} catch (Exception e)  {
				Log.e("Dismissing pause","error");
			}	
			
		}
	}
	
	
	/**
	 * Restores the pause icon, restarts the level music, resets the idle counter so the yawn does
	 * not fire at once, dismisses the pause popup and resumes play.
	 */
	public void goInPlayFromPause() {
		imageViewPause.clearAnimation();
		imageViewPause.setImageDrawable(draw_pause);
		playEffect(fx_player_01, PREDEFINED_PLAY_SOUND, false);

		// The level sound restarts even if a low-power sound was looping; update_barPower switches
		// back when power changes.
		playEffect(bk_player, level_background_sound, true);

		timer_count_lastgesture=0; 
		
		try	{
			if (popupPause.isShowing()) {
				popupPause.dismiss();     
			}    		
		} catch (Exception e)  {
			Log.e("goInPlayFromPause","error");
		}	

		// Physics resumes on the next tick.
		game_state=GAME_STATE_IS_PLAYING;	
		
	}	//goInPlayFromPause
}
