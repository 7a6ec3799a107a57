package zeta.idee.go4come;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.InputStream;
import java.util.Locale;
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

public class Go4comeActivity extends Activity implements View.OnClickListener,
		GestureDetector.OnGestureListener {

	public static double level_velocity;
	static double level_currentpoint;
	static double level_endpoint;

	// il game layout
	static RelativeLayout rl;

	public static Hero current_Hero;

	public static double level_withname_v;
	public static int level_withname_p_enemies;
	public static int level_withname_row_interval;
	public static int level_withname_total_hight;

	public static int level_withname_w;
	public static String level_withname_string;
	public static int level_withname;

	public static int current_level;
	public static int me_h;
	public static int me_w;
	public static double me_x;
	public static double me_y;
	public static Typeface typeface;
	public static String versionName;
	public static int versionNumber;
	public static double INERTIAL_Y_ADD_PER_MOVE = 1.0;
	public static double INERTIAL_X_ADD_PER_MOVE = 1.0;
	public static double INERTIAL_Y_MIN_PER_SECOND = 10.0;
	public static double INERTIAL_X_MIN_PER_SECOND = 5.0;
	public static double INERTIAL_Y_MAX = 200.0;
	public static double INERTIAL_X_MAX = 200.0;
	public static double MIN_INERTIAL_FACTOR = 0.2;
	public static int pref_fewfirsttimes = 1;
	public static int from_test_level_number = 1;

	TextView TextBarHelp;
	TextView TextBarTshirt;
	public Animation anim_gameover;
	public Animation anim_tshirt;
	ProgressBar barDeep;
	ProgressBar barHspin;
	ProgressBar barPower;
	ProgressBar barVspin;
	public int current_power;
	Drawable draw_broken;
	Drawable draw_sperm_dead;
	Drawable draw_sperm_life;
	ImageView imageViewPause;
	public ImageView image_gameover;
	double inertial_factor;
	String level_background_image;
	String level_background_sound;
	public Animation[] lifeanimations;
	public double me_x_inertial;
	public double me_y_inertial;
	RelativeLayout.LayoutParams params;
	public double sex_score;
	public double start_x;
	public double start_y;
	TextView textSexScore;
	public long timer_count_lastgesture;
	public int zoos_left;
	public int game_state;
	private double CURRENT_ME_GAME_ACCELERATOR_FACTOR;
	public int start_power;
	public int start_zoos;
	double start_inertial_factor;
	public int pills_collected;
	public int spins_made;
	public float spins_lenght;
	ImageView[] imageViewLife;

	// ------------------------------ACTIVITY --------------------------------

	GestureOverlayView gov;

	private static MediaPlayer bk_player;
	private static MediaPlayer midi_player;
	private static MediaPlayer fx_player_01;
	private static MediaPlayer moving_player_01;
	private static MediaPlayer moving_player_02;
	public GestureDetector gestureDetector;

	String current_level_background_sound;

	public void trick(double trick_points, Drawable d) {

		// emette un popup un giubilo e quindi produce punteggi

		newcreatePopUpVelocity(getString(R.string.trick) + (int) trick_points,
				14, Color.GREEN, 0, 500, 400, 400, 80, gov, 1200, d, 230);

		sex_score = sex_score + trick_points;
		update_sexScore();
		playEffect(midi_player, "tricky_01.wav", false);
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

		game_state = 3;
		update_zoos();

		if (current_level == 1000) {

			// fallito gioco speciale
			playEffect(moving_player_01, "twinsfailed_01.mp3", false);
			playEffect(moving_player_02, "twinsfailed_03.mp3", false);
			specialTwins(getString(R.string.twinsfailed));
		} else if (sex_score > 0 && current_level > 1) {
			// arrivato a un punteggio positivo e a un livello successivo
			saveInHell();
		}
	}

	public void startlevel() {

		final int total_levels = 20;
		if (current_level > total_levels && current_level!=1000) {
			toastMessage(getString(R.string.message_version),360,460,4);
			Log.e("LIMITED VERSION", "raggiunto ultimo livello");

		} else {

			// lo schema e' caricabile
			if (caricaLivello(Integer.toString(current_level)) == true) {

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

	public void startDescriptionActivity() {
		Intent il = new Intent(Go4comeActivity.this, NewLevelActivity.class);
		startActivityForResult(il, 1000);

	}

	public void prepare_game() {

		rl.removeAllViews();
		rl.clearAnimation();
		rl.clearDisappearingChildren();

		CURRENT_ME_GAME_ACCELERATOR_FACTOR = 2.5;

		if (!level_background_image.equals("")) {
			Log.e("CAMBIO SFONDO", level_background_image);
			// carica lo sfondo del livello
			int id_level_background = getResources().getIdentifier(
					level_background_image, "drawable", "zeta.idee.go4come");

			if (id_level_background > 0) {
				rl.setBackgroundResource(id_level_background);
				Log.e("CAMBIATO SFONDO", "ID=" + id_level_background);

				CURRENT_ME_GAME_ACCELERATOR_FACTOR = 3.2;
			}
		} else {
			Log.e("*** BOHH SFONDO ***", level_background_image);
			rl.setBackgroundColor(Color.BLACK);
			CURRENT_ME_GAME_ACCELERATOR_FACTOR = 2.5;
		}

		me_x = start_x;
		me_y = start_y;

		// inizializzo il progresso di caduta
		level_currentpoint = 0;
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
		current_power = start_power;
		barPower.setProgress(current_power);

		start_inertial_factor = current_Hero.start_inertial_factor;
		INERTIAL_Y_ADD_PER_MOVE = current_Hero.INERTIAL_Y_ADD_PER_MOVE;
		INERTIAL_X_ADD_PER_MOVE = current_Hero.INERTIAL_X_ADD_PER_MOVE;
		INERTIAL_Y_MIN_PER_SECOND = current_Hero.INERTIAL_Y_MIN_PER_SECOND;
		INERTIAL_X_MIN_PER_SECOND = current_Hero.INERTIAL_X_MIN_PER_SECOND;
		INERTIAL_Y_MAX = current_Hero.INERTIAL_Y_MAX;
		INERTIAL_X_MAX = current_Hero.INERTIAL_X_MAX;
		MIN_INERTIAL_FACTOR = current_Hero.MIN_INERTIAL_FACTOR;

		inertial_factor = current_Hero.start_inertial_factor;

		// spostare nel livello
		me_y_inertial = -level_velocity;
		me_x_inertial = 0;

		update_labels();

	}

	public void play_game() {
		// layout impostato , inizio gioco

		playEffect(bk_player, level_background_sound, true);

		timer_count_lastgesture = 0;

		playEffect(fx_player_01, "ohhh_yahhh.mp3", false);
		game_state = 1;

		// mostro stop pause
		imageViewPause.setVisibility(android.view.View.VISIBLE);
	}

	// ------------------------------UPDATE LABEL ------------------------------

	public void update_labels() {
		update_barPower();
		update_barDeep();
		update_barSpins();
		update_zoos();
		update_sexScore();

	}

	public void update_zoos() {
		// visualizza le vite e disegna il nuovo stato vite
		// per non avere problemi basta disegnare SEMPRE tutte le vite
		for (int i = 0; i < 5; i++) {
			if (zoos_left > i) {
				imageViewLife[i].setImageDrawable(draw_sperm_life);
			} else {
				imageViewLife[i].setImageDrawable(draw_sperm_dead);
			}
			// anima se lo stato e' finito in gameover
			if (game_state == 3) {
				imageViewLife[i].startAnimation(lifeanimations[i]);
			} else {
				imageViewLife[i].clearAnimation();
			}
		}

		if (game_state == 3) {

			// nelle prime partite anima l'aiuto
			if (pref_fewfirsttimes < 3) {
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

	final public int SOGLIA_SOUND_POWER_LOW; // per musica allerta low
	final public int SOGLIA_SOUND_POWER_MIN; // per musica allerta 2

	public void update_sexScore() {

		textSexScore.setText("" + (long) sex_score);

	}

	public void update_barPower() {

		barPower.setProgress(current_power);

		if (game_state == 1) {

			if (current_power <= SOGLIA_SOUND_POWER_MIN) {
				// potenza minima: battito cardiaco
				if (current_level_background_sound.equals("heartbeat.mp3") == false) {
					current_level_background_sound = "heartbeat.mp3";
					playEffect(bk_player, current_level_background_sound, true);
				}
			} else if (current_power <= SOGLIA_SOUND_POWER_LOW) {
				// potenza bassa: battito accelerato
				if (current_level_background_sound.equals("heartfast.mp3") == false) {
					current_level_background_sound = "heartfast.mp3";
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

	public void update_barVspin() {
		barVspin.setProgress((int) me_y_inertial * 10);
	}

	public void update_barHspin() {
		barHspin.setProgress((int) Math.abs(me_x_inertial * 10));
	}

	public void update_barDeep() {
		barDeep.setProgress((int) -level_currentpoint);

	}

	// -------------------------PREFERENZE & SALVATAGGI ------------------------

	public String readLevel(String namelevel) {

		/*
		 * read tutti i livelli
		 */
		String quicko = "";

		try {

			quicko = readFileFromAssets(namelevel);

			if (quicko.contentEquals("")) {
				Log.e("readLevel", "not in assets");
			}
		} catch (Exception e) {
			Log.e("readLevel()", "name=" + namelevel + ",e=" + e.toString());
		}
		return quicko;
	}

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
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.gomenu, menu);

		// gestione del layout ed in particolare dei colori del menu
		LayoutInflater.Factory lif = new LayoutInflater.Factory() {

			@Override
			public View onCreateView(String name, Context context,
					AttributeSet attrs) {
				// seleziono solo gli oggetti che mi interessano
				if (name
						.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
					try {

						LayoutInflater f = getLayoutInflater();
						final View view = f.createView(name, null, attrs);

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

		getLayoutInflater().setFactory(lif);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return true;
	}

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

			if (game_state == 1) {
				goInPause(false);
			}
			ih = new Intent(this, hellOfFameListActivity.class);
			startActivityForResult(ih, 7000);

			break;

		case R.id.menuInfo:

			if (game_state == 1) {
				goInPause(false);
			}
			is = new Intent(this, IntroActivity.class);
			startActivityForResult(is, 9000);

			break;

		case R.id.menuPreferences:

			if (game_state == 1) {
				goInPause(false);
			}
			ip = new Intent(this, PreferencesActivityScreen.class);
			startActivityForResult(ip, 2000);
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	// ------------------------------------------------------------------------------------

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		gestureDetector.onTouchEvent(e);
		return super.dispatchTouchEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	static public boolean useadultmoda=false;

	private void send_async_useadultmoda() {

		Part[] parts = { new StringPart("country", Locale.getDefault().getCountry()) };

		/*
		 * Post to server result
		 */

		Runnable r = new Runnable() {
			public void run() {

				try {
					JSONObject json = getJSONfromURL(
							"http://www.game-server.example/php/adultmoda_go4come.php", parts, 5000);
					Log.i("ADULTMODA", "response:" + json.toString());
					JSONArray array_data = json.getJSONArray("response");
					JSONObject o2 = array_data.getJSONObject(0);
					useadultmoda=o2.optInt("ok", 0)==1?true:false;

				} catch (Exception e1) {

					Log.e("ADULTMODA", "errore:" + e1.toString());

				}

			}

		};
		new Thread(r).start();

	}

	static public String URL_DYNAMIC_URLMERCHANDISING = "";


	private void send_async_merchandising() {

		Part[] parts = { new StringPart("country", Locale.getDefault().getCountry()) };

		/*
		 * Post to server result
		 */

		Runnable r = new Runnable() {
			public void run() {

				try {
					JSONObject json = getJSONfromURL(
							"http://www.game-server.example/php/merchandising_go4come.php", parts, 5000);
					Log.i("SENDSTAT", "response:" + json.toString());
					JSONArray array_data = json.getJSONArray("response");
					JSONObject o2 = array_data.getJSONObject(0);
					URL_DYNAMIC_URLMERCHANDISING=o2.optString("url", "");

				} catch (Exception e1) {

					Log.e("STATS", "errore:" + e1.toString());

				}

			}

		};
		new Thread(r).start();

		// NON FARE COMPARIRE ORA MA DOPO QUALCHE SECONDO
		Handler myHandler = new Handler();
		final Runnable myRunnable = new Runnable() {
		  public void run() {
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
		myTimer.schedule(new TimerTask() {
		  public void run() {
		    myHandler.post(myRunnable);
		  }
		}, 10000);

	}

	private void send_async_access_tshirt() {

		Part[] parts = { new StringPart("country", Locale.getDefault().getCountry()) };

		/*
		 * Post to server result
		 */

		Runnable r = new Runnable() {
			public void run() {

				try {
					JSONObject json = getJSONfromURL(
							"http://www.game-server.example/php/insertstat_go4come.php", parts, 3000);
					Log.i("SENDSTAT", "response:" + json.toString());

				} catch (Exception e1) {

					Log.e("STATS", "errore:" + e1.toString());

				}

			}
		};
		new Thread(r).start();

	}

	static public JSONObject getJSONfromURL(String addLongURL,
			Part[] parts,
			int to) {
		JSONObject jArray = null;

		// http post
		PostMethod httppost=null;
		try {

			httppost = new PostMethod(addLongURL);

			httppost.setRequestEntity(new MultipartRequestEntity(
					parts, httppost.getParams()));

			// Making HTTP request
			HttpClient httpclient = new HttpClient();
			httpclient.getHttpConnectionManager().
	        getParams().
	        setConnectionTimeout(to);

			httpclient.executeMethod(httppost);

			String newResult = httppost.getResponseBodyAsString();
			httppost.releaseConnection();
			String result = newResult;

			Log.i("RESTITUITO", "result=" + result);

			try {
				jArray = new JSONObject(result);

			} catch (JSONException e) {
				Log.e("getJSON", "Error parsing data " + e.toString());
			}

		} catch (Exception e) {
			Log.e("getJSON", "Error in http connection " + e.toString());
			httppost.releaseConnection();

		}

		return jArray;
	}

	public void saveInHell() {
		// alert data
		final long totalScore = (long) sex_score;
		final int thisLevel = current_level;

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setCancelable(false);
		alert.setTitle(getString(R.string.saveTitle));

		// get Layout
		LayoutInflater inflater = getLayoutInflater();
		View lay = inflater.inflate(R.layout.saveinhell, (ViewGroup)
		findViewById(R.id.saveinhell_root), false);
		final EditText nametosave = (EditText) lay.findViewById(R.id.nameToSave);

		nametosave.setTypeface(typeface, R.style.vintageLookText);

		final Spinner spinnerNation = (Spinner) lay.findViewById(R.id.spinnerNation);

		// se non e' selezionata una nazione, Italy in automatico
		if (spinnerNation.getSelectedItemPosition() <= 1) {
			String myString = "Italy";
			ArrayAdapter myAdap = (ArrayAdapter) spinnerNation.getAdapter();
			int spinnerPosition = myAdap.getPosition(myString);
			spinnerNation.setSelection(spinnerPosition);
		}

		alert.setView(lay);

		alert.setPositiveButton(getString(R.string.buttonSaveme),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						String insertedName = nametosave.getText().toString().toUpperCase().trim();

						if (insertedName.contentEquals("")) {
							insertedName = getString(R.string.unknow);
						} else if (insertedName.length() > 14) {
							insertedName = insertedName.substring(0, 14);
						}
						insertedName = insertedName.replaceAll("[^A-Za-z0-9 ]",
								"");

						playEffect(fx_player_01, "male_yes_01.mp3", false);

						int ps;
						String nation = getResources().getStringArray(R.array.instruments)[(int)spinnerNation.getSelectedItemPosition()];

						ps = sendScoreToHell(totalScore, thisLevel,
								insertedName,
								versionName + "." + versionNumber, nation);
						dialog.dismiss();

						if (ps > 0) {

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

			JSONObject json = getJSONfromURL("http://www.game-server.example/php/save_go4come.php", parts, 10000);
			JSONArray array_data = json.getJSONArray("response");
			JSONObject o = array_data.getJSONObject(0);

			result =o.optInt("value");

		} catch (Exception e) 
		{
			}

		return result;

	}

}
