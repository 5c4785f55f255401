/*
 * Lists fourteen tappable rows, each of which dials a customer service number with the dialing
 * prefix for one roaming region or for a general case. The Intent's flags pick the mode: flag 1
 * shows the "联系10000" header and dials from phoneNumber, and any other value shows "联系国漫客服" and
 * dials from phoneNumber2. onCreate runs initViews, initValues and initLinstener in that order,
 * because the later two dereference the views the first one looks up. A tap goes from onClick,
 * which maps the row's id to an index from 0 to 13, to callPhone, which takes the number at that
 * index from the array the flag selects.
 */
package com.obdato.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.CommonView;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.MonitoringUtil;
import com.obdato.kefu.util.ToolsUtil;

public class InterRoamCall10000Activity extends MyBaseActivity implements View.OnClickListener {

	
	/**
	 * Tappable call rows, one for each index in the number arrays; onClick ties each row to its
	 * position.
	 */
	private TextView tv_call4GSM,tv_call4HK,tv_call4Macao,tv_call4Taiwan,tv_call4India;
	private TextView tv_call4Bengal,tv_call4Mongolia,tv_call4US,tv_call4Japan,tv_call4Korea;
	private TextView tv_call4Canada,tv_call4Mexico,tv_call4Israel,tv_call4Indonesia;
	
	/**
	 * Label views that initValues fills from phoneNumberTitle2 when the flag is 2; otherwise they
	 * keep their layout text.
	 */
	private TextView tv_call4GSMTitle,tv_call4HKTitle,tv_call4MacaoTitle,tv_call4TaiwanTitle,tv_call4IndiaTitle;
	private TextView tv_call4BengalTitle,tv_call4MongoliaTitle,tv_call4USTitle,tv_call4JapanTitle,tv_call4KoreaTitle;
	private TextView tv_call4CanadaTitle,tv_call4MexicoTitle,tv_call4IsraelTitle,tv_call4IndonesiaTitle;
	
	
	/**
	 * Header texts above the rows, which initValues rewrites only for flag 2.
	 */
	private TextView tv_callnumber4G,tv_callnumber4C;

	private Context mContext;

	/**
	 * Stored in SurfingConstant.Cur_className during onCreate.
	 */
	private static  String TAG = "InterRoamCall10000Activity";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here rather than set by layout id so the same root can be passed to
        // CommonView.headView for the header.
        View view = LayoutInflater.from(that).inflate(R.layout.interroamcall10000, null);
        setContentView(view);
        mContext = that;
        
        Intent intent=getIntent();
        // The Intent's flags act as the mode value; it is read before the header is chosen, and
        // callPhone reads it again on every tap.
        getFlag=intent.getFlags();//得到标记

        //自定义标题
        if(getFlag==1){
        	CommonView.headView(mContext, view, "联系10000");
        }else{
        	CommonView.headView(mContext, view, "联系国漫客服");
        }
	
		   //全局变量
		   SurfingConstant.Cur_className=TAG;
		   GlobalVar.footer_index =1;

		   // 初始化视图
	   initViews();
	   
		   // 初始化值
	   initValues();

