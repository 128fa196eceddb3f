/*
 * A foreground service that draws a floating side bar over other apps as two overlay windows: a
 * small tab and a full-height panel, both added to the WindowManager at the end of onCreate.
 * onCreate reads the side, theme, tab size, opening speed, opacity and bar colour from
 * preferences. It then inflates the views, loads the saved favourites from a file and wires the
 * listeners. Tapping the tab slides the panel open, "add app" shows a grid of launchable apps in
 * an edit mode, and confirm or the closing animation writes the list back to disk. The adapter and
 * the static setTheme read views, lists and flags held in static fields, which onCreate must fill
 * first; onDestroy removes both windows, saves and records a state preference.
 */
package screen.tasking.multi.window;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.multi.window.Smooth;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only through an empty onClick; every real click is handled by the
 * anonymous listeners set up in onCreate.
 */
public class Processs extends Service implements OnClickListener 
{
	SharedPreferences pref;
    private WindowManager wm;
    private View panelView;
    private View tabView;
    private WindowManager.LayoutParams panelParams;
    private WindowManager.LayoutParams tabParams;
    private WindowManager.LayoutParams params3;
    /**
     * Each row is one of four themes and holds five drawables in a fixed column order: tab button,
     * panel base, add-app icon, settings icon and grid background. setTheme reads columns 0–3 and
     * the add-app listener reads column 4.
     */
    static int[][] theme;
    /**
     * The row picked from theme or themeRight by themeNo and side. If themeNo is outside 1–4, no
     * branch assigns it and it keeps whatever value the static field already held.
     */
    static int[] themeArray;
    float diffX, diffY, oldX, oldY;
    /**
     * True from the tab click that opens the panel until the closing animation ends.
     */
    static boolean isContainerOpened;
    static DynamicListView listView;
    static ArrayList<Info> favAppList;
    /**
     * Static, so other code in the same process can read it; true after onCreate and false again
     * after onDestroy.
     */
    static boolean isServiceRunning = false;
    protected int id = 0;
    float density;
    static ArrayAdapter<Info> listadap;
    static Animation animate;
    static Animation animateback;
    Animation outAnim;
    Animation addAnim;
    /**
     * True means tapping a favourite launches it. False is edit mode: the grid is shown, cross
     * icons are visible and tapping a favourite removes it.
     */
    static boolean execMode;
    static LinearLayout baseLayout;
    static LinearLayout buttonIcon;
    static RelativeLayout btnLayout;
    static RelativeLayout addApp;
    static RelativeLayout settings;
    static RelativeLayout relative_grid;
    static RelativeLayout relative_slide;
    /**
     * Set by the closing animation's listener so that a panel touch does not restart the animation
     * while it is already running.
     */
    boolean animatebackRunning;
    static ImageView addAppIcon;
    static ImageView settingsIcon;
    String setThemeRight;
    static int chosenTheme;
    static Button appBtn;
    static Button settingsBtn;
    public static String DATA_PATH;
    /**
     * When true, the end of the closing animation leaves the tab hidden instead of showing it
     * again.
     */
    static boolean hideMode;
    static boolean hidetry;
    static LinearLayout container;
    static int[][] themeRight;
    static Smooth mSlidingLayer;
    static String themeType;
    static String OrderBy;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every start request only re-posts the foreground notification and ignores the intent,
     * because all setup happens once in onCreate.
     */
    @SuppressLint("NewApi") 
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Running in the foreground with an ongoing notification keeps the overlay service alive;
        // START_STICKY asks the system to recreate it after it is killed.
        startForeground(140192, getCompatNotification());
        return START_STICKY;
    }
	
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        // Left-side drawables, indexed as theme[themeNo - 1]; each row follows the column order
        // given on the field.
        theme = new int[][] 
        {
      	  	{R.drawable.left_whitet_button1,R.drawable.left_whitet_base1,R.drawable.left_whitet_option1,R.drawable.left_whitet_setting1,R.drawable.background_1},
            {R.drawable.left_blackt_button2,R.drawable.left_blackt_base2,R.drawable.left_blackt_option2,R.drawable.left_blackt_setting2,R.drawable.background_2},
            {R.drawable.left_white_button3,R.drawable.left_white_base3,R.drawable.left_white_option3,R.drawable.left_white_setting3,R.drawable.background_3},
            {R.drawable.left_color_button4,R.drawable.left_color_base4,R.drawable.left_color_option4,R.drawable.left_color_setting4,R.drawable.background_4},
        };
      
        // Right-side mirror of theme with the same column order; the background in column 4 is the
        // same drawable on both sides.
        themeRight = new int[][] 
        {
        	{R.drawable.right_whitet_button1,R.drawable.right_whitet_base1,R.drawable.right_whitet_option1,R.drawable.right_whitet_setting1,R.drawable.background_1},
        	{R.drawable.right_blackt_button2,R.drawable.right_blackt_base2,R.drawable.right_blackt_option2,R.drawable.right_blackt_setting2,R.drawable.background_2},
        	{R.drawable.right_white_button3,R.drawable.right_white_base3,R.drawable.right_white_option3,R.drawable.right_white_setting3,R.drawable.background_3},
        	{R.drawable.right_color_button4,R.drawable.right_color_base4,R.drawable.right_color_option4,R.drawable.right_color_setting4,R.drawable.background_4},
        };
      
        hideMode = false;
        hidetry = false;
        //check for preference to order by
        pref = getBaseContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Read from a separate preferences file, "MyPref", not from the default preferences used
        // everywhere else here.
        OrderBy = pref.getString("orderby", "custom");
      
        
        // Kept so the adapter can pick smaller label sizes on screens whose density is exactly
        // 1.5, 2.0 or 2.5.
        density = getResources().getDisplayMetrics().density;
      
      
        //used to get the chosen theme
        SharedPreferences getTheme = PreferenceManager.getDefaultSharedPreferences(this);
        chosenTheme = getTheme.getInt("themeNo", 1);
        SharedPreferences getthemeRight = PreferenceManager.getDefaultSharedPreferences(this);
        setThemeRight = getthemeRight.getString("directs", "left");
      
        // Maps themeNo and side to a row: for example, themeNo 3 with directs "right" gives
        // themeRight[2], and themeNo 3 with "left" gives theme[2].
        if (chosenTheme == 1)
        {
       	 	if (setThemeRight.equals("left"))
       	 	{
       	 			themeArray = theme[0];
       	 	}
       	 	else
       	 	{
       	 			themeArray = themeRight[0];
       	 	}
      	  
        }
        else if (chosenTheme == 2)
        {
       	 	if (setThemeRight.equals("left"))
       	 	{
       	 			themeArray =  theme[1];
       	 	}
       	  	else
       	  	{
       	  			themeArray =  themeRight[1];
       	  	}
      	  
        }
        else if (chosenTheme == 3)
        {
       	  	if (setThemeRight.equals("left"))
       	  	{
       	  			themeArray =  theme[2];
       	  	}
       	  	else
       	  	{
       	  			themeArray =  themeRight[2];
       	  	}
      	  
        }
        else if (chosenTheme == 4)
        {
       	  	if (setThemeRight.equals("left"))
       	  	{
       	  			themeArray =  theme[3];
       	  	}
       	  	else
       	  	{
       	  			themeArray =  themeRight[3];
       	  	}
      	  
        }
      
        isContainerOpened = false;
      
        execMode = true;
      
        animatebackRunning = false;
        
        // The favourites file sits in the app's private files directory and is read by loadData
        // and written by saveData.
        DATA_PATH = getFilesDir() + "/appInfo.dat";
        
        isServiceRunning = true;
        
    	SharedPreferences myPref; 
		myPref = PreferenceManager.getDefaultSharedPreferences(this); 
		// The same "directs" value as setThemeRight. The listeners below capture this local to
		// decide whether the right-only views relative_grid and relative_slide exist.
		String setting = myPref.getString("directs", "left"); 
		
	    //window manager
	    wm = (WindowManager) getSystemService(WINDOW_SERVICE);
	    
	    //main layout
	    panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
	    if (setting.equals("right")) 
	    {
	    	panelParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
	    }
	    else 
	    {
	    	panelParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	    }
	    
        SharedPreferences sideBarSize = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String sizeOfTab = sideBarSize.getString("barsize", "size1");
        
        // Tab size in raw pixels, not scaled by density: "size2" gives 35×140 px and "size1" wraps
        // its content. An unknown barsize value leaves both at 0.
        int width = 0; 
        int height = 0;
        
        if (sizeOfTab.equals("size1"))
        {
      	   	width = WindowManager.LayoutParams.WRAP_CONTENT;
      	   	height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        else if (sizeOfTab.equals("size2"))
        {
      	   	width = 35;
      	   	height = 140;
        }
        else if (sizeOfTab.equals("size3"))
        {
      	   	width = 30;
      	   	height = 125;
        }
        else if (sizeOfTab.equals("size4"))
        {
      	   	width = 25;
      	   	height = 110;
        }
        else if (sizeOfTab.equals("size5"))
        {
      	   	width = 20;
      	   	height = 95;
        }
        
        //button layout
	    tabParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
	    if (setting.equals("right")) 
	    {
	   	 	tabParams.gravity = Gravity.RIGHT;
	    }
	    else 
	    {
	   	 	tabParams.gravity = Gravity.LEFT;
	    }
	    
	    params3 = new WindowManager.LayoutParams(30, 200, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
	    params3.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	    
	    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	    // Left and right use separate layout files, so the view ids looked up below must exist in
	    // both pairs.
	    if (setting.equals("right")) 
	    {
	   	 	panelView = inflater.inflate(R.layout.over_btn_right, null);
	   	 	tabView = inflater.inflate(R.layout.btnlayout_right, null);
	    }
	    else
	    {
	   	 	panelView = inflater.inflate(R.layout.over_btn, null);
	   	 	tabView = inflater.inflate(R.layout.btnlayout, null);
	    }
		
	    if (setting.equals("right"))
	    {
	   	 	animate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right);
	   	 	animateback = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateback_right);
	    }
	    else
	    {
	   	 	animate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate);
	   	 	animateback = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateback);
	    }
	    addAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_from_middle);
      
        // The right side is always 150 ms slower than the left at the same setting: "medium" gives
        // 550 ms on the right and 400 ms on the left. An unknown value leaves Speed at 0, so both
        // animations run instantly.
        SharedPreferences speedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int Speed = 0;
        String barSpeed = speedPref.getString("openSpeed", "fast");
        
        if (barSpeed.equals("veryfast"))
        {
      	   	if (setting.equals("right"))
      	   	{
      	   			Speed = 250;
      	   	}
      	   	else
      	   	{
      	   			Speed = 100;
      	   	}
        }
        else if (barSpeed.equals("fast"))
        {
      	   	if (setting.equals("right"))
      	   	{
      	   			Speed = 350;
      	   	}
      	   	else
      	   	{
      	   			Speed = 200;
      	   	}
        }
        else if (barSpeed.equals("medium"))
        {
      	   	if (setting.equals("right"))
      	   	{
      	   			Speed = 550;
      	   	}
      	   	else
      	   	{
      	   			Speed = 400;
      	   	}
        }
        else if (barSpeed.equals("slow"))
        {
      	   	if (setting.equals("right"))
      	   	{
      	   			Speed = 750;
      	   	}
      	   	else
      	   	{
      	   			Speed = 600;
      	   	}
        }
        else if (barSpeed.equals("veryslow"))
        {
      	   	if (setting.equals("right"))
      	   	{
      	   			Speed = 950;
      	   	}
      	   	else
      	   	{
      	   			Speed = 800;
      	   	}
        }
       
	    animate.setDuration(Speed);
	    animateback.setDuration(Speed);
	    
    	
    	// btnLayout and buttonIcon live in the tab window; baseLayout and the views after it live
    	// in the panel window.
    	btnLayout = (RelativeLayout) tabView.findViewById(R.id.btnLayout);
    	baseLayout = (LinearLayout) panelView.findViewById(R.id.base_layout);
    	buttonIcon = (LinearLayout) tabView.findViewById(R.id.btn_icon);
    	
        SharedPreferences sideBarOpac = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String opacityOfTab = sideBarOpac.getString("baropac", "opac1");
        
        // Opacity applies only to the tab icon: "opac3" gives 0.6. An unknown value leaves the
        // alpha set in the layout.
        if (opacityOfTab.equals("opac1"))
        {
      	   	buttonIcon.setAlpha(1.0f);
        }
        else if (opacityOfTab.equals("opac2"))
        {
      	   	buttonIcon.setAlpha(0.8f);
        }
        else if (opacityOfTab.equals("opac3"))
        {
      	   	buttonIcon.setAlpha(0.6f);
        }
        else if (opacityOfTab.equals("opac4"))
        {
      	   	buttonIcon.setAlpha(0.4f);
        }
        else if (opacityOfTab.equals("opac5"))
        {
      	   	buttonIcon.setAlpha(0.3f);
        }
      
    	addAppIcon = (ImageView) panelView.findViewById(R.id.addApp_icon);
    	settingsIcon = (ImageView) panelView.findViewById(R.id.setting_icon);
    	
    	// The panel's sliding layer starts hidden; initState pins it to the chosen side before any
    	// listener opens it.
    	mSlidingLayer = (Smooth) panelView.findViewById(R.id.slidingLayer1);
	    mSlidingLayer.setVisibility(View.GONE);
	    initState();
    	
        final RelativeLayout BGLayout = (RelativeLayout) panelView.findViewById(R.id.BGLayout);
         
        // These two views exist only in the right-side layout, so every use of them below is
        // guarded by the same "right" check.
        if (setting.equals("right") )
        {
       	 	relative_grid = (RelativeLayout) panelView.findViewById(R.id.relative_grid);
       	 	relative_slide = (RelativeLayout) panelView.findViewById(R.id.relative_slide);
        }

         
        final GridView appGrid = (GridView) panelView.findViewById(R.id.appGrid);
        final LinearLayout gridContainer = (LinearLayout) panelView.findViewById(R.id.gridContainer);
        listView = (DynamicListView) panelView.findViewById(R.id.dynamiclistview);
        addApp = (RelativeLayout) panelView.findViewById(R.id.add_app);
        settings = (RelativeLayout) panelView.findViewById(R.id.settings);
        Button confirmBtn = (Button) panelView.findViewById(R.id.confirmBtn);
         
        // setTheme runs when defaultbarcolor is missing, equals "defaultbarcolor", or when the
        // stored colour is black. Only "customcolor" with a non-black colour paints baseLayout
        // with that colour. In that case, and for any other non-default value with a non-black
        // colour, setTheme is skipped and the icons keep the drawables from the layout file.
        SharedPreferences CustomBarColor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
   	 	int color = CustomBarColor.getInt("sidebarcolor", Color.BLACK);
   	 	String defaulBarColor = CustomBarColor.getString("defaultbarcolor", null);
   	 	if (defaulBarColor != null)
   	 	{
   	 		if (!defaulBarColor.equals("defaultbarcolor") && color != Color.BLACK )
      	 	{
      	 		if (defaulBarColor.equals("customcolor"))
      	 		{
      	 			baseLayout.setBackgroundColor(color);
      	 		}
      	 	}
      	 	else
      	 	{
      	 		Processs.setTheme();
      	 	}
   	 	}
   	 	else
   	 	{
   	 		Processs.setTheme();
   	 	}
     
        
        //get the installed apps that can be launched
        PackageManager pm = getPackageManager();
        List<PackageInfo> lis = pm.getInstalledPackages(0);
        List<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        
        for (PackageInfo p : lis)
        {
       	 	if (pm.getLaunchIntentForPackage(p.packageName) != null)
       	 	{
       	 			applist.add(p.applicationInfo);
       	 	}
        }
        
        // The grid shows every launchable app, while the list below shows only the saved
        // favourites.
        Apdapt gridadap = new Apdapt(getApplicationContext(), R.layout.lay_grid, applist);
      
        // Must run before the adapter is built: the adapter keeps a reference to favAppList, and
        // that same list object is later edited by the tab click and by edit-mode taps.
        loadData();
         
        listadap = new FavAppAdapter(getApplicationContext(), R.layout.fav_app_list, favAppList);
         
        appGrid.setAdapter(gridadap);
        listView.setAdapter(listadap);
         
        // A long press starts a drag through MyOnItemLongClickListener, so favourites can be
        // reordered; the new order is written to disk on the next save.
        listView.enableDragAndDrop();
        listView.setOnItemLongClickListener(new MyOnItemLongClickListener(listView));
        
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
         
    	//drag the button layout vertically
        btnLayout.setOnTouchListener(new View.OnTouchListener()
			{
				int startX;
				int startY;
				int diffX = 0;
				int diffY = 0;
				int startEventX;
				int startEventY;
				
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					switch (event.getAction() & MotionEvent.ACTION_MASK)
					{
						case MotionEvent.ACTION_DOWN:
						{
							startX = tabParams.x;
							startY = tabParams.y;
							startEventX = (int) event.getRawX();
							startEventY = (int) event.getRawY();
							diffX = diffY = 0;
						}
						break;
	
						// A second finger touching down is ignored, and the drag keeps tracking
						// the first.
						case MotionEvent.ACTION_POINTER_DOWN:
							break;
	
						case MotionEvent.ACTION_MOVE:
						{
							diffX = (int) (event.getRawX() - startEventX);
							diffY = (int) (event.getRawY() - startEventY);
							if (diffX > 0)
							{
								tabParams.x = 0;
							}
							else
							{
								tabParams.x = 0;
							}
						
							tabParams.y = startY + (int) (event.getRawY() - startEventY);
							
							btnLayout.setLayoutParams(tabParams);
	
							if (panelView != null)
							{
								wm.updateViewLayout(v,tabParams);
							}
	
						}
						break;
	
					}
					// Returning false leaves the event unconsumed, so a tap without a move still
					// reaches the tab's click listener.
					return false;
				}
			});
        
        // Opens the panel: shows the alert icon if the list is empty, drops favourites whose app
        // has gone, starts the slide-in animation and hides the tab until the panel closes.
        btnLayout.setOnClickListener(new OnClickListener()
		 {
	
			@Override
			public void onClick(View v)
			{
				if(listView.getCount() == 0)
				{
					addAppIcon.setBackgroundResource(R.drawable.add_app_alert);
				}
				if (setting.equals("right"))
				{
					relative_slide.setVisibility(View.VISIBLE);
				}
				mSlidingLayer.openLayer(true);
				mSlidingLayer.setVisibility(View.VISIBLE);
				// Stepping i back after a removal rechecks the item that shifted into that slot.
				// With [A, B, C] and B uninstalled, i=1 removes B, i goes back to 0 and then to 1,
				// so C is checked.
				for (int i=0; i< favAppList.size(); i++)
				{
					if (((FavAppAdapter)listadap).getLaunchIntent(i) == null)
					{
						favAppList.remove(i);
						i--;
						listadap.notifyDataSetChanged();
					}
				}
				mSlidingLayer.startAnimation(animate);
				btnLayout.setVisibility(View.GONE);
				isContainerOpened = true;
			}
		});
        
        // Enters edit mode: shows the app grid over the themed background, and the notify redraws
        // the favourites so their cross icons appear.
        addApp.setOnClickListener(new OnClickListener()
		 {
	
			@Override
			public void onClick(View v) 
			{
				if (setting.equals("right"))
				{
					relative_grid.setVisibility(View.VISIBLE);
				}
				gridContainer.setVisibility(View.VISIBLE);
				BGLayout.setBackgroundResource(themeArray[4]);
				gridContainer.startAnimation(addAnim);
				execMode = false;
				listadap.notifyDataSetChanged();
			}
		});
        
        // Leaves edit mode and writes the list to disk. The add-app icon shows the theme icon if
        // favourites remain, or the alert icon if the list is empty.
        confirmBtn.setOnClickListener(new OnClickListener()
		 {
	
			@Override
			public void onClick(View v) 
			{
				if(listView.getCount() > 0)
				{
					addAppIcon.setBackgroundResource(themeArray[2]);
				}				
				else
				{
					addAppIcon.setBackgroundResource(R.drawable.add_app_alert);
				}
				
				if (setting.equals("right"))
				{
					relative_grid.setVisibility(View.GONE);
				}
				gridContainer.setVisibility(View.GONE);
				execMode = true;
				saveData();
				BGLayout.setBackgroundColor(0);
				listadap.notifyDataSetChanged();
			}
		});
        
        // Leaves edit mode without writing the file here; the closing animation's end handler
        // saves. MainAct is started with NEW_TASK because the context is a service, not an
        // activity.
        settings.setOnClickListener(new OnClickListener() 
         {
	
			@Override
			public void onClick(View v)  
			{
				if (!execMode)
				{
					gridContainer.setVisibility(View.GONE);
					if (setting.equals("right"))
					{
						relative_grid.setVisibility(View.GONE);
					}
					execMode = true;
					BGLayout.setBackgroundColor(0);
					listadap.notifyDataSetChanged();
				}
				if (setting.equals("right"))
				{
					relative_slide.setVisibility(View.GONE);
				}
				mSlidingLayer.startAnimation(animateback);
				mSlidingLayer.closeLayer(true);
				Intent i = new Intent(Processs.this,MainAct.class );
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
        
        
        // Any touch on the panel, including an ACTION_OUTSIDE event from a touch elsewhere on
        // screen, closes an open panel and leaves edit mode. Returning false lets the touch still
        // reach the panel's child views.
        panelView.setOnTouchListener(new OnTouchListener()
		{
	
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(mSlidingLayer.getVisibility() == View.VISIBLE)
				{
					if(animatebackRunning == false)
					{
						mSlidingLayer.startAnimation(animateback);
					}
					if (!execMode)
					{
						if(setting.equals("right"))
						{
							relative_grid.setVisibility(View.GONE);
						}
						gridContainer.setVisibility(View.GONE);
						execMode = true;
						BGLayout.setBackgroundColor(0);
						listadap.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
        
        // The end of the closing animation is the single place where the tab is restored, the
        // layer is hidden and the list is saved after closing.
        animateback.setAnimationListener(new AnimationListener()
		{
	
			@Override
			public void onAnimationStart(Animation animation)
			{
				animatebackRunning = true;
				listadap.notifyDataSetChanged();
			}
	
			@Override
			public void onAnimationRepeat(Animation animation)
			{
	
			}
	
			@Override
			public void onAnimationEnd(Animation animation)
			{
				animatebackRunning = false; 
				isContainerOpened = false;
				if(!hideMode)
				{
					btnLayout.setVisibility(View.VISIBLE);
				}
				if (setting.equals("right"))
				{
					relative_slide.setVisibility(View.GONE);
				}
				mSlidingLayer.closeLayer(true);
				mSlidingLayer.setVisibility(View.GONE);
				saveData();
			}
	
		});
        
        
        wm.addView(panelView, panelParams);
        wm.addView(tabView, tabParams);
    }
    
 
    
    
    /**
     * Static and holds only the list it is given, so it keeps no reference to the service.
     */
    private static class MyOnItemLongClickListener implements OnItemLongClickListener 
    {
        private final DynamicListView mListView;

        MyOnItemLongClickListener(DynamicListView listView) 
        {
            mListView = listView;
        }
        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) 
        {
            if (mListView != null) 
            {
                // Adapter positions include header rows, so the header count is subtracted to get
                // the index that startDragging receives.
                mListView.startDragging(position - mListView.getHeaderViewsCount());
            }
            // Returning true consumes the long press, so no click fires after a drag starts.
            return true;
        }
    }
    
    /**
     * An inner class, so getView can read the service's density, execMode and
     * getApplicationContext directly.
     */
    public class FavAppAdapter extends ArrayAdapter<Info>
    {

        Context c;
        PackageManager pm;
        int id;
        List<Info> applist;

        public FavAppAdapter(Context context, int resource, List<Info> objects)
        {
            super(objects);
            c = context;
            applist = objects;
            id = resource;
            pm = context.getPackageManager();
        }

        public CharSequence getlabel(int i)
        {
            return applist.get(i).AppLabel;
        }

        /**
         * Falls back to the system's default activity icon when the package is no longer
         * installed.
         */
        public Drawable getIcon(int i)
        {
            ApplicationInfo info = null;
            try 
            {
                info = pm.getApplicationInfo(applist.get(i).PackageName, 0);
            }
            catch (NameNotFoundException e) 
            {
                e.printStackTrace();
                return pm.getDefaultActivityIcon();
            }
            return pm.getApplicationIcon(info);
        }

        /**
         * Returns null when the package is gone or has no launcher activity; the tab click uses
         * this to prune the list.
         */
        public Intent getLaunchIntent(int i)
        {
            return pm.getLaunchIntentForPackage(applist.get(i).PackageName);
        }

        /**
         * Reuses convertView when given one, but sets a new click listener and restyles the row on
         * every bind, so a recycled row shows the current position and the current mode.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v = convertView;

            if (v == null)
            {
                LayoutInflater vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(id, null);
            }

            v.setOnClickListener(new OnClickListener()
            {

				@Override
				public void onClick(View v) 
				{
					if (execMode)
					{
						// An app uninstalled while the bar is open has no launch intent; its tap
						// does nothing.
						Intent launchIntent = getLaunchIntent(position);
						if (launchIntent != null)
						{
							c.startActivity(launchIntent);
						}
					}
					else
					{
						// Removing by the captured position and then resetting the adapter redraws
						// every row with fresh positions. The change reaches disk only on confirm
						// or after the closing animation.
						favAppList.remove(position);
					    listView.setAdapter(listadap);
					}
				}
			});

            TextView favTxt = (TextView) v.findViewById(R.id.favAppText);
            ImageView favAppicon = (ImageView) v.findViewById(R.id.favAppicon);
            favAppicon.setFocusable(false);
            favTxt.setFocusable(false);
            ImageView crossicon = (ImageView) v.findViewById(R.id.appcross);
            
            if (execMode)
            {
            	crossicon.setVisibility(View.GONE);
            }
            else
            {
            	crossicon.setVisibility(View.VISIBLE);
            }
            
            favTxt.setText(getlabel(position));
            favAppicon.setImageDrawable(getIcon(position));
           
            // Puts a 10-character length filter on the label view.
            InputFilter[] filterArray = new InputFilter[1];
    		filterArray[0] = new InputFilter.LengthFilter(10);
    		favTxt.setFilters(filterArray);

    		SharedPreferences titleStatus = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    		String status = titleStatus.getString("visibility", "on");
    		if(status.equals("on"))
    		{
    			favTxt.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			favTxt.setVisibility(View.INVISIBLE);
    		}
    		
    		SharedPreferences textSize = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    		int size = textSize.getInt("textsize", 1);
    		// Sizes are in sp and chosen by the textsize preference and an exact density match:
    		// size 3 gives 10 at density 2.0 and 12 at density 3.0. A value outside 1–5 keeps the
    		// size from the layout or from a previous bind.
    		if(size == 1)
    		{
    			if (density == 1.5 || density == 2.0 || density == 2.5)
    			{
    				favTxt.setTextSize(12);
    			}
    			else
    			{
    				favTxt.setTextSize(15);
    			}
    		}
    		else if(size == 2)
    		{
    			if (density == 1.5 || density == 2.0 || density == 2.5)
    			{
    				favTxt.setTextSize(11);
    			}
    			else
    			{
    				favTxt.setTextSize(14);
    			}
    		}
    		else if(size == 3)
    		{
    			if (density == 1.5 || density == 2.0 || density == 2.5)
    			{
    				favTxt.setTextSize(10);
    			}
    			else
    			{
    				favTxt.setTextSize(12);
    			}
    		}
    		else if(size == 4)
    		{
    			if (density == 1.5 || density == 2.0 || density == 2.5)
    			{
    				favTxt.setTextSize(8);
    			}
    			else
    			{
    				favTxt.setTextSize(10);
    			}
    		}
    		else if(size == 5)
    		{
    			if (density == 1.5 || density == 2.0 || density == 2.5)
    			{
    				favTxt.setTextSize(7);
    			}
    			else
    			{
    				favTxt.setTextSize(8);
    			}
    		}
    		
    		 // "customTextColor" applies the stored colour. "defaulttextcolor" uses a fixed light
    		 // colour for theme 2 and black for every other theme. A missing or other value leaves
    		 // the colour unchanged.
    		 SharedPreferences CustomtextColor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
  	   	  int color = CustomtextColor.getInt("txtColor", Color.BLACK);
  	   	 String defaulcolor = CustomtextColor.getString("defaulttextcolor", null);
      	 if (defaulcolor !=null)
      	 {
  	 		if (defaulcolor.equals("customTextColor") )
  	 		{
  	 			favTxt.setTextColor(color);
  	 		}
  	 		else if (defaulcolor.equals("defaulttextcolor"))
  	 		{
  	 			SharedPreferences textPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
  	      		int selectTheme = textPref.getInt("themeNo", 1);
  	      		if (selectTheme == 2 )
  	      		{
  	      			favTxt.setTextColor(Color.parseColor("#E6E1E1"));
  	      		}
  	      		else
  	      		{
  	      			favTxt.setTextColor(Color.BLACK);
  	      		}
  	 		}
      	 }
            
            return v;
        }
        
        @Override
    	public boolean hasStableIds() 
    	{
    	    return true;
    	}

    	@Override
    	public long getItemId(int position) 
    	{
    	    // Item ids come from Info's hashCode, so their stability while dragging depends on
    	    // that method.
    	    return getItem(position).hashCode();
    	}
    	
    }
	
	/**
	 * Fills favAppList from the serialized file. A missing file, a null object or any read or cast
	 * failure leaves an empty list, and a failure also shows a toast.
	 */
	void loadData()
    {
     	try
     	{
     	 	if (!new File(DATA_PATH).exists())
     	 	{
     	 		favAppList = new ArrayList<Info>();
     	 	}
     	 	else 
     	 	{
     	 		// The streams are closed even when the file cannot be read.
     	 		try (FileInputStream fis = new FileInputStream(DATA_PATH); ObjectInputStream ois = new ObjectInputStream(fis))
     	 		{
     	 			// Unchecked cast: a file holding another type fails here, and the catch below
     	 			// resets the list.
     	 			favAppList = (ArrayList<Info>) ois.readObject();
     	 		}
     	 		if (favAppList == null) 
     	 		{
     	 			favAppList = new ArrayList<Info>();
     	 		}
     	 	}
     	 
     	}
     	catch (Exception e)
     	{
     		// On a read failure, the favourites start empty.
     		favAppList = new ArrayList<Info>();
     		Toast.makeText(getApplicationContext(), "Failed to load data", Toast.LENGTH_LONG).show();
     	}
    }
	
	/**
	 * Overwrites the whole file with the current list. Each Info must be serializable; if it is
	 * not, or the write fails, a toast is shown and the old contents may be lost.
	 */
	private void saveData() 
    {
    	try
    	{
    		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(DATA_PATH));
    		oos.writeObject(favAppList);
    		oos.close();
    		
    	}
    	catch (Exception e)
    	{
    		Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_LONG).show();
    	}
    }
    
    /**
     * Removes both overlay windows and sets the fields to null so they are not removed twice. It
     * then saves the list, clears isServiceRunning and commits "state" = "T" to the default
     * preferences.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (panelView != null) 
        {
            wm.removeView(panelView);
            panelView = null;
        }
        if (tabView != null) 
        {
            wm.removeView(tabView);
            tabView = null;
        }
        saveData();
        isServiceRunning = false;
        SharedPreferences sendState = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    Editor editor = sendState.edit();
	    editor.putString("state", "T");
	    editor.commit();
    }

	/**
	 * Static, so it depends on onCreate having assigned themeArray and the four views. It maps
	 * columns 0–3 of the chosen row to the tab button, panel base, add-app icon and settings icon.
	 */
	public static void setTheme()
    {
    	buttonIcon.setBackgroundResource(themeArray[0]);
    	baseLayout.setBackgroundResource(themeArray[1]);
    	addAppIcon.setBackgroundResource(themeArray[2]);
    	settingsIcon.setBackgroundResource(themeArray[3]);
    }
	
	/**
	 * An ongoing notification with minimum priority and an empty title; tapping it opens MainAct,
	 * using request code 1401 and no flags.
	 */
	@SuppressLint("NewApi") 
    private Notification getCompatNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setAutoCancel(false).setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setSmallIcon(R.drawable.fore)
                .setContentTitle("");
        Intent startIntent = new Intent(getApplicationContext(), MainAct.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1401, startIntent, 0);
        builder.setContentIntent(contentIntent);
        return builder.build();

    }
	
	/**
	 * Reads the side from preferences again, so it matches the value used for the layouts as long
	 * as nothing changes it during onCreate.
	 */
	private void initState() {
        setupSlidingLayerPosition(PreferenceManager.getDefaultSharedPreferences(this).getString("directs","left"));
    }
    
    /**
     * Only "right" and "left" change the side the layer sticks to; any other value keeps its
     * current side. The same layout params object is set back onto the layer.
     */
    private void setupSlidingLayerPosition(String lastValue) {
        final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer.getLayoutParams();
        
        if (lastValue.equals("right"))
        {
        	mSlidingLayer.setStickTo(Smooth.STICK_TO_RIGHT);
        }
        else if (lastValue.equals("left"))
        {
        	mSlidingLayer.setStickTo(Smooth.STICK_TO_LEFT);
        }
        mSlidingLayer.setLayoutParams(rlp);
    }

	/**
	 * Required by the OnClickListener interface; no click is routed here.
	 */
	@Override
	public void onClick(View v)
	{
		
	}
    
}
