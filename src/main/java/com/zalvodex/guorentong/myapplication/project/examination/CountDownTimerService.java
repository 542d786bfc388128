/*
 * Runs a countdown inside a bound service and reports each tick to one listener. A client binds
 * with the total and step durations in the intent extras; onBind starts the timer when both are
 * present and returns a TimerBinder, through which the client reaches the service and calls
 * setTickListener. Ticks that fire before a listener is set are dropped, and unbinding cancels the
 * timer.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

public class CountDownTimerService extends Service
{

   public long totalMillis;
   public long stepMillis;
   public TickListener tickListener;
   private TickListener getTickListener()
   {

      return tickListener;
   }


   /**
    * 设置监听回调函数
    */
   public void setTickListener(TickListener tickListener)
   {
      this.tickListener = tickListener;
   }

   public class TimerBinder extends Binder
   {
      public CountDownTimerService getService()
      {
         return CountDownTimerService.this;
      }
   }

   public CountDownTimer countDownTimer;

   public interface TickListener{
      public void onCountDownTick(long millisUntilFinished,boolean finish);
   }

   /**
    * 开始倒计时
    */
   public void startCountDown(long totalMillis, long stepMillis){
      // Each callback reads the listener afresh, so one set or replaced after the start gets the
      // following ticks; the end is reported as remaining time 0 with finish true.
      countDownTimer = new CountDownTimer(totalMillis, stepMillis) {
         @Override
         public void onTick(long millisUntilFinished)
         {
            if (getTickListener() != null)
            {
               getTickListener().onCountDownTick(millisUntilFinished,false);
            }
         }

         @Override
         public void onFinish()
         {
            if (getTickListener() != null)
            {
               getTickListener().onCountDownTick(0,true);
            }
         }
      };
      countDownTimer.start();
   }

   @Override
   public IBinder onBind(Intent intent)
   {
      if (intent != null)
      {
         // -1 marks a missing extra; if either is missing no timer starts, yet the binder is still
         // returned.
         totalMillis = intent.getLongExtra("totalMillSec", -1);
         stepMillis = intent.getLongExtra("countDownMillStep", -1);
         if (totalMillis != -1 && stepMillis != -1)
         {
            startCountDown(totalMillis, stepMillis);
         }
      }
      return new TimerBinder();
   }

   @Override
   public boolean onUnbind(Intent intent)
   {
      if (countDownTimer != null){
         countDownTimer.cancel();
      }
      return super.onUnbind(intent);
   }


}
