/*
 * Shows a leaderboard downloaded as JSON from a fixed URL. A worker thread runs loadHellOfFame,
 * which fills the static arrayListHell and sends plain string messages to mHandler on the main
 * thread to show and dismiss a spinner dialog built in onCreateDialog. When the download ends, the
 * main thread turns each entry into a map and binds four of its keys to the row layout through a
 * SimpleAdapter. A looping background track plays from onCreate until onPause.
 */
package zeta.idee.go4come;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Leaderboard screen. Downloads the list on a thread started in onCreate. If that fails, it stops
 * the music and finishes.
 */
public class hellOfFameListActivity extends ListActivity {
	private ProgressDialog mProgressDialog=null;
	  private final int DIALOG_DOWNLOAD_PROGRESS=100;
	  private Handler mHandler;
	  /**
	   * Written by the download thread and read on the main thread only after that thread has
	   * finished, through runOnUiThread.
	   */
	  static ArrayList<Hell> arrayListHell;
	  
	  private MediaPlayer fx_player,bk_player;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.helloffamelay);
		
			 fx_player = new MediaPlayer();
			 bk_player = new MediaPlayer();
			 
		
		//carica sonoro
		
			playEffect(bk_player,"arcade_back_02.mp3",true);
			arrayListHell=new ArrayList<Hell>();

		// Created in onCreate, so it delivers messages on the main thread. A message containing
		// "start" shows the dialog and one containing "end" dismisses it. Any other message must
		// parse as an int progress value, or parseInt throws.
		mHandler = new Handler (){
			@Override
			public void handleMessage (Message msg) {
				//get progress here
				// the download may end after this screen is destroyed, with its dialogs
				if (isDestroyed()) return;
				String ricevuto=(String)msg.obj;
				if(ricevuto.contains("start")){
					// showDialog creates the dialog through onCreateDialog only the first time the
					// id is used, and reuses it afterwards.
					showDialog(DIALOG_DOWNLOAD_PROGRESS);
				}else if(ricevuto.contains("end")){
					dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
				}else{
					int valore=Integer.parseInt(ricevuto);
					mProgressDialog.setProgress(valore);
				}
				
			}
		};
		

		// The download runs off the UI thread; the list is set up back on it.
		new Thread(new Runnable() {
			public void run() {
				// Blocks this worker thread on the network call. The result goes back to the main
				// thread because views may only be touched there.
				final boolean loaded = loadHellOfFame();
				runOnUiThread(new Runnable() {
					public void run() {
						if(loaded){
		
							//se è andata a buon fine, carica
							ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			
							for(int i=0;i<arrayListHell.size();i++)
							{
								Hell hell=arrayListHell.get(i);
								HashMap<String,Object> hellMap=new HashMap<String, Object>();
				
								// Grouping follows the default locale: a score of 1234567 becomes
								// 1,234,567 in English and 1.234.567 in Italian.
								DecimalFormat myFormatter = new DecimalFormat("###,###,###");
								hellMap.put("score",myFormatter.format(hell.score));
				
								hellMap.put("name",hell.name.toUpperCase());
								// Rank is the list index plus one, so the first entry shows 1
								// followed by the position string.
								hellMap.put("position",String.valueOf(i+1)+" "+getString(R.string.position));	
								hellMap.put("ripdate",hell.date);	
								hellMap.put("nation",getString(R.string.thismachoisfrom)+" "+hell.nation);	
								data.add(hellMap);
							}

							// Keys and view ids are matched by position: score to hellScore, name
							// to hellName, position to hellPosition and nation to hellNation.
							String[] from={"score","name","position","nation"};

							SimpleAdapter adapter = new SimpleAdapter(hellOfFameListActivity.this, data, R.layout.rowhelllay1, 
									from, //each string corresponds to ID of View in row_layout
									new int[] { R.id.hellScore, R.id.hellName,R.id.hellPosition,R.id.hellNation });
			
							setListAdapter(adapter);
						} else {
							Log.e("IMPOSSIBILE RECUPERARE","IMPOSSIBILE RECUPERARE I DATI");

							stopAllPlayers();
							// finish() does not return; the list setup below still runs.
							finish();
						}

						getListView().setTextFilterEnabled(true);
						ListView lv=getListView();
						lv.setTextFilterEnabled(true);
						lv.invalidate();
					}
				});
			}
		}).start();
		
	
	}//fine oncreate
	

	@Override
	protected void onPause(){
		stopAllPlayers();
		super.onPause();
	}
	@Override
	protected void onDestroy(){
		// Released here, after onPause has already stopped both players.
		fx_player.release();
		bk_player.release();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		 stopAllPlayers();
		 super.onBackPressed();
	}
	
	public void stopPlayer(MediaPlayer p) {
		    try {
		      if (p.isPlaying()) {
		        p.stop();
		      }
		    } catch (IllegalStateException e) {
		      Log.e("stopPlayer()",p.toString()+" - "+e.toString());
		    }
	 }//fine stopPlayer
	  
	public void stopAllPlayers(){
		  stopPlayer(bk_player);
		  stopPlayer(fx_player);
	  }
	

	
	 public void playEffect(MediaPlayer p, String audioSource,boolean mustLoop) {
		  
		    try {
		      // Reset soundPlayer to its uninitialized state
		    	p.reset();
		      if (audioSource.length()==0){ //SILENZIATO
		        Log.e("playEffect()","silenced");
		      } 
		      else{
		        AssetFileDescriptor afd = getAssets().openFd(audioSource);

		        p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
		                        afd.getLength());

		        afd.close();

		        p.prepare();
		        p.setLooping(mustLoop);
		        p.start();
		      }
		    } catch (Exception e) {
		      Log.e("playEffect()",audioSource+","+e.toString());
		    } 
	 }//fine playEffect

	 

	  @Override
	  protected Dialog onCreateDialog(int id) {
			Dialog dialog;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			switch(id) {
			case DIALOG_DOWNLOAD_PROGRESS:
				// Kept in mProgressDialog so the handler can set its progress. It cannot be
				// cancelled by the user, so it stays up until the "end" message.
				mProgressDialog = new ProgressDialog(this);
			
					mProgressDialog.setMessage(getString(R.string.downloadingRecords));
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					dialog= mProgressDialog;
				break;
				
			default:
				// Any other id shows an empty dialog from the builder.
				dialog = builder.show();
			}
			return dialog;
		}

	 
	 /**
	  * One leaderboard row as parsed from the downloaded JSON.
	  */
	 public static class Hell {

			public Hell (long score, int level, String name, String date, String nation) {
				this.score = score;
				this.level = level;
				this.name = name;
				this.date = date;
				this.nation = nation;
			}
			
			public long score;
			public int level;
			public String name;
			public String date;
			public String nation;
		}

	 public boolean loadHellOfFame(){
		 //indica se la classifica è stata caricata, pena l'uscita dall'activity
		 boolean hell_loaded=false;
		 
	 
		 // Runs on its own thread: the main thread shows the dialog at "start" and dismisses it at
		 // "end".
		 Message msg=new Message();
		 msg.obj="start";
		 mHandler.sendMessage(msg);
	
		
	      JSONArray hells;
		try {
			Part[] parts={};
			// Sends an empty parts array and 10000 to getJSONfromURL. A reply without a "hell"
			// array throws here, is caught below, and makes the method return false.
			hells = Go4comeActivity.getJSONfromURL(Go4comeActivity.URL_HELL_OF_FAME, parts,10000).getJSONArray("hell");
			Log.e("Hell", hells.toString());
			// Cleared before refilling so a repeated load does not duplicate rows. A failure
			// partway through leaves only the rows parsed so far, and false is returned.
			arrayListHell.clear();
		    for (int i = 0; i < hells.length(); ++i) 
		    {
		    	JSONObject h = hells.getJSONObject(i);
		    	 
		    	String hell_name=h.optString("name");
		    	// Missing fields fall back to defaults: score 0, level 1, empty time and nation
		    	// "Italy". optString gives an empty name when it is absent.
		    	int hell_score=h.optInt("score",0);
		    	int hell_level=h.optInt("level",1);
		    	String hell_date=h.optString("time","");
		    	String hell_nation=h.optString("nation","Italy");
		    	
		    	// The int score is widened to the long field.
		    	Hell hell=new Hell(hell_score,hell_level,hell_name,hell_date,hell_nation);
		    	arrayListHell.add(hell);
		      
		    }//fine lista
		    
			hell_loaded=true;
		    
		} catch (Exception e) {
			Log.e("loadHellOfFame()",e.toString());
		}
	  
		// Sent on success and on failure alike, so the dialog is always dismissed.
		Message msg1=new Message();
		 msg1.obj="end";
		 mHandler.sendMessage(msg1);	
		
		return hell_loaded;
	 }

	
	
	public void toastError(String message,String title, int toastduration){

	}
	
}
