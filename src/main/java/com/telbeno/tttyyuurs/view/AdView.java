package com.telbeno.tttyyuurs.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbeno.promo.dysfAct;
import com.telbeno.tttyyuurs.core.AdHost;
import com.telbeno.tttyyuurs.core.AppTask;
import com.telbeno.tttyyuurs.core.CloseListener;

/**
 * A small floating window with the ad's title. Position 0..8 picks the column (position / 3: left,
 * centre, right) and the row (position % 3: top, centre, bottom). released is for good.
 */
public class AdView implements AdHost {
	private static final int[] COLUMNS = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
	private static final int[] ROWS = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
	private final WindowManager manager;
	private final WindowManager.LayoutParams params;
	private final LinearLayout layout;
	private final CloseListener listener;
	private boolean shown = false;
	private boolean released = false;

	public AdView(final Context context, final AppTask task, Handler handler, int position, CloseListener listener,
			float x, float y, int alpha, final boolean showNow, int closable) {
		this.listener = listener;
		Context app = context.getApplicationContext();
		manager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = COLUMNS[position / 3] | ROWS[position % 3];
		layout = new LinearLayout(app);
		layout.setBackgroundColor(Color.DKGRAY);
		TextView title = new TextView(app);
		title.setTextColor(Color.WHITE);
		title.setPadding(24, 24, 24, 24);
		title.setText(task.title);
		title.setOnClickListener(v -> dysfAct.launch(context, showNow ? 1 : 0, task.getText()));
		layout.addView(title);
		if (closable == 1) {
			TextView close = new TextView(app);
			close.setTextColor(Color.WHITE);
			close.setPadding(24, 24, 24, 24);
			close.setText("\u2715");
			close.setOnClickListener(v -> release(1));
			layout.addView(close);
		}
		setPosition(x, y, alpha);
		if (showNow) {
			start();
		}
	}
	public void start() {
		if (!shown && !released) {
			manager.addView(layout, params);
			shown = true;
		}
	}
	public void stop() {
		if (shown) {
			manager.removeView(layout);
			shown = false;
		}
	}
	public void remove() {
		released = true;
		stop();
	}
	public void setPosition(float x, float y, int alpha) {
		params.x = (int) x;
		params.y = (int) y;
		params.alpha = alpha / 255f;
		if (shown) {
			manager.updateViewLayout(layout, params);
		}
	}
	public float getPosX() {
		return params.x;
	}
	public float getPosY() {
		return params.y;
	}
	@Override
	public void release(int mode) {
		if (mode == 1) {
			remove();
			if (listener != null) {
				listener.onBack();
			}
		} else {
			stop();
		}
	}
	@Override
	public void onExit(int mode) {
		if (mode == 0) {
			start();
		} else {
			remove();
		}
	}
}
