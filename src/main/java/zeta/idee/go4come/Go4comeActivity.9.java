package zeta.idee.go4come;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main game screen. game_state 1 means playing and 2 means paused. The pause button toggles only
 * between those two states.
 */
public class Go4comeActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
	
	public static String versionName, measure_unit, URL_DYNAMIC_URLMERCHANDISING="";
	public static int current_level; 
	public static String level_name=null; 	
	static int level_unit;	
	public static double level_velocity;
	static double level_currentpoint=0,
				  level_endpoint;	
	public static double me_x=0,
						me_y=0;
	public int game_state,		
				start_power,
				start_zoos, zoos_left=0;
	public double sex_score;
	private double CURRENT_ME_GAME_ACCELERATOR_FACTOR;
   
	/**
	 * Per-hero tuning values. They shadow the activity-wide static inertia limits of the same
	 * names.
	 */
	public class Hero {
		public int id_ref; 
		public String name, description;
		public String image;
		public ImageView imageview;
		public int h,w;
		public int start_power=100;
		double start_inertial_factor=1;
		public double INERTIAL_Y_ADD_PER_MOVE=1,
					  INERTIAL_X_ADD_PER_MOVE=1,
					  INERTIAL_Y_MIN_PER_SECOND=10,
					  INERTIAL_X_MIN_PER_SECOND=5,
					  INERTIAL_Y_MAX=100,
					  INERTIAL_X_MAX=80,
					  MIN_INERTIAL_FACTOR=0.2; 
		public boolean selectable;		
		public int from_level;
		public double points_factor=1;
		public String url;
		public String el_image;
		public int arcade_kind;
		public boolean use_ownicon;
		
		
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
	 * A falling or moving object. y grows more negative as it scrolls, so -y is its distance down
	 * the layout and -y+h is its bottom edge.
	 */
	public class Target {
		public int id;
		public String description; 
		public double x,y;
		public int w,h;
		public double v, vh;
		public int kindof;
		public long score;
		public String image, sound;
		public boolean touchable, destroyable;
		public ImageView imageview;
		public boolean visible;
		public int movekind; //0 solo verticale, 1 e 3 inseguono, 2 si allontana,
		//						4 verso sinistra, 5 verso destra
		public long vibrazione;
		
		
		public Target(int id,
				int  x,
				int  y,
				int w,
				int  h,
				double v,
				double vh,
				int kindof,
				long score,
				String description, 
				String image, 
				String sound,
				boolean touchable,
				boolean destroyable,
				boolean visible,
				int movekind,
				long vibrazione
				) {
			this.id=id;
			this.description = description; 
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
	 * A queued action due at the wall-clock time attms, in milliseconds.
	 */
	public class Evento {
		public long attms;
		public int kindofaction;
		public String sound;
		public Evento(long attms,
					int kindofaction,
					String sound) {
			this.attms = attms;
			this.kindofaction = kindofaction;
			this.sound = sound;
		}
	}


	public static boolean youvisittshirt=false;
	public ImageView imageMyDNA;
	GestureOverlayView gov;
	static RelativeLayout rl;
	
	public long timer_count_lastgesture;
	public static double INERTIAL_Y_ADD_PER_MOVE=1,
					     INERTIAL_X_ADD_PER_MOVE=1,
					     INERTIAL_Y_MIN_PER_SECOND=10,
					     INERTIAL_X_MIN_PER_SECOND=5,
					     INERTIAL_Y_MAX=200,
					     INERTIAL_X_MAX=200,
					     MIN_INERTIAL_FACTOR=0.2; 
	public double  me_x_inertial, me_y_inertial ; 			     
	
	static public Map targets_map = new HashMap(); 
	private Map targets_map_impactable_onscreen; 
	
	ImageView imageViewPause;
	Drawable draw_play, draw_pause, draw_bubble_blue, draw_bubble_yellow;
	
	TextView TextBarHelp, TextBarGame, TextBarTshirt, TextBarLike, TextBarCredits, TextBarHiScore ,TextBarTraining, TextBarTwins,  textCondomOk;
	
	
	public static Typeface typeface;
	
	public static boolean avatar_trick=false;
	public static int current_hero_index=0;
	public static Hero current_Hero;
	Bitmap maschera;
	public static boolean pref_noprogresspopup = false;
	public static boolean pref_novibration = false;
	
	public double ratio_unit; 
	
	double start_inertial_factor;
	
	public static int from_test_level_number= 1;
	
	static ArrayList<Evento> arrayListEventi;		

	
	private Vibrator v;
	
	private static MediaPlayer bk_player,
							fx_player_01;
	private static MediaPlayer midi_player;
 
	String level_background_sound, level_background_image;
	
	PopupWindow popupPause ;	
	
	public final String[] european_countries = {"DE","CZ","BE","NL","GB","FR","CH","AT","LI","IT","PL","RU","ES","BG","HR","DK","IE","FI","GR","HU","LV","LT","NO","PT","RS","SK","SI","SE","TR","UA"};
	

	@Override
	public void onClick(View view) {
		Log.i("click", "v="+view.getId());
		
		// The pause icon acts only while playing (1) or paused (2); any other state ignores it.
		if (view.getId()==imageViewPause.getId()) {
			if (game_state==1)
				goInPause(true);
			else
				if (game_state==2)
					goInPlayFromPause();
			
		} else if (view.getId()==TextBarHelp.getId()) {
			vibra(100);

			// Leaving for another screen pauses silently so the game does not keep running
			// underneath.
			if (game_state==1) {
				goInPause(false);				
			}
				Intent is = new Intent(this, IntroActivity.class);
				startActivityForResult(is,9000);					
			
		} else if (view.getId()==TextBarGame.getId()) {
			specialBall(getString(R.string.newsexball));
			vibra(100);
			test(start_zoos,from_test_level_number,0);
		
		} else if (view.getId()==TextBarTraining.getId()) {
			specialBall(getString(R.string.trainingball)); 
			vibra(100);
			test(1,0,0);	
		} else if (view.getId()==TextBarTwins.getId()) {
			specialTwinschallange(getString(R.string.twinschallange),2);
			vibra(100);
			test(1,1000,0);			
			
		} else if (view.getId()==TextBarLike.getId()) {
			vibra(100);

			if (game_state==1) {		
				goInPause(false);
			}
			Intent ip = new Intent(this, PreferencesActivityScreen.class);
			startActivityForResult(ip,2000);
				
			
		} else if (view.getId()==TextBarCredits.getId()) {
			vibra(100);

			if (game_state==1) {		
				goInPause(false);				
			}				
				toastMessage(getString(R.string.message_credits)+"\n\n"+getString(R.string.version)+"\n"+versionName+"\n"+getString(R.string.versionLimited), 380, 440, 4);
	
		} else if (view.getId()==TextBarHiScore.getId()) {
			vibra(100);

			if (game_state==1) {		
				goInPause(false);				
			}
		
				Intent ih = new Intent(this, hellOfFameListActivity.class);
				startActivityForResult(ih,7000);
			
		} else if (view.getId()==TextBarTshirt.getId()) {
			vibra(100);

			if (game_state==1) {		
				goInPause(false);				
			}
			
			String myLanguage=Locale.getDefault().getLanguage();
			Log.e("LOCALE", "l="+myLanguage);
			
			String myCountry=Locale.getDefault().getCountry();
			Log.e("LOCALE", "l="+myCountry);
			
			
			
			youvisittshirt=true;
			Intent i1 = new Intent(Intent.ACTION_VIEW);
			for (int c=0;c<european_countries.length;c++) {
				if (myCountry.equals(european_countries[c])) {
				}
			}
			 
			send_async_access_tshirt();			
			i1.setData(Uri.parse(Go4comeActivity.URL_DYNAMIC_URLMERCHANDISING));
			startActivity(i1);		
			
		} else if (view.getId()==textCondomOk.getId()) {
			stopPlayer(fx_player_01);
			textCondomOk.clearAnimation();
			textCondomOk.setVisibility(View.GONE);

			// The tag chooses what the confirm text does: "start" begins play and "dead" restarts
			// the level.
			if (textCondomOk.getTag().toString().equals("start")) {
				// parte  la partita
				play_game();
			} else if (textCondomOk.getTag().toString().equals("dead")) {
				// riparte il livello
				startlevel();
			}	
		}

	}



	public void update_currentpoint(double milli_elapsed) {
		// level_currentpoint only decreases, so negating it gives a count of whole units
		// travelled. For example, with ratio_unit 100 and a current point of -250, this is 2. The
		// next step moves by 1.2 × velocity × seconds, so velocity 50 over 500 ms moves 30.
		int old_level_unit=-(int)(level_currentpoint/ratio_unit);	

		// MI RIPOSIZIONO
		level_currentpoint -=  (double)( 1.2 *    ( level_velocity * milli_elapsed / 1000 ) ) ;

		int new_level_unit=-(int)(level_currentpoint/ratio_unit);
		
		
		// Opacity runs from 20 at the start to 255 at the endpoint. Past the endpoint the ratio
		// exceeds 1, so the result is clamped to 255.
		int alpha_for_me=(int) (Math.abs(level_currentpoint/level_endpoint)*235)+20;
		// Hero 23 and avatar_trick draw on the hero's own image view instead of imageMyDNA.
		if (!avatar_trick && current_hero_index!=23)
			imageMyDNA.setAlpha((alpha_for_me>255)?255:alpha_for_me);
		else 
			current_Hero.imageview.setAlpha((alpha_for_me>255)?255:alpha_for_me);			


		
		if (!pref_noprogresspopup) {
			// The popup fires only on the frame a whole-unit boundary is crossed. With level_unit
			// 10 and a new unit of 3, it shows "7 … to go". Once diff reaches 0, nothing is shown.
			if (old_level_unit<new_level_unit) {
				Log.e("REACHED", "CM:"+(new_level_unit)+",LU="+level_unit);
				int diff=Math.abs(level_unit)-Math.abs(new_level_unit);
				if (diff>0) {

					playEffect(fx_player_01, "life.mp3", false);
					newcreatePopUpUnit(""+diff+" "+Go4comeActivity.measure_unit+"\n"+getString(R.string.togo),14,(level_background_image.equals(""))?Color.CYAN:Color.BLUE,
												0	, 350,
												 300, 300, Gravity.BOTTOM, gov, 800, draw_bubble_yellow,255);	
				}
			}
		}			
	}

	
	
	

	
	
	public void update_targets_positions(double milli_elapsed) {
		
		// The player advances by the level velocity minus the vertical inertia. If the inertia
		// exceeds the velocity, me_y goes back.
		me_y +=   (double) CURRENT_ME_GAME_ACCELERATOR_FACTOR * ( (level_velocity - me_y_inertial) * milli_elapsed / 1000 )   ;

		// The finish line is pushed further by however far me_y has advanced.
		if ( Math.abs(level_currentpoint) >= Math.abs(level_endpoint)+me_y ) {		
			level_done();
		}
		
		me_x += (double) CURRENT_ME_GAME_ACCELERATOR_FACTOR * ( me_x_inertial * milli_elapsed / 1000 );
		
		
		
		
		// aggiorno la mappa dei touchable_onscreen
		targets_map_impactable_onscreen.clear();
		
		
		ArrayList<Target> list_remo = new ArrayList();	
		Iterator it = targets_map.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	      
	        Target t=(Target)pairs.getValue();
	        
	        // The previous y lets the checks below detect the exact frame a target crosses a
	        // screen edge. Every target first scrolls with the level using the same 1.2 factor as
	        // update_currentpoint.
	        double old_t_y = t.y;
	        
	        // aggiorno il target con il suo movimento
	        t.y -= 1.2 * (level_velocity * milli_elapsed / 1000) ;

 	        // A target's own motion applies only while it is at least partly on screen. Targets
 	        // with v 0 and movekind 0 just scroll with the level.
 	        if ( (t.v>0 || t.movekind!=0 ) && (-t.y+t.h)>=0 && (-t.y)<= rl.getHeight() ) {

 	        	t.y -=  (double)( 1.2 *   ( t.v * milli_elapsed / 1000 ) )  ;
						 	        	
	        	// The horizontal speed is the level velocity plus the target's own vh, so every
	        	// sideways mover speeds up as the level does.
	        	double step_x=1.2 *  ( ( level_velocity  + t.vh) * milli_elapsed / 1000 );
	        	
	        	// Kinds 4 and 5 bounce between x 0 and width - w - 20, swapping kind on each wall
	        	// hit.
	        	if (t.movekind==4 || t.movekind==5) {
		        	if (t.movekind==5) {        		
			        	t.x +=   step_x;
			        	if (  t.x >= (double)((double)rl.getWidth() - (double)t.w -20))  {
			        		t.x=(double)((double)rl.getWidth() - (double)t.w -20);
				        	t.movekind=4;
				        	
			        	}
	        		} else {	        		
	        			t.x -=   step_x;
	        			if (  t.x <=0 )  {
	        				t.x=0; 
	        				t.movekind=5;
	        			
					    }
	        		}
	        	} else {
		        	// Chasing and fleeing wait until the target is more than 20 px from me_x
		        	// horizontally, so a target already aligned stays put. Cases 1 and 3 both move
		        	// toward the player; case 2 moves away.
		        	if (Math.abs(me_x-t.x)> 20){		        		
			        	switch (t.movekind) {
						case 1: 
				        	if ( t.x<me_x) {
				        		t.x +=  step_x  ;
				        		
				        	} else {
					        	t.x -=  step_x  ;
					        	
				        	}
			        		break;
						case 2: 
							if ( t.x<me_x) {
								t.x -=  step_x  ;
							} else {
					        	t.x +=  step_x  ;
					        	
							}
							break;
						case 3: 
				        	if ( t.x<me_x) {
				        		t.x +=  step_x  ;
				        		
				        	} else {
					        	t.x -=  step_x  ;
					        	
								}
							break;
							
			        	};
										
			        }
			        // The same bounds as the bouncers keep chasers and fleers inside the layout.
			        if ( t.x <=0 )  t.x=0;      			
				    if (  t.x >= (double)((double)rl.getWidth() - (double)t.w -20))  t.x=(double)((double)rl.getWidth() - (double)t.w -20);
	        	}						
			}
	        
	              
	        // This fires once, on the frame the bottom edge first becomes visible. Kind 27 adds
	        // score to the level velocity, and kind 28 subtracts it with a floor of 5. The other
	        // branch stops the animation once the target has fully left the bottom.
	        if ( (-old_t_y + t.h)<0 && (-t.y + t.h)>=0) {       	
	 
		        	if (t.kindof == 27) {
		        		
		        		level_velocity += t.score ; 
		        		playEffect(midi_player, "male_breath.mp3", false);
		        		newcreatePopUpVelocity(getString(R.string.streamgoup),14,Color.RED,
						  0	, 400,
						 400, 400, Gravity.BOTTOM, gov, 1200, draw_bubble_yellow,255);
		        		
		        	} else {
		        		if (t.kindof == 28) {		        			
		        			level_velocity -= t.score ; 	
		        			playEffect(midi_player, "male_yes.mp3", false);
		        			if (level_velocity<5) level_velocity=5; //limito la caduta a 5
		        			newcreatePopUpVelocity(getString(R.string.streamgodown),14,Color.BLUE,
									  0	, 400,
									 400, 400, Gravity.BOTTOM, gov, 1200, draw_bubble_yellow,255);
					
		        		}
		        		
		        	}
	        	
	        } else if ( ( (-t.y) >= rl.getHeight())  && ((-old_t_y) < rl.getHeight())) {
	        		// se è sotto smetto di muovere la animazione
	        		t.imageview.clearAnimation();
	        }
	        
	         	    	

 	        if ( (t.touchable==true) && (-t.y + t.h)>=0 && (-t.y)<= rl.getHeight())
 	        	targets_map_impactable_onscreen.put(t.id, t);
	        
 	       // Writing back under an existing key does not structurally change the HashMap, so the
 	       // entrySet iterator stays valid.
 	       targets_map.put(t.id, t);
		
		} // while
					
							    
	}
	
	
	
	public void vibra(long t) {
		if (!pref_novibration) {			
			// The pattern waits 0 ms, then vibrates for t ms. A repeat index of -1 plays it once.
			v.vibrate(new long[]{0,t}, -1);
		}
	}	//vibra
		
	
	public void toastGuru(String s) {   		 
		TextView st=new TextView (getApplicationContext());  		
		st.setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_guru));  
		st.setText(getString(R.string.gurumeditation)+s);
		st.setTextAppearance(getApplicationContext(), R.style.boldText);
		st.setTextColor(Color.RED);
		st.setTypeface(typeface, R.style.normal);
		st.setTextSize(12);
		st.setWidth(360);
		st.setHeight(200);
		st.setGravity(Gravity.CENTER);
		Toast toast = new Toast (getApplicationContext());
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,20);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(st);
		toast.show();
		
		playEffect(fx_player_01, "f_sorry_03.mp3", false);
    }
	
	
	public void toastMessage(String s) { 
		toastMessage(s,360, 220, 3);
	}
	
	/**
	 * A custom-view toast at the top. duration is in seconds.
	 */
	public void toastMessage(String s,int w,  int h, int duration) {  
		TextView st=new TextView (getApplicationContext());  		
		st.setBackgroundDrawable(getResources().getDrawable(R.drawable.bk_alert));  
		st.setText(s);
		st.setTextAppearance(getApplicationContext(), R.style.boldText);
		st.setTextColor(Color.BLACK);
		st.setTypeface(typeface, R.style.normal);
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
                // A single LENGTH_LONG toast is short, so it is re-shown every second for duration
                // seconds. For example, 4 gives 4000 ms of re-shows.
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
	 * The ImageView is created before the asset is opened. If the open fails, the target keeps an
	 * empty view rather than null.
	 */
	public void load_image_of_target(Target t, int alpha) {
		try {
			t.imageview = new ImageView(getApplicationContext());
   			t.imageview.setImageDrawable(Drawable.createFromStream((getAssets()).open(t.image) , null));
   			t.imageview.setAlpha(alpha);
		} catch (IOException e) {			 
			e.printStackTrace();
		}
	}
	
	public void load_image_of_target(Target t) {
		load_image_of_target(t,255);
	}
	
	public void load_image_of_you_hero(Hero h, Bitmap bit, int alpha) {
		try {
			h.imageview = new ImageView(getApplicationContext());			
   			h.imageview.setImageBitmap(bit);
   			h.imageview.setAlpha(alpha);
		} catch (Exception e) {			 
			e.printStackTrace();
		}
	}
	
	public void load_image_of_you_hero(Hero h) {		
		load_image_of_you_hero(h, maschera, 255);
	}
	
	public void load_image_of_hero(Hero h) {
		load_image_of_hero(h,255);
	}	
	
	public void load_image_of_hero(Hero h, int alpha) {	
		try {
			h.imageview = new ImageView(getApplicationContext());
   			h.imageview.setImageDrawable(Drawable.createFromStream((getAssets()).open(h.image) , null));
   			h.imageview.setAlpha(alpha);
		} catch (IOException e) {			 
			e.printStackTrace();
		}
	}
	
	
	public void saveGame() {
		// The JSON uses single quotes, which org.json parses leniently. Only "hole" is read back
		// by loadGame; score and zoos are written but not restored.
		String filegame = "{'game': [{'hole':"+current_level+", 'score':"+sex_score+", 'zoos':"+zoos_left+" }] }";
			 
		
		if (!writeFileOnInternalStorage("savedgame.dat",filegame)) {
			Log.e("saveGame", "partita non salvata");
		    toastGuru(getString(R.string.message_isntsaved));
		} else {
			toastMessage(getString(R.string.message_saved)+"\n\n"+Go4comeActivity.level_name.toUpperCase());
		}
	}
	
	
	public void loadGame() {
		String filegame =readFileFromInternalStorage("savedgame.dat");
		// An empty string is how readFileFromInternalStorage reports a missing or unreadable file.
		if (filegame.contentEquals("")) {
			toastGuru(getString(R.string.message_notstillsaved));
		} else {
			try {
				JSONObject j= new JSONObject(filegame);
				JSONArray jarray_game=j.getJSONArray("game");
				JSONObject g=jarray_game.getJSONObject(0);
				
				current_level=g.optInt("hole", current_level);				
				
				toastMessage(getString(R.string.message_loaded));
		
				
				// Instead of acting now, this queues an event with kindofaction 0 for 3000 ms
				// later.
				long diff_ms=3000,
					 millis=System.currentTimeMillis() + diff_ms;			
			
				Evento ev=new Evento(millis, 0, null);			
 			    arrayListEventi.add(ev); // aggiunge in coda l'evento
 			    
			    
				
			} catch (Exception e) {
				Log.e("loadGame",e.toString());
				toastGuru(getString(R.string.message_isntload));
			}
		}
	}	
	

	
	
	
	
	/**
	 * Returns "" on any exception, so callers cannot tell an empty file from a failure.
	 */
	public String readFileFromInternalStorage(String nameOfFile)  {
	
	 String contentOfFile ="";
	 try {
		 FileInputStream input = openFileInput(nameOfFile);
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

	
	public boolean writeFileOnInternalStorage(String nameOfFile,String content) {
		boolean wrote=false;
		
		try {
			// MODE_PRIVATE replaces any existing file, so each save overwrites the previous one.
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
	 * The background player is stopped here and restarted in looping mode by goInPlayFromPause.
	 */
	public void goInPause(boolean with_sound) {
	
		imageViewPause.setImageDrawable(draw_play); 
		Animation alpha_pause_anim = AnimationUtils.loadAnimation(this, R.anim.alpha_pause_1000);		
		imageViewPause.startAnimation(alpha_pause_anim);			
		
		if (with_sound) playEffect(fx_player_01, "f_yawn_02.mp3", false);

		stopPlayer(bk_player);
		createPopUpPause(getString(R.string.paused),Color.RED, gov, draw_bubble_blue);					

		game_state=2;		
	}
	
	
	public void removePauseIfPaused() {
		
		// This only clears the pause visuals. game_state stays 2, so the caller decides the next
		// state.
		if (game_state==2 ) 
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
	
	
	public void goInPlayFromPause() {
		imageViewPause.clearAnimation();
		imageViewPause.setImageDrawable(draw_pause);
		playEffect(fx_player_01, "grunt_03.mp3", false);

		// The background track restarts with looping on, matching the stop in goInPause.
		playEffect(bk_player, level_background_sound, true);

		timer_count_lastgesture=0; 
		
		try	{
			if (popupPause.isShowing()) {
				popupPause.dismiss();     
			}    		
		} catch (Exception e)  {
			Log.e("goInPlayFromPause","error");
		}	

		game_state=1;	
		
	}	//goInPlayFromPause
}
