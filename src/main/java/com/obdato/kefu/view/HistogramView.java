/*
 * Draws a bar chart of up to six values, with a month label under each bar, the value above it, a
 * base line with round markers and a vertical unit caption at the right edge. Data come in through
 * setFlowsData (parallel arrays) or setFlowsMap (month key to value). Both put the item to show
 * rightmost at index 0 and pass the values to setFlows, which turns them into bar heights in
 * histogramHeights. Sizes that depend on the view are computed once, by a pre-draw listener after
 * the view first has a nonzero width, and that listener rebuilds the heights from any data already
 * set. onDraw lays out the slots right to left, so index 0 is the rightmost, highlighted bar.
 */
package com.obdato.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obdato.kefu.R;
import com.obdato.kefu.util.ULog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * 柱状图
 */
public class HistogramView extends View {
	
	public static final int REFRESH_CODE = 0xFF;
	
	/**根据流量大小显示柱状图高度*/
	private ArrayList<Integer> histogramHeights = new ArrayList<Integer>();
	/**流量数据*/
	private float flows[];
	/**月份数据*/
	private Integer months[];
	/**流量MAP数据*/
	private Map<String,Float> flowsMap;
	/**
	 * Both come from the last setFlows call; maxFlow stays 0 when no value is positive.
	 */
	private float maxFlow = 0;/**流量最大值*/
	private int maxFlowIndex = 0;/**流量最大值角标*/
	private static final int MINIMUM_HISTOGRAM_HEIGHT = 10;/**柱状图最小高度*/
	
	
	/**
	 * View height minus a 5dp bottom padding; the month labels use it as their text baseline.
	 */
	private int height = 0;
	private int textSize = 0;
	private int maxHistogramHeight = 0;/**柱状图最大高度*/
	private int maxHistogramStartY = 0;
	private int histogramWidth = 0;
	private int minHistogramHeight = 0;
	private int padding_right = 0;
	/**
	 * Bars stand on bottomLineTop and grow upward; the base line fills the band down to
	 * bottomLineBottom.
	 */
	private int bottomLineTop = 0;
	private int bottomLineBottom = 0;
	private int radius = 0;
	
	private int bottomLineHeight = 0;
	private static final int BOTTOM_LINE_HEIGHT= 3;//底部线视觉高度3个单位
	private int margin_text = 0;
	private int text_height = 0;
	
	private int lineHeight = 0;
	private static final int LINE_HEIGHT = 3;//图形边缘线高度3个单位
	private static final int UNIT_MARGIN_DEFAULT = 5;
	private int unitMargin = 0;//单个单位间的间隔
	private int width = 0;
	private int unitWidth = 0;
	/**
	 * Set once the layout values have been computed from a nonzero width.
	 */
	private boolean isInit = false;
	private static final String TAG = "HistogramView";
	private Paint textPaint;
	private String unit = "分";//单位
	private static final int TEXT_MARGIN = 5;
	private static final int TEXT_SIZE = 10;
	
	
	
