/*
 * Shows a month calendar inside a ViewFlipper and returns the date the user taps to the caller.
 * The constructor records today's year, month and day. onCreate builds the first grid. After that,
 * each vertical fling, month-chooser pick or restart swaps in a fresh GridView backed by a new
 * CalendarView, built from those fixed values plus the static jumpMonth/jumpYear offsets. Tapping
 * a day cell works out the cell's real year and month, adds a weekday name, and finishes with
 * result 0 and the date as extras. The back key, or a touch no view consumes, finishes with result
 * 1. The "id" extra decides which months the chooser lists.
 */
package com.example.jinriapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.jinriapp.R;
import com.example.jinriapp.adapter.ChooseMonthAdapter;
import com.example.jinriapp.entity.date.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({"ResourceAsColor", "SimpleDateFormat","CutPasteId"})
public class DateActivity extends Activity implements GestureDetector.OnGestureListener {
	
	   private ViewFlipper flipper = null;  
	    private GestureDetector gestureDetector = null;   
	    private CalendarView calV = null;  
	    private GridView gridView = null;  
	    // Being static, the offset outlives this instance. A newly created DateActivity therefore
	    // starts from the month last shown, until onRestart sets it back to 0.
	    private static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0  
	    private static int jumpYear = 0;       //滑动跨越一年，则增加或者减去一年,默认为0  
	    private int year_c = 0;
	    // Set to the index picked in the month chooser; public and static, so it is readable from
	    // other classes.
	    public static int position=0;
	    private int month_c = 0;  
	    private int day_c = 0;  
	    private String currentDate = "";  
	    private Button date_month;
	    private TextView topText;
		// The caller's "id" extra, 0 when absent. A value of 0 makes the chooser offer the current
		// month through December; anything else offers January through the current month.
		private int yID;
		private GridView month_gridview;
		public ArrayList<HashMap<String, Object>> lstImageItem;
		private String Week;
	    // The year, month and day come from today's date split at "-"; for example a month part of
	    // "03" parses to 3. They stay fixed while jumpMonth moves the shown month relative to
	    // them.
	    public DateActivity() {  
	        Date date = new Date();  
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
	        currentDate = sdf.format(date);  
	        year_c = Integer.parseInt(currentDate.split("-")[0]);  
	        month_c = Integer.parseInt(currentDate.split("-")[1]);  
	        day_c = Integer.parseInt(currentDate.split("-")[2]);  
	    }  

	    /** Called when the activity is first created. */  
	    @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        // The no-title feature has to be requested before setContentView, or Android throws.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
	        setContentView(R.layout.activity_date);  
	        // Applied after setContentView so the window spans the full width and its height wraps
	        // the content.
	        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  
	        yID = getIntent().getIntExtra("id", 0);
	        flipper = (ViewFlipper) findViewById(R.id.flipper);  
	        date_month=(Button)findViewById(R.id.date_month);
	        topText = (TextView) findViewById(R.id.toptext);
	        month_gridview=(GridView)findViewById(R.id.griddate_month);
	        gestureDetector = new GestureDetector(this); 
	        // Clears whatever the layout put in the flipper, so the first grid is its only child,
	        // at index 0.
	        flipper.removeAllViews();   
	        // Uses the static offsets as they stand, so a freshly created screen shows the month
	        // that was last displayed.
	        calV = new CalendarView(this, getResources(), jumpMonth,jumpYear,year_c, month_c, day_c);  
	        addGridView();  
	        gridView.setAdapter(calV);  
	        flipper.addView(gridView,0);  
	        // Reads the month from calV, so it has to run after calV is assigned.
	        addTextToTopTextView(topText); 
	        
