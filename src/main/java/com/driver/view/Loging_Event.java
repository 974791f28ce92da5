/*
 * EventBus event carrying one int, set in the constructor; the push receiver posts it with 0.
 */
package com.driver.view;

/**
 *  eventbus 执行fragment刷新
 *
 */
public class Loging_Event {

	private int mwidget =0;
	
    public Loging_Event(int widget)
    {
        setMwidget(widget);
    }

    public int getMwidget() {
		return mwidget;
	}

	public void setMwidget(int mwidget) {
		this.mwidget = mwidget;
	}
    
}
