package zeta.idee.go4come;

import android.app.Activity;
import android.gesture.GestureOverlayView;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.HashMap;
import java.util.Map;

public class Go4comeActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {

	private static MediaPlayer bk_player;
	public static Hero current_Hero;
	private static MediaPlayer fx_player_01;
	public static String level_adults_image;

	// avanzamento orizzontale del livello
	static double level_currentpoint;

	public static int me_h;
	public static int me_state;
	public static int me_w;
	public static double me_x; // orizzontale
	public static double me_y; // verticale
	private static MediaPlayer midi_player;
	static RelativeLayout rl;

	public static long immortal_duration   = 0;

	public static int level_rebounds_tricky = 0; // rimbalzi contro le pareti

	public static int current_hero_index = 0;

	Drawable draw_annoyed;
	Drawable draw_bubble_red;
	long frame_counter;
	GestureOverlayView gov;
	public ImageView image_me;
	String level_background_image;
	public double me_x_inertial;
	public double me_y_inertial;
	public double sex_score;
	Drawable sp_proto;
	Drawable sp_proto_onbk;
	Drawable sp_rokko;

	private double timer_count_frame_rate;

	public long timer_count_lastgesture;

	public final int  GAME_STATE_IS_OVER=0, GAME_STATE_IS_PLAYING=1,GAME_STATE_IS_PAUSED=2,GAME_STATE_IS_FREETIME = 3; // game states

	public int game_state = GAME_STATE_IS_FREETIME;

	private Handler timer_handler = new Handler(); // timer principale
	private int timer_delay = 10;

	private final  double SOGLIA_TIMER_FRAME_RATE = 20d;
	private final double ME_NORMAL_GAME_ACCELERATOR_FACTOR = 2.5;
	private final double ME_FAST_GAME_ACCELERATOR_FACTOR = 3.2;
	private double CURRENT_ME_GAME_ACCELERATOR_FACTOR = ME_NORMAL_GAME_ACCELERATOR_FACTOR;
	private final double GAME_ACCELERATOR_FACTOR = 1.2;

	private  Map targets_map_impactable_onscreen = new HashMap<>();

	public  int start_power = 100;
	/**
	 * Computed once from start_power at construction, with integer division: 100/3 = 33 and 100/10
	 * = 10. Later changes to start_power do not move them.
	 */
	public final int SOGLIA_SOUND_POWER_LOW = start_power/3,SOGLIA_SOUND_POWER_MIN = start_power/10;

	public int start_zoos = 3;

	public double PREDEFINED_START_INERTIAL_FACTOR = 1d;
	double start_inertial_factor  = PREDEFINED_START_INERTIAL_FACTOR;
	public int pills_collected = 0;
	public int spins_made = 0;
	public float spins_lenght = 0;

	private final double PREDEFINED_SOGLIA_MIN_TIMER_CODA = 50d;

	private double SOGLIA_TIMER_CODA = 450d;

	String[] tips = new String[26];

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

	public final double MOVING_DELTA = 20d;

	public Target [] predefined_targets = new Target[30];

	public final boolean FLAG_LIMITED = false;

	public GestureDetector gestureDetector = null;

	public final long SOGLIA_ANNOY = 4000;

	public String PREDEFINED_LEVEL_NAME = "UNKNOW GIRL";
	public String PREDEFINED_LEVEL_DESCRIPTION = "NONE";
	public final int PREDEFINED_LEVEL_DIFFICULTY = 0;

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

	public double ratio_cm =  100d;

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

		imageViewLife = new ImageView[5];

		frame_me = 0;