	/**
	 * Converts the dp constants to pixels and prepares the caption paint; values that depend on
	 * the view size are filled in later by the pre-draw listener.
	 */
	public HistogramView(Context context) {
		super(context);
		this.textPaint = new Paint();
		unitMargin = dip2px(context,UNIT_MARGIN_DEFAULT);
		textSize = dip2px(context,TEXT_SIZE);
		minHistogramHeight = dip2px(context,MINIMUM_HISTOGRAM_HEIGHT);
		text_height = getFontHeight(textSize);
		margin_text = dip2px(context,TEXT_MARGIN);
		lineHeight = dip2px(context,LINE_HEIGHT);
		bottomLineHeight = dip2px(context,BOTTOM_LINE_HEIGHT);
		
		textPaint.setTextSize(textSize);
		textPaint.setColor(getResources().getColor(R.color.darkGray));
		textPaint.setAntiAlias(true);
		final int padding_bottom = dip2px(context,5);
		// Returning true never cancels a frame. The listener waits for a nonzero width, then
		// removes itself, so the layout is computed once and later size changes keep it.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(!isInit){
					width = getWidth();
					if(width == 0){
						isInit = false;
					}else{
						isInit = true;
						getViewTreeObserver().removeOnPreDrawListener(this);
						height = getHeight()-padding_bottom;
						padding_right = width/13;
						// Six equal slots share the width left after the right margin and one text
						// height. For example, width 1300 and text height 30 give padding 100,
						// slots of (1300-100-30)/6 = 195 px, radius 39 and a minimum bar of
						// 39+19+5 = 63.
						unitWidth = (width - padding_right- text_height)/6;
						radius = unitWidth/5;
						// The marker drawn over each bar foot has a colored radius of 1.5 times
						// radius, so even a zero value shows a bar above it.
						minHistogramHeight = radius+radius/2+5;
						histogramWidth = unitWidth - unitMargin*2;
						// Leaves room under the base line for half a marker, the text margin and
						// the month labels.
						bottomLineTop = height - text_height - margin_text - bottomLineHeight - radius-radius/2;
						bottomLineBottom = height - text_height - margin_text - radius-radius/2;
						maxHistogramStartY = 0;
						// The tallest bar stops one label height plus margin short of the top, so
						// its value text still fits.
						maxHistogramHeight =bottomLineTop - maxHistogramStartY- text_height - margin_text ;
						// Data set before layout were scaled with maxHistogramHeight 0, so the
						// heights are rebuilt here with the same rules as setFlows.
						if(flows!=null){
							histogramHeights.clear();
							for(int i = 0 ; i < flows.length ; i++){
								if(i==maxFlowIndex){
									if(flows[i]>0){
										Integer ii = new Integer(maxHistogramHeight);
										histogramHeights.add(ii);
									}else if(flows[i]==0){
										histogramHeights.add(minHistogramHeight);
									}else{
										histogramHeights.add(-1);
									}
									
								}else{
									if(flows[i]<0){
										histogramHeights.add(-1);
									}else if(flows[i] == 0){
										histogramHeights.add(minHistogramHeight);
									}else {
										float scale = flows[i]/maxFlow;
										histogramHeights.add(new Integer((int)((maxHistogramHeight - minHistogramHeight)*scale))+minHistogramHeight);
									}
									
								}
								
							}
						}
						HistogramView.this.postInvalidate();
					}
				}
				return true;
			}
		});
		// Without this, a plain View may skip onDraw.
		this.setWillNotDraw(false);
	}
	
	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.textPaint = new Paint();
		unitMargin = dip2px(context,UNIT_MARGIN_DEFAULT);
		textSize = dip2px(context,TEXT_SIZE);
		minHistogramHeight = dip2px(context,MINIMUM_HISTOGRAM_HEIGHT);
		text_height = getFontHeight(textSize);
		margin_text = dip2px(context,TEXT_MARGIN);
		lineHeight = dip2px(context,LINE_HEIGHT);
		bottomLineHeight = dip2px(context,BOTTOM_LINE_HEIGHT);
		
		textPaint.setTextSize(textSize);
		textPaint.setColor(getResources().getColor(R.color.darkGray));
		textPaint.setAntiAlias(true);
		final int padding_bottom = dip2px(context,5);
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(!isInit){
					width = getWidth();
					if(width == 0){
						isInit = false;
					}else{
						isInit = true;
						getViewTreeObserver().removeOnPreDrawListener(this);
						height = getHeight()-padding_bottom;
						padding_right = width/13;
						unitWidth = (width - padding_right- text_height)/6;
						radius = unitWidth/5;
						minHistogramHeight = radius+radius/2+5;
						histogramWidth = unitWidth - unitMargin*2;
						bottomLineTop = height - text_height - margin_text - bottomLineHeight - radius-radius/2;
						// The base line ends above the space kept for the circle markers.
						bottomLineBottom = height - text_height - margin_text - radius-radius/2;
						maxHistogramStartY = 0;
						// Same value as in the other constructor; only the order of the
						// subtractions differs.
						maxHistogramHeight =bottomLineTop - maxHistogramStartY- margin_text - text_height;
						if(flows!=null){
							histogramHeights.clear();
							for(int i = 0 ; i < flows.length ; i++){
								if(i==maxFlowIndex){
									if(flows[i]>0){
										Integer ii = new Integer(maxHistogramHeight);
										histogramHeights.add(ii);
									}else if(flows[i]==0){
										histogramHeights.add(minHistogramHeight);
									}else{
										histogramHeights.add(-1);
									}
									
								}else{
									if(flows[i]<0){
										histogramHeights.add(-1);
									}else if(flows[i] == 0){
										histogramHeights.add(minHistogramHeight);
									}else {
										float scale = flows[i]/maxFlow;
										histogramHeights.add(new Integer((int)((maxHistogramHeight - minHistogramHeight)*scale))+minHistogramHeight);
									}
									
								}
								
							}
						}
						HistogramView.this.postInvalidate();
					}
				}
				return true;
			}
		});
		this.setWillNotDraw(false);
	}
	
	

	/**
	 * Keeps at most the first six keys and values, then reverses both so the last kept item lands
	 * at index 0, the rightmost highlighted slot.
	 */
	public void setFlowsData(String []keysInput,Float[] flowsInput){
		
		/**数据检测*/
		if(keysInput == null || flowsInput == null || keysInput.length <=0 || flowsInput.length <=0){ 
			return;
		}
		/**保证数组不越界*/
		if(keysInput.length < 7){
			months = new Integer[keysInput.length];
		}else{
			months = new Integer[6];
		}
		for(int i = 0 ; i < months.length ; i++){
			// Each key must parse as a decimal integer, else Integer.valueOf throws
			// NumberFormatException.
			months[i] = Integer.valueOf(keysInput[i]);
		}
		
		/**保证数组不越界*/
		if(flowsInput.length < 7){
			flows = new float[flowsInput.length];
		}else{
			flows = new float[6];
		}
		for(int i = 0 ; i < flows.length ; i++){
			if(flowsInput[i] !=null){
				flows[i] = flowsInput[i];
			}else{
				// A null value becomes -1, which is shown as a label with no bar.
				flows[i] = -1f;
			}
		}
		/**倒叙排列*/
		for(int i = 0 ; i < flows.length/2 ; i++){
			float k = flows[i];
			flows[i] = flows[flows.length-i-1];
			flows[flows.length-i-1] = k;
			ULog.d(TAG, "flow[i] = "+flows[i]+" i = "+i);
		}
		/**倒叙排列*/
		for(int i = 0 ; i < months.length/2 ; i++){
			Integer k = months[i];
			months[i] = months[months.length-i-1];
			months[months.length-i-1] = k;
			ULog.d(TAG, "month[i] = "+months[i]+" i = "+i);
		}
		
		
		setFlows(flows);
	}
	
	
	/**
	 * Sorts the keys as month numbers with the newest first, keeps six and looks up each value
	 * through its original string key.
	 */
	public void setFlowsMap(Map<String,Float> flowsMap){
		if(flowsMap==null || flowsMap.size()==0){
			return ;
		}
		this.flowsMap = flowsMap;
		Iterator<Map.Entry<String,Float>> iter = flowsMap.entrySet().iterator();
		ArrayList<Integer> keys = new ArrayList<Integer>();
		ArrayList<String> keys_ = new ArrayList<String>();
		while(iter.hasNext()){
			Map.Entry<String,Float> entry = iter.next();
			String key = entry.getKey();
			Float value = entry.getValue();
			keys.add(Integer.valueOf(key));
			keys_.add(key);
			ULog.d(TAG, "key = "+Integer.valueOf(key));
		}
		
		Integer []keys_temp = keys.toArray(new Integer[keys.size()]);
		
		// flag1 is set by a month 12 and flag2 by a month below 6. Both together mean the range
		// crosses a year end, which changes the sort order.
		boolean flag1 = false,flag2=false;
		
		for(int i = 0 ; i < keys_temp.length ; i++){
			if(keys_temp[i]==12){
				flag1 = true ;
			}else if(keys_temp[i]<6){	
				flag2 = true ;
			}
		}
		
		// Exchange sort: any later key that ranks above position i is swapped in, so position i
		// ends with the highest remaining key. k always equals i at each comparison.
		for(int i = 0 ;  i < keys_temp.length-1 ; i++){
			for(int j = i+1 ; j < keys_temp.length ; j++ ){
				int k = i;
				 /**没有查询同比 或者 查询同比 但是查询区间不跨年*/
				if(!(flag1 && flag2)){
					if(keys_temp[j] > keys_temp[k]){
						k = j;
						int temp = keys_temp[k];
						keys_temp[k] = keys_temp[i];
						keys_temp[i] = temp;
					}
				}else{
					// Across a year end, a month below 6 counts as 12 months later when compared
					// with a month above 7. For example, keys 11, 12, 1, 2 sort to 2, 1, 12, 11.
					if(keys_temp[j] < 6 && keys_temp[k] >7){
						if((keys_temp[j] +12) >keys_temp[k]){
							k = j;
							int temp = keys_temp[k];
							keys_temp[k] = keys_temp[i];
							keys_temp[i] = temp;
						}
					}else if(!(keys_temp[j] >7 && keys_temp[k] <6)){
						if((keys_temp[j]) >keys_temp[k]){
							k  = j;
							int temp = keys_temp[k];
							keys_temp[k] = keys_temp[i];
							keys_temp[i] = temp;
						}
					}
				}
				
			}	
		}
		if(keys_temp.length > 6){
			keys_temp = Arrays.copyOf(keys_temp, 6);
		}
		this.months = keys_temp;
		float[] flows_temp = new float[keys_temp.length];
		for(int i = 0 ; i < flows_temp.length ; i++) {
			String key="";
			// Finds the stored string key whose number matches, the last match winning, so a key
			// such as "03" is read back as stored.
			for(int j = 0 ; j < keys.size() ; j++){
				if(keys_temp[i]==keys.get(j)){
					key= keys_.get(j);
				}
			}
			if(flowsMap.get(key)!=null){
				flows_temp[i] = flowsMap.get(key);
			}else{
				// A missing or null value becomes -1 and is drawn as a label without a bar.
				flows_temp[i] = -1;
			}
			ULog.d("转换成整数后:", flows_temp[i]+"");
		}
		setFlows(flows_temp);
		
	}
	
	/**
	 * Null, empty or over-six arrays are ignored and the previous data stay.
	 */
	private void setFlows(float []flows){
		if(flows==null || flows.length==0 || flows.length > 6){
			return;
		}
		this.flows = flows;
		maxFlow = 0;
		// With strict comparison the first index wins on ties; if no value is positive,
		// maxFlowIndex keeps its earlier value.
		for(int i = 0 ; i < flows.length ; i ++){
			if(maxFlow < flows[i]){
				maxFlow = flows[i];
				maxFlowIndex = i;
			}
		}
		histogramHeights.clear();
		for(int i = 0 ; i < flows.length ; i++){
			if(i==maxFlowIndex){
				if(flows[i]>0){
					Integer ii = new Integer(maxHistogramHeight);
					histogramHeights.add(ii);
				}else if(flows[i]==0){
					histogramHeights.add(minHistogramHeight);
				}else{
					histogramHeights.add(-1);
				}
				
			}else{
				if(flows[i]<0){
					histogramHeights.add(-1);
				}else if(flows[i] == 0){
					histogramHeights.add(minHistogramHeight);
				}else {
					// Linear scale between the minimum and maximum heights; for example max 200,
					// min 20 and value 50 of maxFlow 100 give 20 + 180*0.5 = 110.
					float scale = flows[i]/maxFlow;
					ULog.d(TAG, "scale = "+scale);
					ULog.d(TAG, "maxHistogramHeight = "+maxHistogramHeight);
					float temp = scale*(maxHistogramHeight-minHistogramHeight);
					temp = temp+minHistogramHeight;
					histogramHeights.add(new Integer((int)temp));
				}
				
			}
			
		}
		// postInvalidate lets this be called from a non-UI thread.
		postInvalidate();
	}
	
	/**
	 * 设置单位
	 */
	public void setUnit(String unit) {
		this.unit = unit;
		postInvalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	
	/** 根据单位宽度计算柱状图的位置*/
	private int gethistogramStartX(int xx){
		int dev = 0;
		dev = xx-unitWidth/2-histogramWidth/2;
		return dev;
	}
	
	/** 根据单位宽度计算文字的起始位置*/
	private int getTextStartX(int xx,String str){
		int dev = 0;
		Paint p = new Paint();
		p.setTextSize(textSize);
		int strWidth = (int)p.measureText(str);
		dev = xx-unitWidth/2-strWidth/2;
		return dev;
	}
	
	 /**
	  * Line height in pixels for the given text size: the ascent-to-descent distance, rounded up.
	  */
	 public int getFontHeight(float fontSize)
	    {
	        Paint paint = new Paint();
	        paint.setTextSize(fontSize);
	        Paint.FontMetrics fm = paint.getFontMetrics();
	        return (int) Math.ceil(fm.descent - fm.ascent);
	    }
	
	/** 根据单位宽度计算文字的结束位置*/
	private int getTextEndX(int xx,String str){
		int dev = 0;
		Paint p = new Paint();
		p.setTextSize(textSize);
		int strWidth = (int)p.measureText(str);
		dev = getTextStartX(xx, str) + strWidth;
		return dev;
	}
	
	/**
	 * Rounds dp times density to the nearest pixel; for example 5dp at density 1.5 gives
	 * (int)(7.5+0.5) = 8.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	private int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Nothing but the background is drawn until data have been set. The order is bars and labels
	 * from right to left, then the base line, the markers from left to right and the rotated
	 * caption.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint linePaint = new Paint();
		Paint histogramPaint = new Paint();
		Paint histogramFirstPaint = new Paint();
		Paint bottomTextPaint = new Paint();
		Paint topTextPaint = new Paint();
		histogramPaint.setAntiAlias(true);   //设置画笔为抗锯齿
		histogramFirstPaint.setAntiAlias(true);   //设置画笔为抗锯齿
		bottomTextPaint.setAntiAlias(true);   //设置画笔为抗锯齿
		topTextPaint.setAntiAlias(true);   //设置画笔为抗锯齿
		linePaint.setAntiAlias(true);
		bottomTextPaint.setTextSize(textSize);
		bottomTextPaint.setColor(getResources().getColor(R.color.darkGray));
		topTextPaint.setTextSize(textSize);
		topTextPaint.setColor(getResources().getColor(R.color.inland_text_black));
		histogramPaint.setColor(getResources().getColor(R.color.citychange_list_darkgray));
		linePaint.setColor(getResources().getColor(R.color.citychange_list_darkgray));
		histogramFirstPaint.setColor(getResources().getColor(R.color.inland_orange));
		
		int start = width - padding_right;
		if(flows!=null){
			int startXtemp = 0;
			for(int i = 0 ; i < flows.length ; i ++){
				if(i == 0){
					// A slot gets a bar and a value label only when neither its height nor its
					// value is -1; otherwise only the gray month label is drawn.
					if(histogramHeights.get(i)!=-1 && flows[i]!=-1){
						canvas.drawRect( gethistogramStartX(start),  bottomLineTop-histogramHeights.get(i), gethistogramStartX(start)+histogramWidth, bottomLineTop, histogramFirstPaint);
						canvas.drawText(months[i]+"月", getTextStartX(start,months[i]+"月"), height, topTextPaint);
						// The value is cut to an int and drawn margin_text above the bar top.
						canvas.drawText(""+(int)flows[i], getTextStartX(start,""+(int)flows[i]), bottomLineTop-histogramHeights.get(i)-margin_text,topTextPaint);
					}else{
						canvas.drawText(months[i]+"月", getTextStartX(start,months[i]+"月"), height, bottomTextPaint);
					}
					
				}else{
					if(histogramHeights.get(i)!=-1 && flows[i]!=-1){
						Paint paintTemp = null;
						paintTemp = histogramPaint;
						canvas.drawRect( gethistogramStartX(start),  bottomLineTop-histogramHeights.get(i), gethistogramStartX(start)+histogramWidth, bottomLineTop, paintTemp);
						canvas.drawText(months[i]+"月", getTextStartX(start,months[i]+"月"), height, bottomTextPaint);
						canvas.drawText(""+(int)flows[i], getTextStartX(start,""+(int)flows[i]), bottomLineTop-histogramHeights.get(i)-margin_text,topTextPaint);
					}else{
						canvas.drawText(months[i]+"月", getTextStartX(start,months[i]+"月"), height, bottomTextPaint);
					}
				}
				// After the loop startXtemp is the left edge of the leftmost slot.
				start = start - unitWidth;
				startXtemp = start;
			}
			
			
			canvas.drawRect( startXtemp, bottomLineTop, width - padding_right,bottomLineBottom,linePaint);
			// Center of the leftmost slot.
			int startX = startXtemp + unitWidth/2;
			Paint circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(getResources().getColor(R.color.inland_orange));
			
			// One marker per slot is drawn from left to right. The last one is the
			// rightmost and uses the highlight color. Each marker is drawn as a white ring, then a
			// colored disc, then a white center.
			for(int j = 0 ; j < flows.length; j ++){
				if(j==flows.length-1){
					circlePaint.setColor(getResources().getColor(R.color.white));
					canvas.drawCircle(startX, bottomLineTop+bottomLineHeight/2, radius+radius/2+4, circlePaint);
					circlePaint.setColor(getResources().getColor(R.color.inland_orange));
					canvas.drawCircle(startX, bottomLineTop+bottomLineHeight/2, radius+radius/2, circlePaint);
					circlePaint.setColor(getResources().getColor(R.color.white));
					canvas.drawCircle(startX, bottomLineTop+bottomLineHeight/2, radius, circlePaint);
				}else{
					circlePaint.setColor(getResources().getColor(R.color.white));
					canvas.drawCircle(startX, bottomLineTop+bottomLineHeight/2, radius+radius/2+4, circlePaint);
					circlePaint.setColor(getResources().getColor(R.color.citychange_list_darkgray));
					canvas.drawCircle(startX, bottomLineTop+bottomLineHeight/2, radius+radius/2, circlePaint);
					circlePaint.setColor(getResources().getColor(R.color.white));
					canvas.drawCircle(startX, bottomLineTop+bottomLineHeight/2, radius, circlePaint);
				}
				
				startX = startX + unitWidth;
			}
			// Turns the caption to run downward along the right edge. The canvas is not restored,
			// so this must stay the last drawing step.
			canvas.rotate(90, width-text_height,maxHistogramHeight/3);
			canvas.drawText("（单位："+unit+"）", width-text_height, maxHistogramHeight/3, textPaint);
		}
	}



}
