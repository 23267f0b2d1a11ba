package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Small working replacement for the support library's DrawerLayout: the first child is the
 * content, a child with a layout_gravity is a drawer, hidden until openDrawer shows it over the
 * content; closeDrawers hides it again. The listener hears of each opening and closing.
 */
public class DrawerLayout extends FrameLayout {
	private DrawerListener mListener;

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getGravity(getChildAt(i)) != 0) {
				getChildAt(i).setVisibility(GONE);
			}
		}
	}

	private int getGravity(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
				: Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	public void setDrawerListener(DrawerListener listener) {
		mListener = listener;
	}

	public void openDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getGravity(child) == side && child.getVisibility() != VISIBLE) {
				child.setVisibility(VISIBLE);
				if (mListener != null) {
					mListener.onDrawerOpened(child);
				}
			}
		}
	}

	public void closeDrawers() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getGravity(child) != 0 && child.getVisibility() == VISIBLE) {
				child.setVisibility(GONE);
				if (mListener != null) {
					mListener.onDrawerClosed(child);
				}
			}
		}
	}
}