		timer_checker = new Runnable() {
			@Override
			public void run() {
				// Drop any pending post of this runnable before doing the work, so that with the
				// repost at the end exactly one tick stays queued even if the loop was started
				// twice.
				timer_handler.removeCallbacks(timer_checker);

				checkSchedulerEventi();
				if(game_state == GAME_STATE_IS_PLAYING)
				{
					// Idle time since the last gesture; at 4000 ms (400 ticks of 10 ms) a yawn
					// plays and the count restarts from 0.
					timer_count_lastgesture = timer_count_lastgesture + timer_delay;
					if(timer_count_lastgesture >= SOGLIA_ANNOY)
					{
						timer_count_lastgesture = 0;
						playEffect(fx_player_01,PREDEFINED_ANNOYED_SOUND,false);
						createPopUpAnnoyed("",14,-65536,0,0,400,300,Gravity.BOTTOM,gov,1800,draw_annoyed,250);
					}

					if(me_state == 1)
					{
						// Countdown of the immortal state in tick milliseconds; it is reset to
						// exactly 0 below, so it never stays negative.
						immortal_duration -= timer_delay;
						if(immortal_duration <=0)
						{
							// Hero index 23 always gets its own sprite, whatever the background.
							if(current_hero_index == 23)
							{
								image_me.setImageDrawable(sp_rokko);
							}else
							{
								// level_background_image must be non-null here, since
								// contentEquals is called on it.
								if(level_background_image.contentEquals(level_adults_image))
								{
									image_me.setImageDrawable(sp_proto_onbk);
								}else
								{
									image_me.setImageDrawable(sp_proto);
								}
							}
							immortal_duration = 0;
							me_state = 0;
							playEffect(midi_player,PREDEFINED_RETURN_TO_NORMAL_STATE_SOUND,false);
							int[] offSet = new int[2];
							image_me.getLocationOnScreen(offSet);
							newcreatePopUp(getString(R.string.normalman),-65536,offSet[0],offSet[1],image_me,400,draw_bubble_red);
						}
					}

					// Game logic steps on accumulated tick time, not on every tick: with
					// timer_delay 10 and a 20 ms threshold, one frame runs every second tick.
					timer_count_frame_rate= timer_count_frame_rate + timer_delay;
					if(timer_count_frame_rate >= SOGLIA_TIMER_FRAME_RATE)
					{
						timer_count_frame_rate = 0;
						frame_counter +=1;

						update_me_inertial(SOGLIA_TIMER_FRAME_RATE);
						update_barSpins();

						double start_level_currentpoint = level_currentpoint;

						update_currentpoint(SOGLIA_TIMER_FRAME_RATE);

						// The distance is taken as an absolute value, so movement in either
						// direction scores; e.g. currentpoint going from 100 to 103 with
						// points_factor 2 adds 6.
						double px_percorsi = Math.abs(start_level_currentpoint-level_currentpoint);
						sex_score += (current_Hero.points_factor*px_percorsi);

						update_sexScore();

						// With 20 ms frames, a ball is added every 400 ms of game time.
						if(frame_counter%20 == 0 ) insertNewBall();

						update_targets_positions(SOGLIA_TIMER_FRAME_RATE);

						if(me_y<=0)
						{
							me_y = 0;
							me_y_inertial = -me_y_inertial;
						}
						// Only the left wall counts toward level_rebounds_tricky; the top and
						// right walls just reflect the velocity.
						if(me_x<=0)
						{
							me_x = 0;
							me_x_inertial = -me_x_inertial;
							level_rebounds_tricky+=1;
						}

						// The right limit keeps a 20 px margin; e.g. a layout width of 720 and
						// me_w of 80 clamp me_x to 620.
						if ( me_x >= (rl.getWidth()- me_w - 20d))
						{
							me_x = (rl.getWidth()- me_w - 20d);
							me_x_inertial = -me_x_inertial;
						}

						// A drawing failure is logged and swallowed, so the frame still updates
						// the bars and checks falls and impacts.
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
							// Only exactly 3 left-wall rebounds turn a fall into a completed
							// level; 2 or 4 rebounds still cost a life.
							if(level_rebounds_tricky == 3) level_done();
							else you_die(1);
						}

						// In me_state 5, collisions are skipped entirely.
						if(me_state != 5)
							check_impacts(SOGLIA_TIMER_FRAME_RATE);
					}
				}
				else if(game_state == GAME_STATE_IS_FREETIME && !bk_player.isPlaying())
				{
					// controllo se suona il suono di sfondo
					playEffect(bk_player,PREDEFINED_FREETIME_BACKGROUND_SOUND,true);
				}

				// Handler delays are minimums, so real ticks can take longer than timer_delay
				// while the counters still add 10 ms each.
				timer_handler.postDelayed(timer_checker, timer_delay);
			}
		};
	}

}
