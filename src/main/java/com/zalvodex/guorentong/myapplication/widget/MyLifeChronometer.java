/*
 * Counts elapsed time, and once registered as an observer of a Lifecycle it freezes its count on
 * pause and continues from the same value on resume, leaving out time spent paused. An optional
 * ResumeCondition can keep it stopped on resume.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class MyLifeChronometer extends Chronometer implements LifecycleObserver
{
    public long elapsedTime;
    public ResumeCondition resumeCondition;

    public MyLifeChronometer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public long getElapsedTime()
    {
        return elapsedTime;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pauseMeter()
    {
        // Saves the shown duration; a base of 1000 paused at 6000 stores 5000 ms.
        elapsedTime = SystemClock.elapsedRealtime() - getBase();
        this.stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resumeMeter()
    {
        // Rebasing keeps the shown value: resumed at 20000 with 5000 stored, the base becomes
        // 15000. Without a condition it always restarts.
        this.setBase(SystemClock.elapsedRealtime() - elapsedTime);
        if (resumeCondition != null)
        {
            if (resumeCondition.canResume())
            {
                this.start();
            }
        }
        else
        {
            this.start();
        }
    }

    public interface ResumeCondition
    {
        boolean canResume();
    }

    public void setResumeChronometerConditionListener(ResumeCondition resumeChronometerConditionListener)
    {
        this.resumeCondition = resumeChronometerConditionListener;
    }

    public void setElapsedTime(long elapsedTime)
    {
        this.elapsedTime = elapsedTime;
    }
}