		   // 初始化监听
	   initLinstener();
        
	   }
	   
	    /**
	     * Must run before initValues and initLinstener, which would throw a NullPointerException
	     * on any of these fields left null.
	     */
	    private void initViews() {
	    	
	    	tv_callnumber4G = (TextView)findViewById(R.id.tv_callnumber4G);
	    	tv_callnumber4C= (TextView)findViewById(R.id.tv_callnumber4C);
	    	tv_call4GSM= (TextView)findViewById(R.id.tv_call4GSM);		 //通用
	    	tv_call4HK= (TextView)findViewById(R.id.tv_call4HK);  //香港
	    	tv_call4Macao= (TextView)findViewById(R.id.tv_call4Macao);  //澳门
	    	tv_call4Taiwan= (TextView)findViewById(R.id.tv_call4Taiwan);  //台湾
	    	tv_call4India= (TextView)findViewById(R.id.tv_call4India);  //印度
	    	tv_call4Korea= (TextView)findViewById(R.id.tv_call4Korea);  //韩国
	    	tv_call4Japan= (TextView)findViewById(R.id.tv_call4Japan);  //日本
	    	tv_call4Bengal= (TextView)findViewById(R.id.tv_call4Bengal);  //孟加拉
	    	tv_call4Mongolia= (TextView)findViewById(R.id.tv_call4Mongolia);  //蒙古
	    	tv_call4US= (TextView)findViewById(R.id.tv_call4US);  //美国
	    	tv_call4Canada= (TextView)findViewById(R.id.tv_call4Canada);  //加拿大
	    	tv_call4Mexico= (TextView)findViewById(R.id.tv_call4Mexico);  //墨西哥
	    	tv_call4Israel= (TextView)findViewById(R.id.tv_call4Israel);  //以色列
	    	tv_call4Indonesia= (TextView)findViewById(R.id.tv_call4Indonesia);  //印度尼西亚
	    	
	    	tv_call4GSMTitle= (TextView)findViewById(R.id.tv_call4GSMTitle);		 //通用
	    	tv_call4HKTitle= (TextView)findViewById(R.id.tv_call4HKTitle);  //香港
	    	tv_call4MacaoTitle= (TextView)findViewById(R.id.tv_call4MacaoTitle);  //澳门
	    	tv_call4TaiwanTitle= (TextView)findViewById(R.id.tv_call4TaiwanTitle);  //台湾
	    	tv_call4IndiaTitle= (TextView)findViewById(R.id.tv_call4IndiaTitle);  //印度
	    	tv_call4KoreaTitle= (TextView)findViewById(R.id.tv_call4KoreaTitle);  //韩国
	    	tv_call4JapanTitle= (TextView)findViewById(R.id.tv_call4JapanTitle);  //日本
	    	tv_call4BengalTitle= (TextView)findViewById(R.id.tv_call4BengalTitle);  //孟加拉
	    	tv_call4MongoliaTitle= (TextView)findViewById(R.id.tv_call4MongoliaTitle);  //蒙古
	    	tv_call4USTitle= (TextView)findViewById(R.id.tv_call4USTitle);  //美国
	    	tv_call4CanadaTitle= (TextView)findViewById(R.id.tv_call4CanadaTitle);  //加拿大
	    	tv_call4MexicoTitle= (TextView)findViewById(R.id.tv_call4MexicoTitle);  //墨西哥
	    	tv_call4IsraelTitle= (TextView)findViewById(R.id.tv_call4IsraelTitle);  //以色列
	    	tv_call4IndonesiaTitle= (TextView)findViewById(R.id.tv_call4IndonesiaTitle);  //印度尼西亚
	    
	    	
	    }
	    
	    /**
	     * Only the fourteen call rows get this listener; the label and header views do not, so
	     * tapping them does nothing here.
	     */
	    private void initLinstener() {
	    	
	    	tv_call4GSM.setOnClickListener(this);
	    	tv_call4HK.setOnClickListener(this);
	    	tv_call4Macao.setOnClickListener(this);
	    	tv_call4Taiwan.setOnClickListener(this);
	    	tv_call4India.setOnClickListener(this);
	    	tv_call4Korea.setOnClickListener(this);
	    	tv_call4Japan.setOnClickListener(this);
	    	tv_call4Bengal.setOnClickListener(this);
	    	tv_call4Mongolia.setOnClickListener(this);
	    	tv_call4US.setOnClickListener(this);
	    	tv_call4Canada.setOnClickListener(this);
	    	tv_call4Mexico.setOnClickListener(this);
	    	tv_call4Israel.setOnClickListener(this);
	    	tv_call4Indonesia.setOnClickListener(this);
	    	
	    	
			
		}

	    /**
	     * Dial strings for flag 1, in the same order as the onClick indices: entry 0 has a plus
	     * sign, and each other entry puts a region prefix before the same digits, e.g. index 1,
	     * the 香港 row, dials "0018610000".
	     */
	    private String phoneNumber[]={"+8610000","0018610000",
	    		"008610000","0058610000",
	    		"008610000","007008610000",
	    		"0108610000","008610000",
	    		"0028610000","0118610000",
	    		"0118610000","008610000",
	    		"008610000","0018610000"
	    		};
	    
	    /**
	     * Dial strings used whenever the flag is not 1, in the same index order as phoneNumber but
	     * with the longer number, e.g. index 9, the 美国 row, is "0118618918910000".
	     */
	    private String phoneNumber2[]={"+8618918910000","0018618918910000",
	    		"008618918910000","0058618918910000",
	    		"008618918910000","007008618918910000",
	    		"0108618918910000","008618918910000",
	    		"0028618918910000","0118618918910000",
	    		"0118618918910000","008618918910000",
	    		"008618918910000","0018618918910000"
	    		};
	    
	    
	    private String phoneNumberTitle[]={"拨打+8610000","香港0018610000",
	    		"澳门008610000","台湾0058610000",
	    		"印度008610000","韩国007008610000",
	    		"日本0108610000","孟加拉008610000",
	    		"蒙古0028610000","美国0118610000",
	    		"加拿大0118610000","墨西哥008610000",
	    		"以色列008610000","印度尼西亚0018610000"
	    		};
	    
	    /**
	     * Labels for flag 2, where entry i describes phoneNumber2[i], e.g. index 5
	     * "韩国007008618918910000" matches phoneNumber2[5].
	     */
	    private String phoneNumberTitle2[]={"拨打+8618918910000","香港0018618918910000",
	    		"澳门008618918910000","台湾0058618918910000",
	    		"印度008618918910000","韩国007008618918910000",
	    		"日本0108618918910000","孟加拉008618918910000",
	    		"蒙古0028618918910000","美国0118618918910000",
	    		"加拿大0118618918910000","墨西哥008618918910000",
	    		"以色列008618918910000","印度尼西亚0018618918910000"
	    		};
	    
	    /**
	     * Starts at 0 but onCreate always overwrites it with the Intent's flags before any method
	     * reads it.
	     */
	    private int getFlag=0;
	    
		/**
		 * Does nothing unless the flag is exactly 2, so for flag 1 or any other value the layout's
		 * own texts and backgrounds stay.
		 */
		private void initValues() {
		
			if(getFlag==2){
			      tv_callnumber4G.setText("如果您当前正在G网漫游,点击按钮直接拨打18918910000");
			      tv_callnumber4C.setText("如果您当前正在以下12个国家/地区C网漫游，请按具体国家/地区拨打18918910000");
			      // Every call row gets the my_tb03 background in this mode.
			      tv_call4GSM.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4HK.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Macao.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Taiwan.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4India.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Korea.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Japan.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Bengal.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Mongolia.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4US.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Canada.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Mexico.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Israel.setBackgroundResource(R.drawable.my_tb03);
			      tv_call4Indonesia.setBackgroundResource(R.drawable.my_tb03);
			      
			      // Each label index must line up with the index onClick passes for the matching
			      // row, or a row would show one number and dial another.
			      tv_call4GSMTitle.setText(phoneNumberTitle2[0]);
			      tv_call4HKTitle.setText(phoneNumberTitle2[1]);
			      tv_call4MacaoTitle.setText(phoneNumberTitle2[2]);
			      tv_call4TaiwanTitle.setText(phoneNumberTitle2[3]);
			      tv_call4IndiaTitle.setText(phoneNumberTitle2[4]);
			      tv_call4KoreaTitle.setText(phoneNumberTitle2[5]);
			      tv_call4JapanTitle.setText(phoneNumberTitle2[6]);
			      tv_call4BengalTitle.setText(phoneNumberTitle2[7]);
			      tv_call4MongoliaTitle.setText(phoneNumberTitle2[8]);
			      tv_call4USTitle.setText(phoneNumberTitle2[9]);
			      tv_call4CanadaTitle.setText(phoneNumberTitle2[10]);
			      tv_call4MexicoTitle.setText(phoneNumberTitle2[11]);
			      tv_call4IsraelTitle.setText(phoneNumberTitle2[12]);
			      tv_call4IndonesiaTitle.setText(phoneNumberTitle2[13]);
			       
			}
			 
		}
		
		@Override
		public void onClick(View v) {
			
			// Each case passes the row's position in the number arrays; an id with no case reaches
			// default and places no call.
			switch (v.getId()) {
			   case R.id.tv_call4GSM:  //通用
				  callPhone(0);
				  break;
			   case R.id.tv_call4HK:  //香港
					  callPhone(1);
					  break;
			   case R.id.tv_call4Macao:  //澳门
					  callPhone(2);
					  break;
			   case R.id.tv_call4Taiwan:  //台湾
					  callPhone(3);
					  break;
			   case R.id.tv_call4India:  //印度
					  callPhone(4);
					  break;
			   case R.id.tv_call4Korea:  //韩国
					  callPhone(5);
					  break;
			   case R.id.tv_call4Japan:  //日本
					  callPhone(6);
					  break;
			   case R.id.tv_call4Bengal:  //孟加拉
					  callPhone(7);
					  break;
			   case R.id.tv_call4Mongolia:  //蒙古
					  callPhone(8);
					  break;
			   case R.id.tv_call4US:  //美国
					  callPhone(9);
					  break;
			   case R.id.tv_call4Canada:  //加拿大
					  callPhone(10);
					  break;
			   case R.id.tv_call4Mexico:  //墨西哥
					  callPhone(11);
					  break;
			   case R.id.tv_call4Israel:  //以色列
					  callPhone(12);
					  break;
			   case R.id.tv_call4Indonesia:  //印度尼西亚
					  callPhone(13);
					  break;
			default:
				break;
			}
			
			
		}

		/**
		 * num must lie from 0 to 13, or the array lookup throws an ArrayIndexOutOfBoundsException.
		 * Example: with flag 2, tapping tv_call4US gives index 9, and since the flag is not 1 the
		 * number is phoneNumber2[9], "0118618918910000".
		 */
		private void callPhone(int num) {
			
			String number="";
			   // Only flag 1 selects the first array; 0, 2 or any other value falls through to
			   // phoneNumber2.
			   if(getFlag==1){
				   number=phoneNumber[num];
			   }else{
				   number=phoneNumber2[num];
			   }
			
			  // The chosen number and the activity context go to ToolsUtil.CallPhoneCALL, which
			  // places the call.
			  ToolsUtil.CallPhoneCALL(mContext, number);

		}
	  
		// 注册埋点
		@Override
		public void onStart() {
			super.onStart();
			// Reports the concrete class name to MonitoringUtil on every start, so a subclass
			// would be reported under its own name.
			MonitoringUtil.firstPoint(this, this.getClass().getName());
		}

		@Override
		public void onResume() {
			super.onResume();
			// Logs each resume under the class name, passing "1" and a null final argument.
			MonitoringUtil.addLog(this, this.getClass().getName(), "1", null);

		}

		
}
