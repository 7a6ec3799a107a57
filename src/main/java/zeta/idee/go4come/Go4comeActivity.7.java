package zeta.idee.go4come;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Go4comeActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
	
	//app_parameter
	static  RelativeLayout rl; //layout di gioco
	TextView textCondomOk;
	static public int current_level;
	
	static public Hero current_Hero;
	private Vibrator v;
	static private MediaPlayer fx_player_01;
	public  static int level_obliged_hero = Go4comeActivity.PREDEFINED_NOT_OBLIGED_HERO;
	public  static int PREDEFINED_NOFIXED = 0;
	/**
	 * Static initializers run in text order, so this reads PREDEFINED_NOFIXED after it has been
	 * set to 0.
	 */
	public  static int level_withname_fixed_dimension = Go4comeActivity.PREDEFINED_NOFIXED;
	public  static int PREDEFINED_ESCAPING = 1;
	public  static int level_withname_escaping = Go4comeActivity.PREDEFINED_NOMOVE;	
	public  static int level_difficulty;
	public  static String level_name;
	
	//work_variable_per_ora
	public  static double level_velocity;
	static  double level_stream;
	static  double level_currentpoint;
	static  double level_endpoint;
	static  int level_unit;
	static  int level_pills_collectable;
	public double ratio_unit;

	public Target[] predefined_targets;
	public static int TARGETS_NEUTRO_COLOR = Color.DKGRAY;
	public static Map targets_map = new HashMap<>();
	public static Typeface typeface;	
	static public int current_hero_index = 0;

	public int start_zoos; 

	// gestione_eventi
	static ArrayList<Evento> arrayListEventi;

	/**
	 * attms is an absolute time in milliseconds, compared with System.currentTimeMillis() in
	 * checkSchedulerEventi.
	 */
	public class Evento 
	{
		public Evento (long attms, int kindofaction, String sound)
		{
				this.attms        = attms;
				this.kindofaction = kindofaction;
				this.sound        = sound;

		}
		public long attms;
		public int kindofaction;
		public String sound;

	}
	public class Target 
	{
		public Target (int id, int x, int y, int w, int h, double v, double vh, int kindof, long score, 
				String description, String image, String sound, boolean touchable, boolean destroyable, boolean visible, int movekind, long vibrazione)
		{
			this.id = id;
			this.description = description;
			this.x = x; 
			this.y = y;
			this.w = w;
			this.h = h;
			this.v    = v;
			this.vh = vh;
			this.kindof   = kindof;
			this.score    = score;
			this.image    = image;
			this.sound    = sound;
			this.touchable = touchable;
			this.destroyable = destroyable;
			this.visible  = visible;
			this.movekind = movekind;
			this.vibrazione = vibrazione;
		}

		public int kindof;
		public long score;
		public double v;
		public double vh;
		public int id;
		public double x;
		public double y;
		public int w;
		public int h;
		public String description;
		public String sound;
		public String image;
		public boolean touchable;
		public boolean destroyable;
		public ImageView imageview;
		public boolean visible;
		public int movekind;
		public long vibrazione;
	}		
	
	String[] PREDEFINED_IMAGE_BALL;
	
	/**
	 * The dialog is not cancelable, so only the positive button closes it.
	 */
	public  void itsTimeForRokko(final String proposedName, final int w, final double v)
	{
		playEffect(fx_player_01, "level_back_02.mp3", false);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setCancelable(false);
		alert.setTitle(getString(R.string.level_extra));
		LayoutInflater inflater = getLayoutInflater();
		View lay = inflater.inflate(R.layout.timeforrokko,(ViewGroup) findViewById(R.id.timeforrokko_root), false);
		TextView rokkodes = (TextView) lay.findViewById(R.id.textViewRokkoDescription);
		rokkodes.setText(getString(R.string.itstimeforRokkoDescription) + ((level_withname_escaping == PREDEFINED_ESCAPING) ? getString(R.string.pillsecape) : ""));
		final EditText nameofthegirlfriend = (EditText) lay.findViewById(R.id.nameOfGirlfriend);
		nameofthegirlfriend.setTypeface(typeface,R.style.vintageLookText);
		nameofthegirlfriend.setText(proposedName);
		alert.setView(lay);

		alert.setPositiveButton(getString(R.string.buttonhername), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Upper case and trimmed; empty falls back to proposedName, else cut to 6 chars.
				// Only A-Z and 0-9 are kept, and under 3 chars falls back too. " anna! " gives
				// "ANNA"; "ab-" gives "AB", so proposedName.
				String insertedName = nameofthegirlfriend.getText().toString().toUpperCase().trim();
				if (insertedName.contentEquals("")) insertedName =  proposedName; else
					if (insertedName.length() > 6) insertedName =  insertedName.substring(0, 6); 
				insertedName = insertedName.replaceAll("[^A-Z0-9]", "");
				if (insertedName.length() <3) insertedName = proposedName;
				nameofthegirlfriend.setText(insertedName);
				playEffect(fx_player_01, "female_yes.mp3", false);
				// When escaping is on, letters get movekind 2. A zoos of width w*2 and extra speed
				// 30 goes in every fourth row.
				caricaNome(insertedName, w, v, 
						(level_withname_escaping == PREDEFINED_ESCAPING),
						true, w*2, 30);
				level_difficulty        = 6;
				level_obliged_hero   = 23;
				current_hero_index   = level_obliged_hero;
				level_name         = insertedName;
				dialog.dismiss();
				startDescriptionActivity();
			}
		});

		alert.create();
		alert.show();
	}
	
	public void newadd_lasttarget()
	{		
		
		// 30 minus level_velocity, never below 0: velocity 10 gives 20, velocity 40 gives 0.
		double last_target_v = 30;
		if (level_velocity > last_target_v) last_target_v = 0; else
			last_target_v = last_target_v - level_velocity; 
		
		insertNewTarget(0, -(int)level_endpoint+150, rl.getWidth(), 300, 
				last_target_v, 00, 13, 0, 
				current_Hero.el_image, "",false, false, true,60,0,800);		
		
		update_endpoint(level_endpoint+200);
	}
	
	/**
	 * level_endpoint stays negative and only grows more negative. y=400 becomes -550, which
	 * replaces it only if the current value is above -550. level_unit and level_stream change only
	 * then.
	 */
	public void update_endpoint(double y)
	{	
		y = y+150;
		if (-y<level_endpoint) 
		{	
			level_endpoint = -y;
			level_unit     = (int)(level_endpoint/ratio_unit);
			level_stream   = level_velocity/ (ratio_unit);
			Log.i("new endpoint", "end=" + Math.abs(level_endpoint));
		}
	}		
	
	public  void caricaRandom(double v, int total_hight, int row_interval, int p_enemies)
	{
		caricaRandom(v, total_hight, row_interval, p_enemies, 0);
	}
	
	/**
	 * p_enemies is the percent chance (0-100) that a target is an enemy. maniac == 1 forces
	 * movekind 1 on friends.
	 */
	public  void caricaRandom(double v, int total_hight, int row_interval, int p_enemies, int maniac)
	{

		Log.e("RANDOM", "ENTRATO NELLA PROCEDURA: " + total_hight + "," + row_interval + "," + p_enemies );
		
		Target t = null;
		Target z = predefined_targets[4];
		int current_row = 0;
		
		int targets_tot = 0;
		int targets_enemies_tot = 0;
		int targets_friends_tot = 0;
		
		int zoos_k = 0;
		for (int target_y=0; target_y<total_hight; target_y=target_y+row_interval) 
		{
			
			Log.e("RANDOM", "* IN INSERIMENTO RIGA:" + current_row);

			// Gives 1 or 2.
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
				
				if (p<=p_enemies) 
				{
					is_a_friend = false;
					fraction_p = (int)(Math.random()*100);
					// fraction_p is 0..99, so "<=20" covers 21 values. Shares: 21% slot 0; 10%
					// each for 2, 22, 23, 19, 20; 5% each for 14, 17, 18, 15, 5; 4% for 9.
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

					// About 1 enemy in 100 also brings a speed target from slot 27 at x=0.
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
					// Shares: 71% slot 4, 20% slot 6, 8% slot 3, 1% slot 7.
					if (fraction_p<=70) zoos_k = 4; else
						if (fraction_p<=90) zoos_k = 6; else
							if (fraction_p<=98) zoos_k = 3; else zoos_k = 7;
					Log.e("RANDOM", "sorteggiato AMICO: -> " + zoos_k);
					targets_friends_tot++;	
				}		

				Log.e("RANDOM", "fraction_p = " + fraction_p);
				t = predefined_targets[zoos_k];

				if (t.kindof == 4) level_pills_collectable++;

				int t_w = t.w;			
				//amplio l'area!!!			
				t_w = t_w *	((level_withname_fixed_dimension == PREDEFINED_NOFIXED) ? (int)(1+2*Math.random()) : 1);

				int pp;
				int t_movekind=0;

				if ((maniac == 1) && (is_a_friend))
				{
					t_movekind = 1;
				} else
				{
					// Shares: 41% kind 0, 15% each for 1, 2 and 4, 14% for 5.
					pp = (int)(Math.random()*100);
					if (pp<=40) t_movekind = 0;  else
						if (pp<=55) t_movekind = 1;else
							if (pp<=70) t_movekind = 2;else 
								if (pp<=85) t_movekind = 4;else t_movekind = 5;
				}
				Log.e("RANDOM", "movimento:" + t_movekind);

				// x runs from 0 to width minus t_w, so the target fits horizontally. The table
				// slot zoos_k is passed as kindof, and v is added to both speeds.
				insertNewTarget((int)(Math.random()*(rl.getWidth()-t_w)),target_y, 
						t_w, t_w, t.v + v, 
						t.vh + v,
						zoos_k, (int)t.score,				
						t.image, t.sound, t.touchable, t.destroyable,
						t.visible, 255, t_movekind, t.vibrazione);

				update_endpoint(target_y);	

			}
			
			current_row++;	
		}

		Log.e("RANDOM", "****** STATISTICHE: " + targets_tot +",nemici=" + targets_enemies_tot +",amici="+ targets_friends_tot);		
		startDescriptionActivity();
	}
	
		
	/**
	 * Spells nome in a 5x7 dot-matrix font from assets, one file per character code; 'A' reads
	 * "57_65.dat".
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

		// Centers a 5-column block: with w=60 a column step is 66, so the block is 330 wide.
		int s_x = (rl.getWidth() - ((w+(w/10)) * colsOfDot))/2;
		int pos_x = s_x;
		// Rows sit closer than columns: w=60 gives delta_y 36 and delta_char 54.
		int delta_y = w/2 + (w/10); //ispessimento lista di target
		int delta_x = w+(w/10);
		int delta_char = (delta_y*3)/2; //ispessimento fra due caratteri
		Log.e("caricaNome", "delta_y=" + delta_y + ",delta_char" + delta_char);
		// Each character takes 7*delta_y + delta_char. With w=60 and 4 letters the start is
		// 4*252+4*54 = 1224. pos_y reaches 0 after the last letter only if every file yields
		// exactly 35 digits.
		int pos_y = (nome.length() * rowsOfDot * delta_y) + (nome.length() * delta_char);
		Target t = predefined_targets[4];
		Target z = predefined_targets[0];// ZOOS
		int current_row = 0;
		// Goes from the last character to the first, so the last one gets the largest y.
		for (int c=nome.length()-1; c>=0; c--) 
		{
			String requestedAsciiChar = "" + (int)nome.charAt(c);
			Log.e("NOME: CARICO",requestedAsciiChar);
			String requestedDotMatrixString  = readFileFromAssets( "" + colsOfDot + rowsOfDot + "_" + requestedAsciiChar +  ".dat");	
			// Only digits 0-4 count: 0 is a gap, and 1-4 pick slots 4, 15, 19 and 20.
			requestedDotMatrixString  =  requestedDotMatrixString.replaceAll("[^01234]","");
			// A character with fewer than 35 usable digits is skipped without moving pos_y.
			if (requestedDotMatrixString.length() >= (colsOfDot * rowsOfDot))
			{
				pos_x = 0;
				for (int i=0; i<requestedDotMatrixString.length(); i++)
				{

					// Every 5 digits a new dot row starts and pos_x returns to s_x, replacing the
					// 0 set before the loop.
					if ((i%colsOfDot) ==0) 
					{
						pos_x = s_x;
						pos_y = pos_y - delta_y;
						current_row++;

						// current_row is not reset per character, so zoos fall every fourth row
						// across the whole name.
						if (((int)(current_row % 4)==0) && (insertZoosMin)) //ogni quattro righe metto uno zoos
						{
							//zoos sortato sull'asse orizzontale... 
							insertNewTarget((int)(Math.random()*(rl.getWidth()-zoos_w)),pos_y, 
									zoos_w, zoos_w, z.v + zoos_v, 
									z.vh + zoos_v, 
									z.kindof, (int)z.score, 
									z.image, z.sound, z.touchable, z.destroyable,
									z.visible, 255, 1, z.vibrazione);								
							update_endpoint(pos_y);	
						}
					}
					else  {pos_x = pos_x + delta_x;}

					String k = String.valueOf(requestedDotMatrixString.charAt(i));
					boolean found = false;
					if (k.equals("1")) {t = predefined_targets[4];
					// This writes a random f_org_01..f_org_07 sound into the shared slot-4
					// template, where later reads of slot 4 see it.
					t.sound = "f_org_0"+ (int)(1+Math.random()*7) + ".mp3";
					found = true;} else
						if (k.equals("2"))
						{t = predefined_targets[15];
						found = true;} else
							if (k.equals("3"))  {t = predefined_targets[19];
							found = true;} else
								if (k.equals("4"))  {t = predefined_targets[20];
								found = true;}
		

					if (found)
					{

						insertNewTarget(pos_x, pos_y, 
								w, w, t.v + v, 
								t.vh + v, 
								t.kindof, (int)t.score, 
								t.image, t.sound , t.touchable, t.destroyable,
								t.visible, 255, (forcedMovekind?2:t.movekind), t.vibrazione);

						update_endpoint(pos_y);

						if (t.kindof == 4) level_pills_collectable++;

					}				
				} //fine scorrimento stringa
				pos_y = pos_y - delta_char;
			}
			else
			{
				Log.e("dimensione non corretta nome", "d=" + requestedDotMatrixString.length());
			}
		}		
	}	
	
	/**
	 * Every kind gets TARGETS_NEUTRO_COLOR.
	 */
	public static int getColorOfTarget(int target_kind_of)
	{
	int color = TARGETS_NEUTRO_COLOR;
	return color;
	}	
	
	/**
	 * The id is the map size, so ids stay unique only while nothing is removed from targets_map.
	 * On any exception the target is logged and dropped.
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
	 * Decorative ball: width 30..109, speed 40..189, alpha 20..59, kind 11, not touchable. x spans
	 * the full width, so a ball may pass the right edge.
	 */
	public void insertNewBall() {
		try {    
			int t_id = targets_map.size();
			int x = (int) (Math.random()*rl.getWidth());
			int w = ((int)(Math.random()*80))+30;
			int h = w;
			int y = (int)(-level_currentpoint+h);
			double v = ((int)(Math.random()*150))+40;if (v<0) v = 0;
			int alpha = ((int)(Math.random()*40))+20;
			int kindof = 11;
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
	 * Runs and removes every event that is due. foundEvento never becomes true, so the loop ends
	 * with the list. Any exception, such as ConcurrentModificationException after a handler adds
	 * to arrayListEventi, ends the pass silently; the remaining events wait for the next call.
	 */
	private void checkSchedulerEventi()
	{
		Iterator<Evento> itr = arrayListEventi.iterator();
		boolean foundEvento = false;
		try {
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
	
    public  void gestisciEvento(Evento ev)
    {
    	// Only kinds 0-3 act; any other kind does nothing.
    	switch (ev.kindofaction)
    	{
    	case 0: test(start_zoos, current_level, 0.0); break;
    	case 1: playEffect(fx_player_01, "retouch_hop.wav", true);
		textCondomOk.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_01));
		textCondomOk.setText(getString(R.string.retouchme));
		textCondomOk.setVisibility(View.VISIBLE);
		textCondomOk.setTag("dead");
		Animation animaCondomOk = AnimationUtils.loadAnimation(this, R.anim.pressstart);
		textCondomOk.startAnimation(animaCondomOk);
		break;		
    	case 2: game_over(); break;
    	case 3: startlevel(); break;
    	}
    }	
    	    public String get_nextTip()
    	    {
    	    	return "a test for a tip: "+Math.random()*200;
    	    }
    	    public void create_next_tip_event()
    	    {
    	    	
    	    }
}
