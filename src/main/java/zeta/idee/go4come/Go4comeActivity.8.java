package zeta.idee.go4come;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Go4comeActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
	
	    
	public static Typeface typeface;
	private static MediaPlayer moving_player_01;
	private static MediaPlayer moving_player_02; 
	private static MediaPlayer midi_player;
    
    public static int current_level;
    
    // position and size of me
    public static double me_x;
    public static double me_y;
    public static int me_w;
    public static int me_h;
    
    // 0 = normal, 1 = immortal
    public static int me_state;
    
    /**
     * Keyed by target id; target_out and change_touchable_state write targets back under t.id.
     */
    public static Map targets_map = new HashMap<>();
    
    /**
     * Only the targets in this map are tested by check_impacts.
     */
    private Map targets_map_impactable_onscreen;
    
    static RelativeLayout rl;
    public ImageView image_me;
    
    Drawable draw_bubble_blue,draw_bubble_red,draw_bubble_green;

    public double me_x_inertial;
    public double me_y_inertial;
    /**
     * Scales both the vortex pull and the bounce kick. Kinds 5, 6 and 26 keep it within [0.2, 6],
     * while kind 9 resets it to start_inertial_factor.
     */
    double inertial_factor;
    
	double start_inertial_factor;
    
    public int zoos_left;
    /**
     * Kept within 0 to 200 by every change in check_impacts.
     */
    public int current_power;
    public int pills_collected;
    
    public double sex_score;
    
    public static Hero current_Hero;
    
    String level_background_image;
    
    Drawable sp_immortal;
    
    
    public static long immortal_duration=0;
    
    // spirali inerziali
    public static double INERTIAL_Y_MIN_PER_SECOND=10;
    public static double INERTIAL_X_MIN_PER_SECOND=5;
    public static double INERTIAL_Y_MAX=200;
    public static double INERTIAL_Y_MIN=-40;
    public static double INERTIAL_X_MAX=200;
    public static double MAX_INERTIAL_FACTOR=6;
    public static double MIN_INERTIAL_FACTOR=0.2;
    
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
         * x and y come in as int but are stored as double for smooth movement.
         */
        public Target(int id, int x, int y, int w, int h, double v, double vh, int kindof, long score,
                String description, String image, String sound, boolean touchable, boolean destroyable, boolean visible,
                int movekind, long vibrazione) {
            this.id = id;
            this.description = description;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.v = v;
            this.vh = vh;
            this.kindof = kindof;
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
    
  //Methods which deal with collisions between me and the targets with distance method.
    public void check_impacts(double milli_elapsed){ 

       // Runs once per frame over the on-screen targets only, with milli_elapsed as the frame time
       // in milliseconds. Vortexes (kind 16) pull the inertia while me is outside them; every
       // other touchable kind acts only on overlap. Targets whose kind has no case below still get
       // removed on contact when destroyable or while immortal.
       Iterator it = targets_map_impactable_onscreen.entrySet().iterator();
        
       // me_w/2 is integer division before widening, so an odd width loses half a pixel; for
       // example me_w=65 gives a radius of 32.0. The same applies to the centres and to t_radius.
       double me_radius=me_w/2;
       double me_center_x=me_x+me_w/2;
       double me_center_y=me_y+me_h/2;
        
       while (it.hasNext()) {
               Map.Entry pairs = (Map.Entry)it.next();
               
               // Filled only on contact, by getLocationOnScreen, before the switch reads it for
               // popup placement.
               int[] offSet = new int[2];
               // this is the object target
               Target t = (Go4comeActivity.Target) pairs.getValue();

               // only touchable targets and vortexes can produce a collision
               
               if (!t.touchable && t.kindof!=16) continue; 
               
               // check to SEE if the target is NOT INSIDE the visible part of the screen
               if (!(-t.y+t.h >= 0  &&  - t.y <= rl.getHeight())) continue;  // the target is NOT showing NOW inside the visible part of the screen
                        
               
               
               double t_radius = (t.w/2);
               
               double t_center_x = t.x+t.w/2;
               // Target y is stored negated, so its screen top is -t.y; the visibility test above
               // keeps a target only while some of its span from -t.y to -t.y+t.h lies between 0
               // and the layout height.
               double t_center_y = (-t.y+t.h/2);
               
               double d=Math.sqrt(Math.pow(me_center_x-t_center_x, 2)+Math.pow(me_center_y-t_center_y, 2));
               
               
               if (t.kindof == 16){    // vortex
                   // Being outside the contact distance also guarantees d>0, so the division below
                   // can't be by zero. Inside the vortex nothing happens.
                   if (d> t_radius + me_radius){ 
                	   
                	   // Scaling d down by ten keeps the inverse square usable; a raw distance of
                	   // 100 becomes 10, so the pull is |score|/100.
                	   d=d/10;
                	   
                	   // the pull grows as me gets nearer to the vortex
                	   double factor_added=(double)Math.abs(t.score);                
                	   
                	   // Worked example: score 50, raw d 100, 20 ms frame, inertial_factor 1 gives
                	   // 0.5*5*0.02*1 = 0.05 added to x and 0.1 to y.
                	   double inertial_x_added = factor_added/Math.pow(d, 2)*INERTIAL_X_MIN_PER_SECOND*(milli_elapsed/1000)*inertial_factor;
                	   
                	   double inertial_y_added = factor_added/Math.pow(d, 2)*INERTIAL_Y_MIN_PER_SECOND*(milli_elapsed/1000)*inertial_factor;
                	                   		   
                	   Log.e("vortex:",""+t.id+",t.s="+t.score+",d="+d+",x+="+inertial_x_added+",y+="+inertial_y_added);

                	   // The sign of the score flips the direction of the pull. A score of 0 gives
                	   // s=0 and zeroes the inertia on each axis where the centres differ.
                	   double s=Math.signum((double)t.score);
                	   
                	   
                	   
                	   // The existing speed is kept in magnitude and only redirected, plus the
                	   // added pull. An axis where the centres are equal is left unchanged.
                	   if (me_center_y>t_center_y) me_y_inertial=(-Math.abs(me_y_inertial)-inertial_y_added)*s;
                	   else if (me_center_y<t_center_y) me_y_inertial=(Math.abs(me_y_inertial)+inertial_y_added)*s;                       
                	   
                	   if (me_center_x>t_center_x) me_x_inertial=(Math.abs(me_x_inertial)+inertial_x_added)*s;
                	   else if (me_center_x<t_center_x) me_x_inertial=(-Math.abs(me_x_inertial)-inertial_x_added)*s;
                	   
                   }
                   
                   
               }
               else{
                   // Both shapes are treated as circles of radius w/2, so height is ignored; with
                   // t.w=40 and me_w=64, contact starts below a centre distance of 20+32=52.
                   if (d<  t_radius  + me_radius ){   					// collisions via the circle inscribed in the bounding box
                       Log.e("dentro:",""+t.id);
                       
                       // position of me on the screen
                       image_me.getLocationOnScreen(offSet);
                       
                       // stop the moving
                       stopPlayer(moving_player_01);
                       // Both movement sounds stop on any contact, whatever the kind.
                       stopPlayer(moving_player_02);
                       
                       // Set only by harmful kinds that were ignored because me is immortal; it
                       // triggers the joke popup below.
                       boolean destroyed_during_immortal_state=false;
                       // act according to the kind of target
                     switch (t.kindof) {
                         case 0:{
                        	 // Kind 0 is an instant death unless immortal. Sound and vibration
                        	 // come first so they start before you_die runs.
                        	 if (me_state==0) {                    		 
                            		playFX(t.sound, false);
                                	vibra(t.vibrazione);                              	
                                	you_die(2);
                        	 }
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;
                         }
                         case 1:{  // zoo points bonus = +1
                             

                             	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                            	
                            	zoos_left+=1;
                            	
                            	// The zoo count is capped at 5.
                            	if (zoos_left>5) zoos_left=5;
                            	
                            	update_zoos();                           	
                              
                             break;
                         }
                         case 2:case 22:case 23:{   //PowerImpact
                        	 if (me_state==0) {
                            	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                            	newcreatePopUp(getString(R.string.powerpop)+"-"+t.score, Color.RED, offSet[0], offSet[1], image_me, 100,draw_bubble_red);
                            	// Power never goes below 0, and reaching exactly 0 ends the life
                            	// through you_die(0).
                            	current_power-=t.score;
                            	if (current_power<=0) current_power=0; 
                            	update_barPower();
                            	Log.i("POWER_MIN","power:"+current_power);
                            	if (current_power==0)
                            	you_die(0);    
                        	 }
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;
                         }
                         case 3:{   //PowerAdd (up to 200)
                        	 playFX(t.sound, false);
                         	 vibra(t.vibrazione);
                            // A colour of -1 is Color.WHITE, used when the level has no background
                            // image.
                            newcreatePopUp(getString(R.string.powerpop)+"+"+t.score, level_background_image.equals("") ? -1 : Color.BLACK, offSet[0], offSet[1], image_me, 100,draw_bubble_blue);
                            current_power+=t.score;
                         	// Power is capped at 200, the same value that kind 25 sets directly.
                         	if (current_power>200) current_power=200;  	
                         	update_barPower();
                         	Log.i("POWER_ADD","power:"+current_power);
                            break;
                         }
                         case 4:{   //PointsAdd
                        	     playFX(t.sound, false);
    	    	                 vibra(t.vibrazione);
    	    	                   
    	                      // The popup shows the truncated product while sex_score adds the
    	                      // exact double; score 15 with points_factor 1.5 shows 22 and adds
    	                      // 22.5.
    	                      newcreatePopUp(getString(R.string.scorepop)+(int) (t.score*current_Hero.points_factor), level_background_image.equals("") ? -1 : Color.BLACK, offSet[0], offSet[1], image_me, 100,draw_bubble_blue);

                         	
                             sex_score+=(double) t.score*current_Hero.points_factor;
                         	
                             update_sexScore();
                             
                             pills_collected++;
                             
                             Log.i("PILLS COLLECTED","pills:"+pills_collected);
                         	 Log.i("POINTS_ADD","punti:"+t.score);
                         	 
                         	 break;
                         }
                         case 5:{    //MINIMAL INERTIA
                        	 if (me_state==0) {
                            	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                                  newcreatePopUp(getString(R.string.inertialminpop), Color.RED, offSet[0], offSet[1], image_me, 100,draw_bubble_red);
    	                          
                                inertial_factor=MIN_INERTIAL_FACTOR;
                                update_barSpins();
                                Log.i("INERTIAL_MIN","inertial_factor:"+inertial_factor);
                        	 }
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;
                         }
                         case 6:{   //INERTIA_ADD
                        	playFX(t.sound, false);
                         	vibra(t.vibrazione);
                            newcreatePopUp(getString(R.string.inertialaddpop), level_background_image.equals("") ? -1 : Color.BLACK, offSet[0], offSet[1], image_me, 100,draw_bubble_blue);
                            // The score is read in hundredths; score 50 adds 0.5 to the factor,
                            // capped at MAX_INERTIAL_FACTOR.
                            inertial_factor+=(double)t.score/100;
                            if (inertial_factor>MAX_INERTIAL_FACTOR) inertial_factor=MAX_INERTIAL_FACTOR;                       
                            update_barSpins();
                            Log.i("INERTIAL_ADD","inertial_factor:"+inertial_factor);
                            break;
                         }
                         case 7:{    //INMORTALITY  x secs
                        	playEffect(midi_player, t.sound, false);
                        	vibra(t.vibrazione);
                        	newcreatePopUp(getString(R.string.immortalpornhero)+"\n"+(int)t.score+" "+getString(R.string.seconds), level_background_image.equals("") ? Color.YELLOW : Color.GREEN, offSet[0], offSet[1], image_me, 400,draw_bubble_green);
                        		image_me.setImageDrawable(sp_immortal);
                        		// The score is in seconds; 5 gives 5000 ms.
                        		immortal_duration=(long) t.score*1000;
                        		me_state=1;
                            
                        	break;
                         }
                         case 9:{   //Zero INERTIA
                        	 if (me_state==0) {
                             	playFX(t.sound, false);
                             	vibra(t.vibrazione);
                                 newcreatePopUp(getString(R.string.inertialzeropop), Color.RED, offSet[0], offSet[1], image_me, 100,draw_bubble_blue);
    	                          
                                 // Inertia returns to its resting values: the starting factor, the
                                 // lowest vertical value and no horizontal drift.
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
                         // Same clamp-and-die rule as kinds 2, 22 and 23, but without a popup.
                         case 14:case 17:case 18:{   // continuous power loss
                        	 if (me_state==0) {
                            	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                            	current_power-=t.score;
                            	if (current_power<=0) current_power=0;
                            	update_barPower();
                            	Log.i("CONT_POWER_LOST","power:"+current_power);
                            	if (current_power==0)
                            	you_die(0);
                            }
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;
                         }
                         case 15:case 19:case 20:{   // bounce: inertias are inverted
                        	 if (me_state==0) {
                            	playFX(t.sound, false);
                            	vibra(t.vibrazione);
                            	
                           	   double factor_added;
                           	
                                // Low scores still give a minimum kick factor of 2.
                                if (t.score>2) factor_added=(double)t.score;
                                else factor_added=2;
                            	
                            	// This is a one-off kick that does not scale with frame time;
                            	// score 1 with inertial_factor 1 adds 10 to x and 20 to y, pushing
                            	// me away from the target's centre.
                            	double inertial_x_added = INERTIAL_X_MIN_PER_SECOND*factor_added*inertial_factor;
                                double inertial_y_added = INERTIAL_Y_MIN_PER_SECOND*factor_added*inertial_factor; 
                                
                        		if (me_center_y>t_center_y) me_y_inertial=-Math.abs(me_y_inertial)-inertial_y_added;
                        		else if (me_center_y<t_center_y) me_y_inertial=Math.abs(me_y_inertial)+inertial_y_added;                   			 
                        		
                        		
                        		if (me_center_x>t_center_x) me_x_inertial=Math.abs(me_x_inertial)+inertial_x_added;
                        		else if (me_center_x<t_center_x) me_x_inertial=-Math.abs(me_x_inertial)-inertial_x_added;
                        		
                        		update_barSpins();
                        	    // Each bounce also costs one power point and can kill.
                        	    current_power--;
                            	if (current_power<=0) current_power=0; 
                            	update_barPower();
                            	if (current_power==0)
                            	you_die(0);
                                Log.i("BOING","inerzie invertite");
                        	 } 
                        	 else
                        		 destroyed_during_immortal_state=true;
                             break;                         	 
                         }
                         case 24:{//big points bonus
                        	 playEffect(midi_player, t.sound, false);
                        	 vibra(t.vibrazione);      	                                   
    	  	                 // This overload gives a larger 320x320 text area for bonus popups.
    	  	                 newcreatePopUp(getString(R.string.bonus_01_atonofpoints)+(int) (t.score*current_Hero.points_factor), level_background_image.equals("") ? Color.YELLOW : Color.BLACK, 320, 320, offSet[0], offSet[1], image_me, 400,draw_bubble_green);                       	
                             sex_score+=(double) t.score*current_Hero.points_factor;
                             update_sexScore();
                         	 Log.i("POINTS_ADD","punti:"+t.score);
                         	 break;
                         }
                         case 25:{//Full Power  
                        	 playEffect(midi_player, t.sound, false);
                        	 vibra(t.vibrazione);      	                                   
    	  	                  newcreatePopUp(getString(R.string.bonus_02_fullpower), level_background_image.equals("") ? Color.YELLOW : Color.BLACK, 320, 320, offSet[0], offSet[1], image_me, 400,draw_bubble_green);                       	
    	  	                  current_power=200;
    	  	                  update_barPower();
    	  	                  Log.i("FULL_POWER","bonus");           
                           break;
                         }
                         case 26:{//Full Inertia&Spin   
                        	 playEffect(midi_player, t.sound, false);
                        	 vibra(t.vibrazione);      	                                   
       	  	                  newcreatePopUp(getString(R.string.bonus_03_fullinertia), level_background_image.equals("") ? Color.YELLOW : Color.BLACK, 320, 320, offSet[0], offSet[1], image_me, 400,draw_bubble_green);                       	
       	  	                  // Both inertias are set to 200, the INERTIAL_X_MAX and
       	  	                  // INERTIAL_Y_MAX values, so the next clamp keeps them there.
       	  	                  me_x_inertial=200;
       	  	                  me_y_inertial=200;
       	  	                  
       	  	                  inertial_factor=MAX_INERTIAL_FACTOR;
       	  	                  update_barSpins();
       	  	                  
       	  	                  Log.i("BONUS_03_FULL_INERTIA_E_SPIN","inertial_factor:"+inertial_factor);
                          break;
                         }
                     }
                     
                     
                    
                     
                     // This test runs after the switch, so kind 7, which sets me_state to 1,
                     // always removes its own pickup. While immortal, every touched target is
                     // removed, even one that is not destroyable.
                     if ((t.destroyable)|| (me_state==1)) {
                    	 target_out(t);
                     }
                     
                     if (destroyed_during_immortal_state){
                    	   // Math.random()*2 lies in [0,2), so this plays m_yes_01.mp3 or
                    	   // m_yes_02.mp3.
                    	   playFX("m_yes_0"+(int)(1+(Math.random()*2))+".mp3", false);
                      	   
                      	   
                      
                           newcreatePopUp(getString(R.string.ajoke), level_background_image.equals("") ? Color.YELLOW : Color.GREEN, offSet[0], offSet[1], image_me, 100,draw_bubble_green);
                            
                      }
       
                } // end if distance
               } //end else vortex
            
        }  // end of while
       
    }   
    
    /**
     * Takes a target out of play. It stops being touchable, stops moving and is parked at y=-1000,
     * and it is written back into targets_map under its id.
     */
    public void target_out(Target t){
 	   t.touchable=false;
 	   t.v=0;
    	  t.y=-1000;
 	   t.imageview.clearAnimation();
 	    
 	   targets_map.put(t.id, t);
    }
    
    public void newcreatePopUp(String testo,int c,int xOffSet,int yOffSet,View v, long millidur,Drawable d) { 
    	newcreatePopUp(testo, c, 200, 200, xOffSet, yOffSet, v, millidur, d);
    }
    
    /**
     * The text view is w x h, but the window is always 300x300. The popup dismisses itself after
     * millidur ms.
     */
    public void newcreatePopUp(String testo,int c,int w,int h,int xOffSet,int yOffSet,View v, long millidur,Drawable d) { 
    	
    	
	        TextView st = new TextView(getApplicationContext());
            st.setBackgroundDrawable(d);
	        st.setText(testo);                  
            st.setTextAppearance(getApplicationContext(), R.style.boldText);
            st.setTextColor(c);
            st.setTypeface(typeface, R.style.normal);
            st.setTextSize(12);
	        st.setWidth(w);
	        st.setHeight(h);
	        st.setGravity(Gravity.CENTER);
         
          final PopupWindow popup = new PopupWindow(st, 300, 300);
	       
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
            popup.setTouchable(false);
	        popup.showAtLocation(v,Gravity.TOP | Gravity.LEFT,xOffSet, yOffSet);
	        popup.update();
            
	        // The Handler binds to the calling thread's Looper, so this must be called from the UI
	        // thread. The Timer fires on its own thread and hands dismissal back through the
	        // Handler.
	        final Handler myHandler = new Handler();
	        final Runnable  myRunnable = new Runnable() {
	                @Override
	                public void run() {

	                // Any exception from dismiss is logged and swallowed, so a late timer never
	                // crashes the game.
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
     * Unlike newcreatePopUp, this one can be touched and focused, and the caller sets the window
     * size and gravity.
     */
    public void newcreatePopUpUnit(String testo, int size, int c,int xOffSet,int yOffSet,int w,int h,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
        TextView st = new TextView(getApplicationContext());
        // This sets the alpha on the passed Drawable itself, so later users of that same instance
        // see it too.
        d.setAlpha(alpha);
        
        st.setBackgroundDrawable(d);
        st.setText(testo);                  
        st.setTextAppearance(getApplicationContext(), R.style.boldText);
        st.setTextColor(c);
        st.setTypeface(typeface, R.style.normal);
        st.setTextSize(size);
        st.setWidth(200);
        st.setHeight(200);
        st.setGravity(Gravity.CENTER);
         
        
      final PopupWindow popup = new PopupWindow(st, w, h);
       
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
     * Shows the end-of-level message. When it is dismissed after millidur, level 1 goes to
     * game_over and any other level calls startlevel, both on the UI thread.
     */
    public void newcreatePopUpLevelDone(String testo, int size, int c,int xOffSet,int yOffSet,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
        TextView st = new TextView(this);
        d.setAlpha(alpha);
        
        st.setBackgroundDrawable(d);
        st.setText(testo);                  
        st.setTextAppearance(this, R.style.normalText);
        st.setTextColor(c);
        st.setTypeface(typeface, R.style.normal);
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
                    	 // Failures from starting the next step are logged only.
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

    public void createPopUpSaved(String testo, int size, int c,int xOffSet,int yOffSet,int w,int h,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
    	newcreatePopUpUnit(testo,size,c,xOffSet,yOffSet,w,h,grav,v,millidur,d,alpha);
        
        
}

    public void createPopUpAnnoyed(String testo, int size, int c,int xOffSet,int yOffSet,int w,int h,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
    	newcreatePopUpUnit(testo,size,c,xOffSet,yOffSet,w,h,grav,v,millidur,d,alpha);
        
        
}

    public void newcreatePopUpVelocity(String testo, int size, int c,int xOffSet,int yOffSet,int w,int h,int grav,View v, long millidur,Drawable d,int alpha) { 
    	
    	
    	newcreatePopUpUnit(testo,size,c,xOffSet,yOffSet,w,h,grav,v,millidur,d,alpha);
        
        
}
    
    /**
     * Kept in a field so the pause popup can be dismissed elsewhere. Each call replaces the
     * previous reference.
     */
    PopupWindow popupPause;
    
    @SuppressWarnings("deprecation")
    public void createPopUpPause(String testo,int c,View v,Drawable d) { 
    	
    	
        TextView st = new TextView(getApplicationContext());
        st.setBackgroundDrawable(d);
        st.setText(testo);                  
        st.setTextAppearance(getApplicationContext(), R.style.boldText);
        st.setTextColor(c);
        st.setTypeface(typeface, R.style.normal);
        st.setTextSize(16);
        st.setWidth(220);
        st.setHeight(220);
        st.setGravity(Gravity.CENTER);

            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_pause_1000);
            
            
            
            try {
            	popupPause = new PopupWindow(st, 400, 400);     
            	
           	 	popupPause.setTouchable(false);
           	 	// Anchored at the bottom centre, 60 px up.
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
        // Kind 11 keeps its touchable flag. Putting back under an existing key is not a structural
        // change, so the iterator stays valid as long as each key equals t.id.
        Iterator it = targets_map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            Target t = (Target) pairs.getValue();
            if (t.kindof!=11) t.touchable=t_state;
            targets_map.put(t.id, t);
        }
    }
    
    
    /**
     * Per-frame decay. Vertical inertia falls by 10 per second with no lower sign limit other than
     * the clamp. Horizontal inertia moves toward 0 by 5 per second and never crosses it; a 16 ms
     * frame subtracts 0.16 from y and moves x by 0.08.
     */
    public void update_me_inertial(double milli_elapsed){
    	
    		me_y_inertial-=(INERTIAL_Y_MIN_PER_SECOND*milli_elapsed/1000);
    		
    		// inertial_decrease
    		
     		double delta_x=(INERTIAL_X_MIN_PER_SECOND*milli_elapsed/1000);
     		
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
    		 	
     	
     	// Vertical inertia is clamped to [-40, 200] and horizontal inertia to [-200, 200].
     	if (me_y_inertial>=INERTIAL_Y_MAX)
   		me_y_inertial=INERTIAL_Y_MAX;
     		
     	else if (me_y_inertial<INERTIAL_Y_MIN)
     		     me_y_inertial=INERTIAL_Y_MIN;
     		 
     	
     	if (me_x_inertial>=INERTIAL_X_MAX)
     		me_x_inertial=INERTIAL_X_MAX;
     			
     	else if (me_x_inertial<=-INERTIAL_X_MAX)
     			me_x_inertial=-INERTIAL_X_MAX;
    
    }
    
    
    
}