	        date_month.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public void onClick(View v) {
					// Swaps the calendar for the month chooser; the chooser's item listener swaps
					// them back.
					flipper.setVisibility(View.GONE);
					month_gridview.setVisibility(View.VISIBLE);
			        lstImageItem = new ArrayList<HashMap<String, Object>>();
			        // For example, with month_c 3, a yID of 0 lists 3月 through 12月 (ten items),
			        // and any other yID lists 1月 through 3月 (three items), each tagged with
			        // year_c.
			        if(yID==0){
			        	for(int i=month_c; i<13;i++){
				        	HashMap<String, Object> map = new HashMap<String, Object>();
				            map.put("ItemText", String.valueOf(i)+"月");
				            map.put("ItemYear", String.valueOf(year_c));
				            lstImageItem.add(map);
				        }
			        }else{
			        	for(int i=1;i<month_c+1;i++){
			        		HashMap<String, Object> map = new HashMap<String, Object>();
					            map.put("ItemText", String.valueOf(i)+"月");
					            map.put("ItemYear", String.valueOf(year_c));
					            lstImageItem.add(map);
					        }
			        }
			        
			        ChooseMonthAdapter saImageItems = new ChooseMonthAdapter(DateActivity.this,lstImageItem);
			        month_gridview.setAdapter(saImageItems);
				}
			});
	        month_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					position = arg2;
					month_gridview.setVisibility(View.GONE);
					flipper.setVisibility(View.VISIBLE);
					HashMap<String, Object> item=(HashMap<String, Object>)arg0.getItemAtPosition(arg2);
					// The month number is the text before "月" in the picked item.
					int i=item.get("ItemText").toString().indexOf("月");
					// j is the signed month distance from the shown month, month_c + jumpMonth counted
					// from this year's January, so the chosen month is one of the chooser's year.
					int j=Integer.valueOf(item.get("ItemText").toString().substring(0,i))-(month_c+jumpMonth);
					// The header is set straight from the picked text instead of through
					// addTextToTopTextView.
					topText.setText(item.get("ItemText").toString());
					int gvFlag = 0;
					// Worked case: month_c 3 and jumpMonth 2 put the shown month at 5. Picking 4月
					// gives j = 4 - 5 = -1, so jumpMonth becomes 1, one month after month_c.
					if (j>=0) {  
						   addGridView();              //添加一个gridView 
						   jumpMonth =jumpMonth+j; //跳到所选的月份  
					       calV = new CalendarView(DateActivity.this, getResources(),  
					           jumpMonth, jumpYear, year_c, month_c, day_c);  
					       gridView.setAdapter(calV);  
					       gvFlag++;   
					       // The new grid is added after the old one and the old one at index 0 is
					       // then removed, leaving the new grid as the only child.
					       flipper.addView(gridView, gvFlag);  
					            flipper.removeViewAt(0);    
					     }
					else{
						addGridView();              //添加一个gridView  
						  jumpMonth =jumpMonth+j; //跳到所选的月份  
					       calV = new CalendarView(DateActivity.this, getResources(),  
					           jumpMonth, jumpYear, year_c, month_c, day_c);  
					       gridView.setAdapter(calV);  
					       gvFlag++;   
					       flipper.addView(gridView, gvFlag);  
					            flipper.removeViewAt(0);  
					}
					
				}

				
	        });
	    } 
	    @Override  
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  

	      boolean ret = false;  
	      int gvFlag = 0;    //每次添加gridview到viewflipper中时给的标记  
	      // Only vertical travel counts. A start Y more than 50 px below the end Y (an upward
	      // fling) moves one month ahead; more than 50 px the other way moves one month back.
	      // Smaller moves return false.
	      if (e1.getY() - e2.getY() >50) {  
	      addGridView();              //添加一个gridView  
	        jumpMonth++;         //下一个月  
	        calV = new CalendarView(this, getResources(),  
	            jumpMonth, jumpYear, year_c, month_c, day_c);  
	        gridView.setAdapter(calV);  
	        addTextToTopTextView(topText); 
	        gvFlag++;   
	        flipper.addView(gridView, gvFlag);  
	        // showNext moves the display to the new grid at index 1 before removeViewAt(0) drops
	        // the old one. The new grid ends up alone at index 0, ready for the next fling's
	        // addView at index 1.
	        this.flipper.showNext();  
	        flipper.removeViewAt(0);   
	        ret = true;  
	      } else if (e1.getY() - e2.getY() <-50) { 
	        addGridView();            //添加一个gridView  
	        jumpMonth--;        //上一个月  
	        calV = new CalendarView(this, getResources(),  
	          jumpMonth, jumpYear, year_c, month_c, day_c);  
	        gridView.setAdapter(calV);  
	        gvFlag++;   
	        addTextToTopTextView(topText); 
	        flipper.addView(gridView, gvFlag);  
	        // With two children, showPrevious wraps from index 0 to index 1, which holds the new
	        // grid, before the old grid is removed.
	        this.flipper.showPrevious();  
	        flipper.removeViewAt(0);  
	        ret = true;  
	      }  
	      return ret;  
	    }  
	    @Override  
	    public boolean onTouchEvent(MotionEvent event) {  
	    	// A touch that reaches the activity itself, because no view consumed it, closes the
	    	// screen with result 1 and an empty intent, the same result the back key gives.
	    	Intent it=new Intent();
	    	setResult(1, it);
	    	finish();
	        return true;  
	    }  

	    @Override  
	    public boolean onDown(MotionEvent e) {  
	        return false;  
	    }  

	    @Override  
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
	        float distanceY) {  
	        return false;  
	    }  

	    @Override  
	    public void onShowPress(MotionEvent e) {  
	    }  

	    @Override  
	    public boolean onSingleTapUp(MotionEvent e) {  
	        return false;  
	    }  
	    @Override
		public void onLongPress(MotionEvent e1) {
		}
	    
	    
	    // The header shows calV's month followed by "月" and a tab, in bold red; calV must already
	    // be set.
	    public void addTextToTopTextView(TextView view){  
	       StringBuffer textDate = new StringBuffer();  
	       textDate.append(calV.getShowMonth()).append("月").append("\t");  
	       view.setText(textDate);  
	       view.setTextColor(Color.RED);  
	       view.setTypeface(Typeface.DEFAULT_BOLD);  
	      }  
	    
	    
	    // Builds a fresh 7-column grid and stores it in gridView, replacing the previous
	    // reference. Callers then give it a CalendarView adapter and add it to the flipper.
	    private void addGridView(){  
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(  
	            LinearLayout.LayoutParams.FILL_PARENT,  
	            LinearLayout.LayoutParams.FILL_PARENT);  
	        //取得屏幕的宽度和高度  
	        WindowManager wm = getWindowManager(); 
	        Display display = wm.getDefaultDisplay();  
	        int Width = display.getWidth();  
	        int Height = display.getHeight();  
	      
	       gridView = new GridView(this);  
	           gridView.setNumColumns(7);
	       // Columns are 46 wide, or 69 on a 480x800 display.
	       gridView.setColumnWidth(46);  
	          if(Width == 480 && Height == 800){  
	          gridView.setColumnWidth(69);  
	          }   
	          gridView.setGravity(Gravity.CENTER_VERTICAL);  
	          gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));   //表示不显示选中的颜色  
	          gridView.setVerticalSpacing(1);        //day1-31之间的间隔  
	          gridView.setHorizontalSpacing(1);  
	       gridView.setBackgroundResource(R.drawable.date_gridview_bk);    //整个gridView的背景  
	       // Passes every touch on the grid to gestureDetector, which is how flings reach onFling.
	       gridView.setOnTouchListener(new View.OnTouchListener() {  
	             
	         @Override  
	         public boolean onTouch(View v, MotionEvent event) {  
	          return DateActivity.this.gestureDetector.onTouchEvent(event);  
	         }  
	       });  
	       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	            
	         @Override  
	         public void onItemClick(AdapterView<?> parent, View view,  
	           int position, long id) {  
	                String scheduleYear = calV.getShowYear();   
	                String scheduleMonth = calV.getShowMonth();     
	                String scheduleDay = calV.getDateByClickItem(position);
	              
	              // The cell text is split at "."; the first part is either a day number or, in
	              // header cells, a weekday character. Taps on header cells do nothing.
	              String Day = scheduleDay.split("\\.")[0];  
	              if(Day.equals("日")||Day.equals("六")||Day.equals("五")||Day.equals("四")||Day.equals("三")||Day.equals("二")||Day.equals("一")){
	            
	              }else{
	              // Cells before getStartPositon are treated as the previous month and cells after
	              // getEndPosition as the next, with the year rolling over at the ends. For
	              // example, a trailing cell while showing month 12 of year Y gives month 1 of
	              // year Y+1.
	              if(position < calV.getStartPositon()){  
	                if(Integer.parseInt(scheduleMonth) ==1){  
	                  scheduleMonth = "12";  
	                  scheduleYear = String.valueOf(Integer.parseInt(scheduleYear)-1);  
	                }else{  
	                  scheduleMonth = String.valueOf(Integer.parseInt(scheduleMonth)-1);  
	                }  
	              }else if(position > calV.getEndPosition()){  
	                if(Integer.parseInt(scheduleMonth) ==12){  
	                  scheduleMonth = "1";  
	                  scheduleYear = String.valueOf(Integer.parseInt(scheduleYear)+1);  
	                }else{  
	                  scheduleMonth = String.valueOf(Integer.parseInt(scheduleMonth)+1);  
	                }  
	              }  
	          
	          // Parses the year, month and day back into a Calendar to find the weekday. On a
	          // ParseException the stack trace is printed and c keeps the current time from
	          // getInstance.
	          SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");  
	          Calendar c = Calendar.getInstance();  
	          try {  
	           c.setTime(sim.parse(scheduleYear+"-"+scheduleMonth + "-"+Day));  
	          } catch (ParseException e) {  
	           e.printStackTrace();  
	          }  
	          // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the single matching branch
	          // appends that weekday's name to Week.
	          if(c.get(Calendar.DAY_OF_WEEK)==1)
	        	  Week+="星期日";
	          if(c.get(Calendar.DAY_OF_WEEK)==2)
	        	  Week+="星期一";
	          if(c.get(Calendar.DAY_OF_WEEK)==3)
	        	  Week+="星期二";
	          if(c.get(Calendar.DAY_OF_WEEK)==4)
	        	  Week+="星期三";
	          if(c.get(Calendar.DAY_OF_WEEK)==5)
	        	  Week+="星期四";
	          if(c.get(Calendar.DAY_OF_WEEK)==6)
	        	  Week+="星期五";
	          if(c.get(Calendar.DAY_OF_WEEK)==7)
	        	  Week+="星期六";
	          // Result code 0 with the Year, Month, Day and Week extras marks a picked date;
	          // result 1 is used for leaving without one.
	          Intent intent = new Intent();
		        intent.putExtra("Year", scheduleYear);
		        intent.putExtra("Month", scheduleMonth);
		        intent.putExtra("Day", Day);
		        intent.putExtra("Week", Week);
		        setResult(0, intent);
		        finish();
		    }
	         }  
	          
	       });  
	          gridView.setLayoutParams(params);  
	     }  
	    
	    
	    @Override
	    protected void onRestart() {
	        // Resets both offsets and rebuilds the calendar from the date recorded in the
	        // constructor, so coming back to the screen shows that month again.
	        jumpMonth = 0;
	    	jumpYear = 0;
	    	int gvFlag = 0;  
	    	addGridView();
	    	year_c = Integer.parseInt(currentDate.split("-")[0]);  
	        month_c = Integer.parseInt(currentDate.split("-")[1]);  
	        day_c = Integer.parseInt(currentDate.split("-")[2]);  
	        calV = new CalendarView(this, getResources(), jumpMonth,jumpYear,year_c, month_c, day_c);
	        gridView.setAdapter(calV);
	        addTextToTopTextView(topText);
	        gvFlag++;  
	        // Adding at index 1 and then removing index 0 leaves the new grid as the flipper's
	        // only child.
	        flipper.addView(gridView, gvFlag); 
	        flipper.removeViewAt(0);    
	        super.onRestart();
	    }
	    //按返回键返回
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	boolean ret=true;
	    	// Back finishes with result 1, like a stray touch; every other key gets the default
	    	// handling.
	    	if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	   Intent intent = new Intent();
		       setResult(1, intent);
		       finish();
			}
	       else{
			 ret= super.onKeyDown(keyCode, event);
		   } 
		return ret; 
	  }
	    

}
