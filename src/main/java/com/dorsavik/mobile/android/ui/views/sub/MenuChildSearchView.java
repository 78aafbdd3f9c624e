/*
 * Shows one saved search as a list row whose name is tapped to select it and whose delete button
 * is revealed by a right-to-left swipe. Each constructor inflates the row layout, finds the name
 * and button, then runs initView(), which sends every touch on the row through a GestureDetector.
 * The detector's callbacks in MyGestureDetector show or hide the button and report taps and
 * deletions to the OnDeleteSearchListener. initView(Search) must be called to bind a search; until
 * then the listener callbacks receive a null search.
 */
package com.dorsavik.mobile.android.ui.views.sub;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsavik.api.models.searches.Search;
import com.dorsavik.mobile.android.ui.RenterActivity;
import com.wall2wallmedia.rentersguide.app.android.R;

public class MenuChildSearchView extends RelativeLayout implements View.OnClickListener {
    /**
     * These are raw pixel distances and pixel-per-second speeds compared directly with MotionEvent
     * coordinates and fling velocity, so they are not scaled for screen density.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    private static final int SWIPE_MAX_OFF_PATH = 150;
    private int touchSlop;
    private int velocity;

    private TextView searchName;
    private Button deleteButton;
    private OnDeleteSearchListener deleteSearchListener;	
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;    
    
    private Search search;
    float historicX = Float.NaN, historicY = Float.NaN;

    public OnDeleteSearchListener getDeleteSearchListener() {
		return deleteSearchListener;
	}

	public void setDeleteSearchListener(OnDeleteSearchListener deleteSearchListener) {
		this.deleteSearchListener = deleteSearchListener;
	}

	public MenuChildSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.item_list_saved_searches, this);
        searchName = (TextView) findViewById(R.id.tv_saved_search);
        deleteButton = (Button) findViewById(R.id.button_delete);
        initView();
    }

    public MenuChildSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.item_list_saved_searches, this);
        searchName = (TextView) findViewById(R.id.tv_saved_search);
        deleteButton = (Button) findViewById(R.id.button_delete);
    	initView();
    }

    public MenuChildSearchView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_list_saved_searches, this);
        searchName = (TextView) findViewById(R.id.tv_saved_search);
        deleteButton = (Button) findViewById(R.id.button_delete);        
        initView();
    }

    private void initView() {
    	ViewConfiguration configuration = ViewConfiguration.get(getContext());
    	touchSlop = configuration.getScaledTouchSlop();
    	velocity = configuration.getScaledMinimumFlingVelocity();
    	
    	// A new detector is built on each initView() call; the touch listener below reads this
    	// field when an event arrives, so it always uses the latest one.
    	gestureDetector = new GestureDetector(getContext(), new MyGestureDetector());
    	
    	gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean gd;
				// Hosts other than RenterActivity just run the detector; the cast in the else
				// branch is only reached after this instanceof check.
				if(!(MenuChildSearchView.this.getContext() instanceof RenterActivity)){
					gd = gestureDetector.onTouchEvent(event);
				}
				else{
					// keep the drawer from reacting while the gesture is handled
					((RenterActivity) MenuChildSearchView.this.getContext()).getSlidingMenu().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
					gd = gestureDetector.onTouchEvent(event);
					((RenterActivity) MenuChildSearchView.this.getContext()).getSlidingMenu().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				}
				// Because onDown returns true, this is true on ACTION_DOWN, so the row claims the
				// gesture and keeps receiving the moves and the up that a fling or tap needs.
				return gd;
			}
		};
		
        setOnTouchListener(gestureListener);  
        deleteButton.setOnClickListener(this);
    }
    
    
    /**
     * Runs the no-argument wiring again, so the gesture detector and touch listener set up by the
     * constructor are replaced. The search must not be null, because its name is read right away.
     */
    public void initView(Search search) {
        initView();
    	this.search = search;

		searchName.setText(search.getSavedSearchName());

    }
    
    /**
     * Animates only on a real change from hidden to shown. The button is made visible before the
     * slide-in starts so the animation is drawn.
     */
    public void showDeleteButton(){
    	if(!isVisibleDeleteButton()){
	    	Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_to_left_in);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.startAnimation(anim);
    	}
    }
    
    public void hideDeleteButton(){
    	if(isVisibleDeleteButton()){
	    	Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right_out);
			// INVISIBLE keeps the button's space in the layout, so the row's other children do not
			// shift when it hides.
			deleteButton.setVisibility(View.INVISIBLE);
			deleteButton.startAnimation(anim);
    	}
    }    
    
    private boolean isVisibleDeleteButton(){
    	return deleteButton.getVisibility() == View.VISIBLE;
    }
    
    
    @Override
	public void onClick(View view) {
    	switch (view.getId()) {    	
			case R.id.button_delete:
				// Nothing happens on a delete click when no listener is set.
				if(getDeleteSearchListener()!=null)
					getDeleteSearchListener().onDeleteSearch(search);
				break;
			default:
				break;
		}
	}
    
    
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true here is what makes GestureDetector's result true on ACTION_DOWN; with
         * false the touch listener would return false and the row would not get the rest of the
         * gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }          

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
        	// Lets the parent intercept touches again after a swipe had blocked it.
        	getParent().requestDisallowInterceptTouchEvent(false);
        	
        	// When the delete button is showing, a tap only hides it, so selecting the search
        	// takes a second tap.
        	if(isVisibleDeleteButton()){
        		hideDeleteButton();
        	}
        	else if(getDeleteSearchListener()!=null)
        		getDeleteSearchListener().onSearchSelected(search);
            return true;
        }        
        
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {        	
            // Any exception thrown in the checks is caught and the fling is reported as not
            // handled.
            try {
	            // right to left swipe
	            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
	            	return false;
	            }
	            if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            	// Stops the parent list from taking over the rest of this gesture while the
	            	// button slides in.
	            	getParent().requestDisallowInterceptTouchEvent(true);
	            	
	            	showDeleteButton();		            	
	            	             
	                return true;
	            }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	            	
	                // left to right swipe               
	            }
            } catch (Exception e) {
            }
            return false;
        }
    }
    
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	return super.onInterceptTouchEvent(ev);
    }    
    
    /**
     * onDeleteSearch comes from the delete button; onSearchSelected comes from a tap on the row
     * while the button is hidden.
     */
    public interface OnDeleteSearchListener{
    	public void onDeleteSearch(Search search);
    	public void onSearchSelected(Search search);
    }
}
