/*
 * Runs a Runnable on the main thread: directly when the caller is already on it, otherwise by
 * posting it to a Handler bound to the main Looper.
 */
package com.fenvidor.uitls;

import android.os.Handler;
import android.os.Looper;

public class MyPost
{
	/**
	 * 在主线程执行runnable：已在主线程时直接执行，否则通过主线程的handler post。
	 * @param runnable 
	 * @return
	 */
	public static boolean post(final Runnable runnable) 
	{
		if(Looper.myLooper()==Looper.getMainLooper())
		{
			runnable.run();
			return true;
		}
		
		Handler handler=new Handler(Looper.getMainLooper());
		return handler.post(runnable);
	}
	
	/**
	 * On the main thread the delay is ignored and the runnable runs at once with a result of true;
	 * otherwise the result is the Handler's.
	 */
	public static boolean postDelayed(final Runnable runnable,long delayMillis)
	{
		if(Looper.myLooper()==Looper.getMainLooper())
		{
			System.out.println("你已经在主线程中了,就不要在继续往主线程post操作了。");
			runnable.run();
			return true;
		}
		
		Handler handler=new Handler(Looper.getMainLooper());
		return handler.postDelayed(runnable, delayMillis);
	}
}
