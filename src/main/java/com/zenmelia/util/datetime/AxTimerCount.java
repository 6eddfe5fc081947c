/*
 * A countdown timer kept as one shared static instance. On each tick it sends the remaining time
 * as minutes-and-seconds text to a registered listener, and it tells that listener when time runs
 * out. getInstance cancels any running timer and builds a new one, and the constructor starts it
 * at once. registListener must therefore be called on the returned instance before the first tick,
 * since onTick and onFinish call the listener directly.
 */
package com.zenmelia.util.datetime;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.zenmelia.log.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AxTimerCount extends CountDownTimer {

	public static AxTimerCount instance = null;
	private TimerCountDataChange listener;

	public void registListener(TimerCountDataChange listener) {
		this.listener = listener;
	}

	public interface TimerCountDataChange {
		public void dataChange(String data);

		public void finish();
	}

	/**
	 * Each call cancels the earlier timer, then builds and starts a new one and replaces instance.
	 */
	public static AxTimerCount getInstance(long millisInFuture,
			long countDownInterval) {
		synchronized (AxTimerCount.class) {
			if (instance != null) instance.cancel();
			instance = new AxTimerCount(millisInFuture, countDownInterval);
		}
		return instance;
	}

	/**
	 * 
	 * @param millisInFuture
	 *            为执行此CountDownTimer的总的时间，总时间到时会触发onFinish()
	 * @param countDownInterval
	 *            每次递减的间隔时间，也是指每次调用函数onTick()的时间间隔
	 */
	private AxTimerCount(long millisInFuture, long countDownInterval) {
		// Starting here means every instance getInstance returns is already counting down.
		super(millisInFuture, countDownInterval);
		start();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onTick(long millisUntilFinished) {
		SimpleDateFormat formatter = new SimpleDateFormat("mm: ss");
		Date curDate = new Date();
		// The remaining time is written into a Date's seconds and minutes only so the formatter
		// zero-pads them. For example, 125000 ms gives minute 2 and second 5, which formats as
		// "02: 05" and ends up as "02' 05 ' ".
		curDate.setSeconds((int) ((millisUntilFinished / 1000) % 60));
		curDate.setMinutes((int) millisUntilFinished / 1000 / 60);
		String str = formatter.format(curDate);
		str = str.replace(':', '\'') + " ' ";
		Log.i("millisUntilFinished / 60000=" + str);
		Log.i("millisUntilFinished=" + millisUntilFinished);
		listener.dataChange(str);
	}

	@Override
	public void onFinish() {
		listener.finish();
	}

}
