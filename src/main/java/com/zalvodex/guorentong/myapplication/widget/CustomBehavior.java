/*
 * An AppBarLayout.Behavior that swaps the inherited fling scroller for an OverScroller it owns, so
 * that any nested scroll can stop an app bar fling still running. The swap uses reflection on a
 * field named mScroller, declared two superclass levels above the runtime class, and any failure
 * is ignored, which leaves the inherited scroller in place. Only the XML constructor does the
 * swap.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

//替换AppBarLayout.Behavior的scroller，嵌套滑动时中止其惯性滑动
public class CustomBehavior extends AppBarLayout.Behavior {
    //自控
    public OverScroller scroller;

    /**
     * This constructor does not create the scroller, so it stays null and onNestedPreScroll skips
     * the abort.
     */
    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    //初始化
    private void initScroller(Context context){
        if (scroller==null){
            //新建
            scroller=new OverScroller(context);

            try {
                //获取当前类父类的父类
                Class<?> c=this.getClass().getSuperclass().getSuperclass();
                Field field = c.getDeclaredField("mScroller");//参数字段就是需要获取的字段
                field.setAccessible(true);//使上面的字段可以访问
                //把当前的对象  把field字段的值改为scroller
                field.set(this, scroller);//把Behavior的mScroller赋值为自控的scroller
            } catch (Exception e) {}
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent,final AppBarLayout child,MotionEvent event) {

        event.getActionMasked();
        //调用父类的方法   保持正常的触摸事件继续传递
        return super.onTouchEvent(parent, child, event);
    }

    //正在滑动时
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        //中止自控scroller尚未结束的滑动
        if (scroller!=null && scroller.computeScrollOffset()){
            // computeScrollOffset() is true while a fling is still running, and aborting it stops
            // the app bar from moving against the new scroll.
            scroller.abortAnimation();
        }

        // TYPE_NON_TOUCH is the child's fling; when the app bar's top/bottom offset is 0, that
        // fling is stopped on the target view.
        if (ViewCompat.TYPE_NON_TOUCH == type && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }

        super.onNestedPreScroll(coordinatorLayout,child,target,dx,dy,consumed,type);

    }
}
