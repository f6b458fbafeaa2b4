package com.obvora.framework;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the touch events of every pointer on the view it listens to, until the next
 * getTouchEvents call takes them.
 */
public class Input implements View.OnTouchListener 
{
	List<TouchEvent> events = new ArrayList<TouchEvent>();

	public synchronized List<TouchEvent> getTouchEvents()
	{
		List<TouchEvent> taken = events;
		events = new ArrayList<TouchEvent>();
		return taken;
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent e)
	{
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			add(TouchEvent.TOUCH_DOWN, e, e.getActionIndex());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			add(TouchEvent.TOUCH_UP, e, e.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			// One move event carries the positions of all pointers that are down.
			for (int i = 0; i < e.getPointerCount(); i++)
				add(TouchEvent.TOUCH_DRAGGED, e, i);
			break;
		}
		return true;
	}

	void add(int type, MotionEvent e, int index)
	{
		TouchEvent event = new TouchEvent();
		event.type = type;
		event.x = (int) e.getX(index);
		event.y = (int) e.getY(index);
		event.pointer = e.getPointerId(index);
		events.add(event);
	}
}
