/*
 * Draws a vertical progress gauge: a dashed black border around the whole view, and a light gray
 * band marking where the current position sits between the start and end of the level. Level
 * positions come from static fields of Go4comeActivity and are scaled to the view height on every
 * draw, so callers refresh the gauge through update().
 */
package zeta.idee.go4come;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

//vertical field view
public class VFieldView extends View{
	
	private Paint paint_field=new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint_current=new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint_davanti=new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private Context ctx;
	private boolean firstDraw;
	

	
	@Override
	protected void onMeasure  (int widthMeasureSpec, int heightMeasureSpec){
		// Takes the size offered by each spec whatever its mode, so the view fills the space its
		// parent gives it.
		int wSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
		int hSpecSize =  MeasureSpec.getSize(heightMeasureSpec);

	    setMeasuredDimension(wSpecSize, hSpecSize);
	}
	
	
	public VFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
		

	}


	public VFieldView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		
	}

	//costruttore con solo context 
		public VFieldView(Context context) {
			super(context);
			init(context);
			

		}
		
		
	/**
	 * Shared by all three constructors, so every Paint is set up however the view is created.
	 */
	private void init(Context context){
		ctx=context;
		
		//campo
		paint_field.setStrokeWidth(1);
		paint_field.setStyle(Paint.Style.STROKE);
		paint_field.setColor(Color.BLACK);
		// Dashes of 2 px drawn and 1 px skipped, with the pattern shifted by 1 px.
		paint_field.setPathEffect(new DashPathEffect(new float[] {2, 1,2,1}, 1));
		
		//playability
		paint_current.setStrokeWidth(1);
		paint_current.setStyle(Paint.Style.FILL_AND_STROKE);
		paint_current.setColor(Color.LTGRAY);
		
		paint_davanti.setStyle(Paint.Style.STROKE);
		paint_davanti.setStrokeWidth(1);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		
	}
	
	
	@Override
    protected void onDraw(Canvas canvas){
		int field_h = getMeasuredHeight();
		int field_w = getMeasuredWidth();
		
		
		canvas.drawRect(0, 0, field_w, field_h, paint_field);

		//fattori di conversione
		float level_endpoint=(float)-Go4comeActivity.level_endpoint;
		float level_currentpoint=(float)-Go4comeActivity.level_currentpoint;
		
		// Level positions are negated into positive distances. Example: height 400, end -6000 and
		// current -1500 give prop_y = 400/6000 ≈ 0.0667, a band 300 × 0.0667 = 20 px tall, and
		// band edges at 400 − 100 = 300 and 280.
		float prop_y=field_h/level_endpoint;
		
		
		
		float rl_w_real = Go4comeActivity.rl.getWidth();
		float prop_x=field_w/rl_w_real;
		
		float rl_h_real = 300;
		float rl_h = rl_h_real* prop_y;
		
		canvas.drawRect(0, field_h-(level_currentpoint*prop_y),field_w,field_h-(level_currentpoint*prop_y+rl_h),paint_current);
	
	}
	
	public void update(){
		firstDraw=false;
		// invalidate only schedules onDraw, and it must be called on the UI thread.
		invalidate();
		
	}
	
	

}
