/*
 * A ListView for use inside a bottom sheet that decides, touch by touch, whether the enclosing
 * CoordinatorLayout may intercept the gesture. attachTouchHandler must be called with the sheet
 * container. It takes that view's grandparent as the coordinator and installs a touch listener.
 * The listener blocks interception on press and on most moves. A downward move of more than 10 px
 * while row 0 is visible is the exception, and there the sheet may take the drag.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BottomSheetDialogFragmentListView extends ListView{
  public float touchDownY;
  public float touchMoveY;
  public CoordinatorLayout coordinatorLayout;
  public boolean enabled = false;

  public BottomSheetDialogFragmentListView(Context context){
    super(context);
    initialize();
  }

  public BottomSheetDialogFragmentListView(Context context,AttributeSet attrs){
    super(context,attrs);
    initialize();
  }

  public BottomSheetDialogFragmentListView(Context context,AttributeSet attrs,int defStyle){
    super(context,attrs,defStyle);
    initialize();
  }

  private void initialize(){
  }

  public void setCoordinatorDisallow(){
    if(null == coordinatorLayout){
      return;
    }

    coordinatorLayout.requestDisallowInterceptTouchEvent(true);
  }

  public void attachTouchHandler(View bottomSheet){
    try{
      // The casts expect sheet, then FrameLayout parent, then CoordinatorLayout. If the hierarchy
      // differs, the exception is caught and no listener is set.
      coordinatorLayout = (CoordinatorLayout) ((FrameLayout) bottomSheet.getParent()).getParent();
      this.setOnTouchListener(new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
          if(null == coordinatorLayout){
            return false;
          }

          int firstItemIndex = getFirstVisiblePosition();
          int lastItemIndex = getLastVisiblePosition();

          switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
              touchDownY = motionEvent.getRawY();
              coordinatorLayout.requestDisallowInterceptTouchEvent(true);
              break;
            case MotionEvent.ACTION_MOVE:
              touchMoveY = motionEvent.getRawY();
              // A press at raw y 400 and a move to 415 gives 15 > 10, so with row 0 visible the
              // coordinator may drag the sheet down.
              if(touchMoveY - touchDownY > 10 && firstItemIndex == 0){ // 第一行下滑
                coordinatorLayout.requestDisallowInterceptTouchEvent(false);
              }else{
                coordinatorLayout.requestDisallowInterceptTouchEvent(true);
              }
              break;
          }

          // Returning false leaves every event to the ListView, so the list still scrolls.
          return false;
        }
      });

    }catch (Exception e){
    }
  }

}
