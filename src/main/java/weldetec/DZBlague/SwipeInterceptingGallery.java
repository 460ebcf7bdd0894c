package weldetec.DZBlague;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

/**
 * The gallery of view_blague, whose pages each hold a ListView. It takes horizontal swipes from
 * its children, so the pages turn, and leaves them taps and vertical scrolls.
 */
public class SwipeInterceptingGallery extends Gallery {

	private float m_x;
	private float m_y;
	/**
	 * Touch slop in pixels for this screen's density.
	 */
	private int m_slop;

	public SwipeInterceptingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_x = ev.getX();
			m_y = ev.getY();
			// The gallery sees the start of every gesture, so it can follow a swipe it takes later.
			onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - m_x);
			// Taken only when horizontal travel passes the slop and beats vertical travel; for
			// example, dx 20 and dy 30 stays with the ListView.
			if (dx > m_slop && dx > Math.abs(ev.getY() - m_y))
				return true;
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
