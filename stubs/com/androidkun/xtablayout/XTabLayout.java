// Stand-in for the XTabLayout library (com.androidkun:XTabLayout, not served by any registry):
// a horizontal strip of text tabs; tapping one selects it and tells the listener.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out text tabs side by side in one non-scrolling row, with no pager to follow. Each tab
 * keeps its place in the row and its view, and a tap selects it and tells a single listener. The
 * green and grey colours, text size and underline are fixed in code, and the styled attributes
 * passed to the constructor are not read, unlike the library, which takes its tab colours and
 * indicator from those attributes.
 */
public class XTabLayout extends LinearLayout {

    private static final int GREEN = Color.parseColor("#4CAF50");

    private final List<Tab> tabs = new ArrayList<Tab>();
    private Tab selected;
    private OnTabSelectedListener listener;

    public XTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab();
    }

    /** Adds a tab's view at the end; the first tab added becomes the selected one. */
    public void addTab(final Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        TextView view = new TextView(getContext());
        view.setText(tab.text);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        view.setPadding(pad / 2, pad, pad / 2, pad);
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        tab.view = view;
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (selected == null) {
            selected = tab;
        }
        style(tab, tab == selected);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    private void selectTab(Tab tab) {
        if (tab == selected) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            style(old, false);
        }
        style(tab, true);
        if (listener != null) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }

    /** Selected: bold green text over a green underline; otherwise plain grey text. */
    private void style(Tab tab, boolean isSelected) {
        TextView view = tab.view;
        view.setSelected(isSelected);
        view.setTypeface(Typeface.DEFAULT, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        view.setTextColor(isSelected ? GREEN : Color.GRAY);
        view.setBackground(isSelected ? new Underline(GREEN, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics())) : null);
    }

    /** A coloured bar along the bottom edge of its bounds. */
    private static class Underline extends Drawable {

        private final Paint paint = new Paint();
        private final int height;

        Underline(int color, int height) {
            paint.setColor(color);
            this.height = height;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.drawRect(b.left, b.bottom - height, b.right, b.bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public static class Tab {

        private CharSequence text;
        private int position = -1;
        private TextView view;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
