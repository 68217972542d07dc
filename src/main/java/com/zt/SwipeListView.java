/*
 * Turns each list row into a swipeable item: dragging a row left scrolls its content to reveal a
 * hidden strip of rightViewWidth pixels at its right edge. onInterceptTouchEvent records where
 * each gesture starts and which row was touched, moving the last touched row into previousView.
 * onTouchEvent uses that start point to decide the swipe direction once per gesture, follows the
 * finger while the swipe is horizontal, and on release opens or closes the row. Opening and
 * closing are animated by ScrollHandler, which scrolls a row in steps of 10 ms. rightViewOpen
 * records whether a row is open, and it changes as soon as an animation is sent, not when it ends.
 */
package com.zt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class SwipeListView extends ListView {

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * When a new gesture begins, the row from the last gesture moves into previousView, so an open
	 * row is always reached through previousView.
	 */
	private View previousView;
	private View currentView;
	private float downX, downY;
	private boolean rightViewOpen;
	/**
	 * Width in pixels of the strip revealed on the right; a release opens the row when the
	 * leftward drag exceeds half of it, and touches right of width minus this value count as
	 * inside the strip.
	 */
	private int rightViewWidth = 300;
	/**
	 * Together with animStepCount this makes each animation step a tenth of the total distance,
	 * since the step is distance * 10 / 100.
	 */
	private final int maxSwipeDistance = 100;
	private final int animStepCount = 10;
	/**
	 * Drops the pressed highlight on the touched row and on the list, so a swiped row does not
	 * stay highlighted after release.
	 */
	private void clearPressedState() {
		if(currentView == null) return;
		currentView.setPressed(false);
		setPressed(false);
		refreshDrawableState();
	}
	
	// 分步滚动view到目标位置，每10毫秒一步
	@SuppressLint("HandlerLeak")
	class ScrollHandler extends Handler{
		View targetView;
		int targetScrollX, currentScrollX;
		int scrollStep = 0;
		private boolean animating = false;
		private void reset(){
			animating = false;
			scrollStep = 0;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the first message of an animation carries the view, start and target; later
			// messages are empty and just advance by scrollStep. The animating flag belongs to one
			// handler, and each open or close call creates its own handler.
			if(scrollStep == 0){
				if(animating){
					return;
				}
				animating = true;
				targetView = (View)msg.obj;
				currentScrollX = msg.arg1;
				targetScrollX = msg.arg2;
				// Example: opening from 0 to 300 gives (300 - 0) * 10 / 100 = 30 pixels per step,
				// so about ten steps.
				scrollStep = (int)((msg.arg2 - msg.arg1) * animStepCount * 1.0 / maxSwipeDistance);
				if(scrollStep < 0 && scrollStep > -1){
					scrollStep = -1;
				}else if(scrollStep>0 && scrollStep<1){
					scrollStep = 1;
				}
				// A distance under 10 pixels is too short for a stepped animation, so the view
				// jumps straight to the target.
				if(Math.abs(msg.arg2 - msg.arg1) < animStepCount){
					targetView.scrollTo(targetScrollX, 0);
					reset();
					return;
				}
			}
			currentScrollX += scrollStep;
			// A step that passes the target is clamped back to it. Example: from 0 to 300 in steps
			// of 30, the eleventh step reaches 330, which becomes 300 and ends the animation.
			boolean done = (scrollStep>0 && currentScrollX > targetScrollX) 
					|| (scrollStep<0 && currentScrollX < targetScrollX);
			if(done) {
				currentScrollX = targetScrollX;
			}
			targetView.scrollTo(currentScrollX, 0);
			invalidate();
			if(!done){
				sendEmptyMessageDelayed(0, 10);
			}else{
				reset();
			}
		}
	}
	
	
	/**
	 * Example: with a width of 1080 and rightViewWidth 300, any x below 780 is left of the
	 * revealed strip.
	 */
	private boolean isOnLeftOfRightView(float currentX) {
		return  currentX < getWidth() - rightViewWidth;
	}
	
	/**
	 * 是否能滑动
	 */
	private boolean footerCanSwipe = false;
	public void setFooterViewCanSwipe(boolean footerCanSwipe) {
		this.footerCanSwipe = footerCanSwipe;
	}
	private boolean headerCanSwipe = false;
	public void setHeaderViewCanSwipe(boolean headerCanSwipe) {
		this.headerCanSwipe = headerCanSwipe;
	}


	/**
	 * Null until the direction of the current gesture is decided; it is reset on every
	 * ACTION_DOWN.
	 */
	private Boolean swipeHorizontal;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float currentX = ev.getX();
		float currentY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			swipeHorizontal = null;
			downX = currentX;
			downY = currentY;
			// pointToPosition returns a negative value when no row is under the point, and then
			// the tracked rows are left unchanged.
			int position = pointToPosition((int)downX, (int)downY);
			if(position >= 0){
				View child = getChildAt(position - getFirstVisiblePosition());
				previousView = currentView;
				currentView = child;
			}
			break;
		case MotionEvent.ACTION_MOVE:
	        //是否有滑动
	        float moveDistanceX = currentX - downX;
	        float moveDistanceY = currentY - downY;
	        // The list intercepts the gesture only when it has moved at least 5 pixels on both
	        // axes; after that, moves go to onTouchEvent.
	        if (Math.abs(moveDistanceX) >= 5 
	        		&& Math.abs(moveDistanceY) >= 5) {
	            return true;//由onTouchEvent处理MOVE
	        }
	        return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(rightViewOpen){
				//右边已打开时，点击的不是同一个view或点在右边之外，就关闭之前滑动的view
				if(previousView != currentView || isOnLeftOfRightView(currentX)){
					System.out.println("1---> hiddenRight");
					closeRightView(previousView);
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}


	/**
	 * pointToPosition gives a negative value when no row is hit, which is below footerPos, so a
	 * touch outside any row is not treated as a footer touch.
	 */
	private boolean isNotFooterTouch(float currentX, float currentY) {
		if(footerCanSwipe){
			return true;
		}
		int position = pointToPosition((int)currentX, (int)currentY);//点的位置
		int footerPos = getCount() - getFooterViewsCount();
		return position < footerPos;
	}
	private boolean isNotHeaderTouch(float currentX, float currentY) {
		if(headerCanSwipe){
			return true;
		}
		int position = pointToPosition((int)currentX, (int)currentY);
		return (position < 0 || position >= getHeaderViewsCount());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float currentX = ev.getX();
		float currentY = ev.getY();
		// Header and footer are judged from the gesture's start point, so a drag that begins on a
		// header is handled by the plain list even if it moves onto a normal row.
		if(!isNotFooterTouch(downX, downY) || !isNotHeaderTouch(downX, downY)){
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
	        //是否向水平方向滑动
	        float moveDistanceX = currentX - downX;
	        float moveDistanceY = currentY - downY;
	        if (swipeHorizontal == null) {
	        	if(!determineSwipeDirection(moveDistanceX, moveDistanceY)){
	        		return super.onTouchEvent(ev);
	        	}
	        }
	        if (swipeHorizontal) {
				if (rightViewOpen) {
					if (previousView != currentView) {
						closeRightView(previousView);
					}
				}
				if(rightViewOpen){
					if(previousView == currentView){
						// When the same row is already open, the drag is measured from its open
						// offset. Example: dragging 100 pixels right gives 100 - 300 = -200, so
						// the row scrolls to 200.
						moveDistanceX -= rightViewWidth;
					}
				}
				// Scrolling follows the finger only while the offset stays between 0 and the strip
				// width; outside that range the row keeps its last position.
				if (moveDistanceX < 0 && moveDistanceX > -rightViewWidth) {
					if (null != currentView) {
						currentView.scrollTo((int)-moveDistanceX, 0);
					}
				}
				return true;
			} else {
				// 关闭打开的view
				if (rightViewOpen) {
					closeRightView(previousView);
				}
				return super.onTouchEvent(ev);
			}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			clearPressedState();
			// The open row is closed before the decision below, so releasing on the same open row
			// closes it unless the drag again passes half the width.
			if(rightViewOpen){
				closeRightView(previousView);
			}
			if (swipeHorizontal != null && swipeHorizontal) {
				// Example: with a width of 300, the row opens only when the finger ends more than
				// 150 pixels left of where it went down.
				if (downX - currentX > rightViewWidth / 2) {//滑动超过rightViewWidth的一半
					openRightView(currentView);
				} else {
					closeRightView(currentView);
				}
				return true;
			}
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 判断滑动方向
	 */
	private boolean determineSwipeDirection(float moveDistanceX, float moveDistanceY) {
		// A direction is fixed only after moving more than 30 pixels and more than twice the other
		// axis. Example: dx 40 and dy 15 is horizontal; dx 40 and dy 25 stays undecided, and the
		// event goes to the list.
		if (Math.abs(moveDistanceX) > 30 //水平
				&& Math.abs(moveDistanceX) > Math.abs(moveDistanceY)*2) {
			swipeHorizontal = true;
			return true;
		}else if(Math.abs(moveDistanceY) > 30 //纵向
				&& Math.abs(moveDistanceY) > Math.abs(moveDistanceX)*2){
			swipeHorizontal = false;
			return true;
		}
		return false;
	}
	/**
	 * Animates the row from its current scroll position to rightViewWidth and marks it open at
	 * once.
	 */
	private void openRightView(View currentView) {
		if(currentView != null){
			ScrollHandler scrollHandler = new ScrollHandler();
			Message msg = scrollHandler.obtainMessage();
			msg.obj = currentView;
			msg.arg1 = currentView.getScrollX();
			msg.arg2 = rightViewWidth;
			msg.sendToTarget();
			
			rightViewOpen = true;
		}
	}
	//关闭右边的view
	public void closeRightView(View previousView) {
		// Animates the given row back to scroll position 0; nothing happens unless both the
		// tracked currentView and the argument are non-null.
		if (currentView != null && previousView != null) {
			ScrollHandler scrollHandler = new ScrollHandler();
			Message msg = scrollHandler.obtainMessage();
			msg.obj = previousView;
			msg.arg1 = previousView.getScrollX();
			msg.arg2 = 0;
			msg.sendToTarget();
			
			rightViewOpen = false;
		}
	}
	public int getRightViewWidth() {
		return rightViewWidth;
	}

	public void setRightViewWidth(int mRightViewWidth) {
		this.rightViewWidth = mRightViewWidth;
	}

	/**
	 * The first argument controls footers and the second headers.
	 */
	public void setSwipeEnabled(boolean footerCanSwipe, boolean headerCanSwipe) {
		this.headerCanSwipe = headerCanSwipe;
		this.footerCanSwipe = footerCanSwipe;
	}
}
