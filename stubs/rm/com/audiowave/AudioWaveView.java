// Stand-in for the AudioWave library (rm.com.audiowave, not served by any registry):
// a view that draws raw bytes as bars, shows a progress (0..100) and reports touches.
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AudioWaveView extends View {

    private static final int BARS = 64;

    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] bars = new float[0];
    private float progress;
    private OnProgressListener progressListener;

    public AudioWaveView(Context context) {
        super(context);
        init();
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub reads none of its own XML attributes from attrs, so the wave color and bar
        // sizes are fixed in init(), unlike the library, whose layout attributes can set them.
        init();
    }

    private void init() {
        playedPaint.setColor(Color.parseColor("#4CAF50"));
        restPaint.setColor(Color.GRAY);
    }

    /**
     * Splits data into 64 chunks; each bar is the chunk's mean absolute (signed) byte value,
     * scaled so the loudest chunk is 1. Then calls listener.onComplete().
     */
    public void setRawData(byte[] data, OnSamplingListener listener) {
        // The bars are computed on the calling thread, and onComplete() runs before this method
        // returns, whereas the library samples the data in the background.
        float[] result = new float[0];
        if (data != null && data.length > 0) {
            int count = Math.min(BARS, data.length);
            result = new float[count];
            float max = 0f;
            for (int i = 0; i < count; i++) {
                int start = (int) ((long) data.length * i / count);
                int end = (int) ((long) data.length * (i + 1) / count);
                long sum = 0;
                for (int j = start; j < end; j++) {
                    sum += Math.abs(data[j]);
                }
                result[i] = end > start ? (float) sum / (end - start) : 0f;
                max = Math.max(max, result[i]);
            }
            for (int i = 0; i < count; i++) {
                result[i] = max > 0f ? result[i] / max : 0f;
            }
        }
        bars = result;
        invalidate();
        if (listener != null) {
            listener.onComplete();
        }
    }

    /** Sets the progress in percent, clamped to 0..100. */
    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bars.length == 0 || width <= 0 || height <= 0) {
            return;
        }
        float slot = (float) width / bars.length;
        float barWidth = Math.max(1f, slot * 0.6f);
        float centerY = getPaddingTop() + height / 2f;
        float playedX = getPaddingLeft() + width * progress / 100f;
        for (int i = 0; i < bars.length; i++) {
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2f;
            float half = Math.max(1f, bars[i] * height / 2f);
            Paint paint = left + barWidth / 2f <= playedX ? playedPaint : restPaint;
            canvas.drawRect(left, centerY - half, left + barWidth, centerY + half, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && progressListener != null) {
            progressListener.onStartTracking(progress);
        }
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
                && getWidth() > 0) {
            progress = clamp(event.getX() / getWidth() * 100f);
            invalidate();
            if (progressListener != null) {
                progressListener.onProgressChanged(progress, true);
            }
        }
        if (action == MotionEvent.ACTION_UP && progressListener != null) {
            progressListener.onStopTracking(progress);
        }
        return true;
    }

    private static float clamp(float value) {
        if (Float.isNaN(value)) {
            return 0f;
        }
        return Math.max(0f, Math.min(100f, value));
    }
}
