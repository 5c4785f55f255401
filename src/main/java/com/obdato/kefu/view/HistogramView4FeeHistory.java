/*
 * Draws a bar chart of up to six months of fee values, newest month at the right, with value text
 * above each bar, month labels below, a baseline strip with a ring marker per month, and a
 * vertical unit label. setFlowsMap turns a month-keyed map into month-ordered arrays and hands
 * them to setFlows, which computes bar heights. A pre-draw listener computes all geometry once the
 * view has a non-zero width and recomputes the heights. onDraw then reads that shared geometry and
 * the height list, and draws nothing until flows is set.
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
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 消费记录的柱状图
 *
 */
public class HistogramView4FeeHistory extends View{
	private static final String TAG="HistogramView4FeeHistory";
	
	/**
	 * Values in the same order as months (newest first); -1 marks a month whose value was missing.
	 */
	private float[] flows;                 //每个月的流量数组
	/**
	 * Text drawn above each bar, parallel to flows; "-1" when the string map lacks the month.
	 */
	private String[] flows_str;
	private Map<String, Float> flowsMap;
	private Map<String, String> flowsMap_str;
	/**
	 * Month numbers parsed from the map keys, sorted newest first even when the months span a year
	 * end.
	 */
	private Integer[] months;                                   //每个月的数组
	/**
	 * Bar heights in pixels, parallel to flows; -1 means no bar and no value text for that month.
	 */
	private ArrayList<Integer> histogramHeights=new ArrayList<Integer>();  //每个月对应的柱状体高度
	private float maxFlow=0;     //最大的流量值
	/**
	 * Index of the first largest positive value; that month always gets the full
	 * maxHistogramHeight.
	 */
	private int maxFlowIndex=0;   //最大的流量值的下标
	
	/**
	 * View height minus the bottom padding; month labels use it as their text baseline.
	 */
	private int height=0;
	private static final int TEXT_SIZE=10;
	private int textSize=0;
	private int maxHistogramHeight=0;  //最大的柱状体的高度
	private int maxHistogramStartY=0;   //最大的柱状体的最上面开始画的位置
	private int histogramWidth=0;
	private int minHistogramHeight=0;//最小的柱状体的高度
	private static final int LINE_HEIGHT=3;
	private static final int UNIT_MARGIN_DEFAULT=5;
	private int padding_right=0;//最右边的block的宽度
	/**
	 * Bars end at this y and the baseline strip starts here.
	 */
	private int bottomLineTop=0;
	private int bottomLineBottom=0;
	private int radius=0;
	private static final int BOTTOM_LINE_HEIGHT=3;
	private static final int TEXT_MARGIN=5;
	private int bottomLineHeight=0;
	private int margin_text=0;//文字距离柱状图的距离
	private int text_height=0;//文字的高度
	private int lineHeight=0;
	private int unitMargin=0;
	private int width=0; //控件宽度
	private int unitWidth=0; //单个大block的宽度
	/**
	 * Becomes true once geometry has been computed from a non-zero width.
	 */
	private boolean isInit=false;
	private String unit="分";
	private Paint textPaint=new Paint();
	
	public static final int REFRESH_CODE=255;
	
