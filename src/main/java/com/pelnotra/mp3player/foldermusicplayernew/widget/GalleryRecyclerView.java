package com.pelnotra.mp3player.foldermusicplayernew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal carousel: it lays its items out in one row, snaps the nearest item to the centre,
 * shrinks and fades the others by their distance from the centre, and reports the centred item
 * when scrolling stops. The row is padded so the first and last item can reach the centre too.
 */
public class GalleryRecyclerView extends RecyclerView {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private boolean canAlpha;
    private boolean canScale;
    private float baseScale = 1f;
    private float baseAlpha = 1f;
    private OnViewSelectedListener onViewSelectedListener;

    public GalleryRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    public void setCanAlpha(boolean canAlpha) {
        this.canAlpha = canAlpha;
        applyTransforms();
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
        applyTransforms();
    }

    /** Scale of an item one item width or more away from the centre. */
    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
        applyTransforms();
    }

    /** Alpha of an item one item width or more away from the centre. */
    public void setBaseAlpha(float baseAlpha) {
        this.baseAlpha = baseAlpha;
        applyTransforms();
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.onViewSelectedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Half the free space on each side lets the first and last item sit in the centre.
            final int pad = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (pad != getPaddingLeft() || pad != getPaddingRight()) {
                // The item to keep in the centre: the first one on the first pass (not yet
                // padded), else the one already centred.
                View keep = getPaddingLeft() == 0 ? getChildAt(0) : snapHelper.findSnapView(getLayoutManager());
                final int position = keep == null ? NO_POSITION : getChildAdapterPosition(keep);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                        if (position != NO_POSITION) {
                            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                        }
                    }
                });
            }
        }
        applyTransforms();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransforms();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && onViewSelectedListener != null) {
            View view = snapHelper.findSnapView(getLayoutManager());
            if (view != null) {
                int position = getChildAdapterPosition(view);
                if (position != NO_POSITION) {
                    onViewSelectedListener.onSelected(view, position);
                }
            }
        }
    }

    /** At the centre an item has scale and alpha 1; from one item width away, the base values. */
    private void applyTransforms() {
        float center = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getWidth();
            float fraction = 0f;
            if (width > 0) {
                float childCenter = (child.getLeft() + child.getRight()) / 2f;
                fraction = Math.min(1f, Math.abs(childCenter - center) / width);
            }
            float scale = canScale ? 1f - (1f - baseScale) * fraction : 1f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(canAlpha ? 1f - (1f - baseAlpha) * fraction : 1f);
        }
    }

    /** Told the centred item and its adapter position each time scrolling comes to rest. */
    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }
}