	public HistogramView4FeeHistory(Context context) {
		super(context);
		unitMargin=dip2px(context,UNIT_MARGIN_DEFAULT);
		textSize=dip2px(context,TEXT_SIZE);
	    // Provisional; the pre-draw listener replaces it with a value based on the marker radius.
	    minHistogramHeight=dip2px(context,10);
	    text_height=getFontHeight(textSize);
		margin_text=dip2px(context, TEXT_MARGIN);
	    lineHeight=dip2px(context,LINE_HEIGHT);
	    bottomLineHeight=dip2px(context,BOTTOM_LINE_HEIGHT);
	    textPaint.setTextSize(textSize);
	    textPaint.setColor(getResources().getColor(R.color.darkGray));
    	textPaint.setAntiAlias(true);
	    // Final so the listener can use it for the bottom padding.
	    final int padding_bottom=dip2px(context,5);
	    
		// Geometry depends on the measured size, so it is computed in the first pre-draw pass that
		// has a width.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				
				@Override
				public boolean onPreDraw() {
					
					if(!isInit)
					{
				    // A width of 0 means layout has not happened yet, so the listener stays
				    // registered and tries again on the next pass.
				    width=getWidth();
				    if(width==0)
				    {
				    	isInit=false;
				    }else
				    {
				    	isInit=true;
				    	// Removing the listener means geometry is computed only once; a later size
				    	// change keeps these values.
				    	getViewTreeObserver().removeOnPreDrawListener(this);
				    	height=getHeight()-padding_bottom;
				    	//最右边block
				    	padding_right=width/13;
				    	//留给每一个文字的宽度
				    	unitWidth=(width-padding_right-text_height)/6;
				    	// Example: width 1300 and text_height 30 give padding_right 100, unitWidth
				    	// (1300-100-30)/6 = 195, radius 39, minHistogramHeight 39+19+5 = 63.
				    	radius=unitWidth/5;
				    	 // The shortest bar rises a few pixels above the top of the ring marker
				    	 // drawn on the baseline, which reaches radius*1.5 plus a 4 px halo around
				    	 // the strip's center.
				    	 minHistogramHeight=radius+radius/2+5;
				    	 histogramWidth=unitWidth-unitMargin*2;
				    	 // From the bottom up, room is reserved for the month label, its margin,
				    	 // the lower half of the marker (radius*1.5), and then the strip itself.
				    	 bottomLineTop=height-text_height-margin_text-bottomLineHeight-radius-radius/2;
				    	 bottomLineBottom=height-text_height-margin_text-radius-radius/2;
				    	maxHistogramStartY=0;
				    	// The tallest bar leaves space above it for one line of value text plus
				    	// its margin.
				    	maxHistogramHeight=bottomLineTop-maxHistogramStartY-text_height-margin_text;
				    	
				    	 // Heights from a setFlows call made before layout used the pre-layout
				    	 // sizes, so they are rebuilt here with the same rules as setFlows.
				    	 if(flows!=null)
						 {
						 histogramHeights.clear();
							for(int i=0;i<flows.length;i++)
							{
								if(i==maxFlowIndex)
								{
									if(flows[i]>0)
									{
										Integer ii=new Integer(maxHistogramHeight);
										histogramHeights.add(ii);
									}else if(flows[i]==0)
									{
										histogramHeights.add(minHistogramHeight);
									}else
									{
										histogramHeights.add(-1);
									}
								}else
								{
								if(flows[i]<0)
								{
									histogramHeights.add(-1);
								}else if(flows[i]==0)
								{
									histogramHeights.add(minHistogramHeight);
								}else
								{
								float scale=flows[i]/maxFlow;
								// Example: value 50, maxFlow 200, max height 300, min 63 gives
								// (int)(0.25*237) = 59, plus 63 = 122.
								int temp=(int)(scale*(maxHistogramHeight-minHistogramHeight));
								temp+=minHistogramHeight;
								Integer ii=new Integer(temp);
								histogramHeights.add(ii);
								}
							}
							}
						 }
				    	
				    	// Schedules a redraw with the new geometry.
				    	postInvalidate();
				    }
					}
					// Returning true lets the current frame continue drawing.
					return true;
				}
			});   	
	    
		// Clears the will-not-draw flag so onDraw is called.
		setWillNotDraw(false);
	
	}

	/**
	 * Constructor used for layout inflation; it does the same setup as the context-only
	 * constructor.
	 */
	public HistogramView4FeeHistory(Context context,AttributeSet attr) {
		super(context,attr);
		unitMargin=dip2px(context,UNIT_MARGIN_DEFAULT);
		textSize=dip2px(context,TEXT_SIZE);
	    minHistogramHeight=dip2px(context,10);
	    text_height=getFontHeight(textSize);
		margin_text=dip2px(context, TEXT_MARGIN);
	    lineHeight=dip2px(context,LINE_HEIGHT);
	    bottomLineHeight=dip2px(context,BOTTOM_LINE_HEIGHT);
	    textPaint.setTextSize(textSize);
	    textPaint.setColor(getResources().getColor(R.color.darkGray));
    	textPaint.setAntiAlias(true);
    	final int padding_bottom=dip2px(context,5);
    	
    	
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				
				// This is the same one-time layout as the other constructor's listener.
				if(!isInit)
				{
			    width=getWidth();
			    if(width==0)
			    {
			    	isInit=false;
			    }else
			    {
			    	isInit=true;
			    	getViewTreeObserver().removeOnPreDrawListener(this);
			    	height=getHeight()-padding_bottom;
			    	//最右边block
			    	padding_right=width/13;
			    	//留给每一个文字的宽度
			    	unitWidth=(width-padding_right-text_height)/6;
			    	radius=unitWidth/5;
			    	 minHistogramHeight=radius+radius/2+5;
			    	 histogramWidth=unitWidth-unitMargin*2;
			    	 bottomLineTop=height-text_height-margin_text-bottomLineHeight-radius-radius/2;
			    	 bottomLineBottom=height-text_height-margin_text-radius-radius/2;
			    	maxHistogramStartY=0;
			    	maxHistogramHeight=bottomLineTop-maxHistogramStartY-margin_text-text_height;
			    	
			    	 if(flows!=null)
					 {
					 histogramHeights.clear();
						for(int i=0;i<flows.length;i++)
						{
							if(i==maxFlowIndex)
							{
								if(flows[i]>0)
								{
									Integer ii=new Integer(maxHistogramHeight);
									histogramHeights.add(ii);
								}else if(flows[i]==0)
								{
									histogramHeights.add(minHistogramHeight);
								}else
								{
									histogramHeights.add(-1);
								}
							}else
							{
							if(flows[i]<0)
							{
								histogramHeights.add(-1);
							}else if(flows[i]==0)
							{
								histogramHeights.add(minHistogramHeight);
							}else
							{
							float scale=flows[i]/maxFlow;
							int temp=(int)(scale*(maxHistogramHeight-minHistogramHeight));
							temp+=minHistogramHeight;
							Integer ii=new Integer(temp);
							histogramHeights.add(ii);
							}
						}
						}
					 }
			    	
			    	postInvalidate();
			    }
				}
				return true;
			}
		});   	
    
	setWillNotDraw(false);
	}
	
	/**
	 * 设置对应的flows
	 * @param flowsMap
	 * @param flowsMap_str
	 */
	public void setFlowsMap(Map<String, Float> flowsMap,Map<String, String> flowsMap_str)
	{
		// A null or empty map is ignored and the current chart stays as it is.
		if(flowsMap==null||flowsMap.size()==0)
		{
			return;
		}
		
		
		
		this.flowsMap=flowsMap;
		this.flowsMap_str=flowsMap_str;
		Iterator<Map.Entry<String, Float>> iter = flowsMap.entrySet().iterator();
		ArrayList<Integer> keys=new ArrayList<Integer>();
		ArrayList<String> keys_=new ArrayList<String>();
		while(iter.hasNext())
		{
			Map.Entry<String, Float> entry=iter.next();
			final String key=entry.getKey();
			final Float value=entry.getValue();
			// Every key must parse as an integer, or Integer.valueOf throws NumberFormatException;
			// keys_ keeps the original strings at the same index, because a key such as "03"
			// parses to 3 and only the original string finds the map entry.
			keys.add(Integer.valueOf(key));
			keys_.add(key);
			
			ULog.d(TAG, "key = " + Integer.valueOf(key));
		}
		Integer[] keys_temp=keys.toArray(new Integer[keys.size()]);
		// Both flags set means the months cross a year end, such as December plus January.
		boolean flag1=false;
		boolean flag2=false;
		//flag1：含12月；flag2：含6月之前的月份（跨年）
		for(int i=0;i<keys_temp.length;i++)
		{
			if(keys_temp[i]==12)
			{
				flag1=true;
			}else if(keys_temp[i]<6)
			{
				flag2=true;
			}
		}
		// Swap sort into descending order. When the months cross a year end, an early-year month
		// counts as month+12. Trace of [11,12,1,2]: the first pass leaves [2,11,12,1], the second
		// [2,1,11,12], and the last [2,1,12,11], so the newest month comes first.
		for(int i=0;i<keys_temp.length-1;i++)
		{
			for(int j=i+1;j<keys_temp.length;j++)
			{
				int k=i;
				if(flag1&&flag2)
				{
					// A month before June compared with one after July is treated as next year's,
					// so it is the newer one whenever month+12 is larger.
					if(keys_temp[j]<6&&keys_temp[k]>7)
					{
						if(keys_temp[j]+12>keys_temp[k])
						{
							k=j;
							int temp=keys_temp[k];
							keys_temp[k]=keys_temp[i];
							keys_temp[i]=temp;
						}
					}else if(!(keys_temp[j]>7&&keys_temp[k]<6))
					{
						if(keys_temp[j]>keys_temp[k])
						{
							k=j;
							int temp=keys_temp[k];
							keys_temp[k]=keys_temp[i];
							keys_temp[i]=temp;
						}
					}
				}else
				{
					if(keys_temp[j]>keys_temp[k])
					{
						k=j;
						int temp=keys_temp[k];
						keys_temp[k]=keys_temp[i];
						keys_temp[i]=temp;
					}
				}
			}
		}
		// More than six months is rejected after flowsMap and flowsMap_str have already been
		// replaced, so months and flows keep their previous contents.
		if(keys_temp.length>6)
		{
			return;
		}
		this.months=keys_temp;
		float[] flows_temp=new float[keys_temp.length];
		for(int i=0;i<flows_temp.length;i++)
		{
			String key="";
			// Finds the original string key for this sorted month, so the lookups below use the
			// map's own key.
			for(int j=0;j<keys.size();j++)
			{
				if(keys_temp[i]==keys.get(j))
				{
					key=keys_.get(j);
				}
			}
			
			if(flowsMap.get(key)!=null)
			{
			flows_temp[i]=flowsMap.get(key);
			}else
			{
				// -1 is the missing-value marker that onDraw and the height rules check for.
				flows_temp[i]=-1;
			}
			ULog.d("转换成整数后:", ""+flows_temp[i]);
		}
		
		
		String[] flows_temp_str=new String[keys_temp.length];
		for(int i=0;i<flows_temp_str.length;i++)
		{
			
			String key="";
			for(int j=0;j<keys.size();j++)
			{
				if(keys_temp[i]==keys.get(j))
				{
					key=keys_.get(j);
				}
			}
			
			if(flowsMap_str.get(key)!=null)
			{
			flows_temp_str[i]=flowsMap_str.get(key);
			}else
			{
				flows_temp_str[i]="-1";
			}
			ULog.d("转换成整数后:", ""+flows_temp[i]);
		}
		
		setFlows(flows_temp,flows_temp_str);
	}
	
	
	
	private void setFlows(float[] flows,String[] flows_str)
	{
		
		// Only one to six values fit the six slots; anything else is ignored.
		if(flows==null||flows.length==0||flows.length>6)
		{
			return;
		}
		
		this.flows=flows;
		this.flows_str=flows_str;
		// Only positive values can become maxFlow. The strict comparison keeps the first of equal
		// maxima, and maxFlowIndex keeps its previous value when no value is positive.
		this.maxFlow=0;
		
		for(int i=0;i<this.flows.length;i++)
		{
			if(maxFlow<this.flows[i])
			{
				maxFlow=this.flows[i];
				maxFlowIndex=i;
			}
		}
		
		// Before layout, maxHistogramHeight is still 0; the pre-draw listener rebuilds these
		// heights once real sizes exist.
		histogramHeights.clear();
		for(int i=0;i<this.flows.length;i++)
		{
			if(i==maxFlowIndex)
			{
				// Zero values get the minimum bar and negative values get -1, so no bar is drawn
				// for them.
				if(this.flows[i]>0)
				{
					Integer ii=new Integer(maxHistogramHeight);
					histogramHeights.add(ii);
				}else if(this.flows[i]==0)
				{
					histogramHeights.add(minHistogramHeight);
				}else
				{
					histogramHeights.add(-1);
				}
			}else
			{
			if(this.flows[i]<0)
			{
				histogramHeights.add(-1);
			}else if(this.flows[i]==0)
			{
				histogramHeights.add(minHistogramHeight);
			}else
			{
			float scale=this.flows[i]/maxFlow;
			ULog.d(TAG,"scale = "+scale);
			ULog.d(TAG,"maxHistogramHeight = "+maxHistogramHeight);
			float temp=scale*(maxHistogramHeight-minHistogramHeight);
			temp+=minHistogramHeight;
			Integer ii=new Integer((int)temp);
			histogramHeights.add(ii);
			}
			}
		}
		
		// postInvalidate can be called from a non-UI thread.
		postInvalidate();
	}
	/**
	 * 设置单位的文字，如（单位：分）
	 * @param unit
	 */
	public void setUnit(String unit) {
		// The unit text is drawn inside the "（单位：…）" label on the right edge.
		this.unit = unit;
		postInvalidate();
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	

/**
 * xx is the right edge of a month's slot; the bar is centered in the slot. Example: xx 1200,
 * unitWidth 195, histogramWidth 175 gives 1200-97-87 = 1016.
 */
private int gethistogramStartX(int xx)
{
	return xx-unitWidth/2-histogramWidth/2;
}

	/**
	* @param xx 每个月所在单元右边界的x坐标
	* @param str 要在某个月显示的信息
	*/
	private int getTextStartX(int xx,String str)
	{
	// Measures with a paint of the chart's text size, so the text is centered on the slot's
	// center, like the bar.
	Paint p= new Paint();
	p.setTextSize(textSize);
	int strWidth=(int) p.measureText(str);
	return xx-unitWidth/2-strWidth/2;
	}

	public int getFontHeight(float fontSize)
	{
	Paint paint = new Paint();
	paint.setTextSize(fontSize);
	Paint.FontMetrics fm = paint.getFontMetrics();
	// Ascent is negative, so descent minus ascent is the full line height, rounded up to whole
	// pixels.
	return (int) Math.ceil(fm.descent - fm.ascent);
	}

	private int getTextEndX(int xx,String str)
	{
	Paint p= new Paint();
	p.setTextSize(textSize);
	int strWidth=(int) p.measureText(str);
	// Right end of the same centered text.
	return getTextStartX(xx, str)+strWidth;
	}



	private  int dip2px(Context context, float dpValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives
	// 7.5+0.5 = 8.
	return (int) (dpValue * scale + 0.5f);
	}

	private  int px2dip(Context context, float pxValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// Inverse of dip2px, with the same rounding.
	return (int) (pxValue / scale + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint linePaint=new Paint();
		Paint histogramPaint=new Paint();
		Paint histogramFirstPaint=new Paint();
		Paint bottomTextPaint=new Paint();
		Paint topTextPaint=new Paint();
		
		
		histogramPaint.setAntiAlias(true);
		histogramFirstPaint.setAntiAlias(true);
		bottomTextPaint.setAntiAlias(true);
		topTextPaint.setAntiAlias(true);
		linePaint.setAntiAlias(true);
		bottomTextPaint.setTextSize(textSize);
		bottomTextPaint.setColor(getResources().getColor(R.color.darkGray));
		topTextPaint.setTextSize(textSize);
		topTextPaint.setColor(getResources().getColor(R.color.inland_text_black));
		histogramPaint.setColor(getResources().getColor(R.color.citychange_list_darkgray));
		linePaint.setColor(getResources().getColor(R.color.citychange_list_darkgray));
		histogramFirstPaint.setColor(getResources().getColor(R.color.inland_orange));
		
		
		
		// Right edge of the slot for index 0, the newest month; each later index is one slot
		// further left.
		int start=width-padding_right;
	if(flows!=null)
	{
		int startXtemp=0;
		for(int i=0;i<flows.length;i++)
		{
			// The newest month uses the orange bar paint and the darker label paint.
			if(i==0)
			{
				//画柱状图
				if(histogramHeights.get(i).intValue() != -1 && flows[i] != -1) { 
				
				// Bars grow upward from bottomLineTop, so the top y is bottomLineTop minus the
				// height.
				canvas.drawRect(gethistogramStartX(start), bottomLineTop-histogramHeights.get(i), gethistogramStartX(start)+histogramWidth,
						bottomLineTop, histogramFirstPaint);
				
				
				//画月份字样
				
				canvas.drawText(months[i]+"月", getTextStartX(start,months[i]+"月"), height, topTextPaint);
				
				
				//画流量字样
				canvas.drawText(flows_str[i]+"", getTextStartX(start,flows_str[i]), bottomLineTop-histogramHeights.get(i)-margin_text, topTextPaint);
				}else
				{
					// With no value, only the month label is drawn and the slot stays empty.
					canvas.drawText(months[i]+"月", getTextStartX(start,months[i]+"月"), height, bottomTextPaint);
				}
				
			}else if(histogramHeights.get(i).intValue() != -1 && flows[i] != -1)
			{
			//画柱状图
			Paint paintTemp = histogramPaint;
			canvas.drawRect(gethistogramStartX(start), bottomLineTop-histogramHeights.get(i), gethistogramStartX(start)+histogramWidth,
					bottomLineTop, paintTemp);
			
			//画月份字样
			
			canvas.drawText(months[i]+"月", getTextStartX(start,months[i]+"月"), height, bottomTextPaint);
			
			//画流量字样
			canvas.drawText(flows_str[i]+"", getTextStartX(start,flows_str[i]), bottomLineTop-histogramHeights.get(i)-margin_text, topTextPaint);
			}else
			{
				canvas.drawText(months[i]+"月", getTextStartX(start,months[i]+"月"), height, bottomTextPaint);
			}
			// After the last iteration, startXtemp is the left edge of the leftmost slot, where
			// the baseline strip starts.
			start-=unitWidth;
			startXtemp=start;
		}
	//draw line
	canvas.drawRect(startXtemp, bottomLineTop, width-padding_right, bottomLineBottom, linePaint);
	// One ring marker is drawn per month, starting from the center of the leftmost drawn slot. The
	// last one, under the newest month, uses the highlight color.
	int startX=startXtemp+unitWidth/2;
	 Paint circlePaint=new Paint();
	 circlePaint.setAntiAlias(true);
    circlePaint.setColor(getResources().getColor(R.color.inland_orange));
    for(int i=6-flows.length;i<6;i++)
    {
    	if(i==5)
    	{
    		 circlePaint.setColor(getResources().getColor(R.color.white));
		     // Three concentric circles, white halo, colored ring and white center, form a hollow
		     // ring over the strip.
		     canvas.drawCircle(startX,bottomLineTop+bottomLineHeight/2, radius+radius/2+4, circlePaint);
	    	 circlePaint.setColor(getResources().getColor(R.color.inland_orange));
		     canvas.drawCircle(startX,bottomLineTop+bottomLineHeight/2, radius+radius/2, circlePaint);
	    	 circlePaint.setColor(getResources().getColor(R.color.white));
		     canvas.drawCircle(startX,bottomLineTop+bottomLineHeight/2, radius, circlePaint);
    	}else
    	{
    	 circlePaint.setColor(getResources().getColor(R.color.white));
	     canvas.drawCircle(startX,bottomLineTop+bottomLineHeight/2, radius+radius/2+4, circlePaint);
    	 circlePaint.setColor(getResources().getColor(R.color.citychange_list_darkgray));
	     canvas.drawCircle(startX,bottomLineTop+bottomLineHeight/2, radius+radius/2, circlePaint);
    	 circlePaint.setColor(getResources().getColor(R.color.white));
	     canvas.drawCircle(startX,bottomLineTop+bottomLineHeight/2, radius, circlePaint);
    	}
	     startX+=unitWidth;
    }
    //draw unit
    
    canvas.rotate(90, width-text_height, maxHistogramHeight/3);
    canvas.drawText("（单位："+unit+"）", width-text_height, maxHistogramHeight/3, textPaint);
	}
	}
	
	
	
}
