package com.evlavik.freediamond.calc.Utils.LuckeyView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.evlavik.freediamond.calc.Utils.LuckeyView.model.LuckeyViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie wheel with one equal slice per item, drawn clockwise from 12 o'clock. The pointer is at
 * the top; a spin turns the whole view (its rotation) so the chosen slice stops centred under it.
 */
public class LuckyWheelView extends View {
    /**
     * Called when a spin ends. index is 1-based: slice k (0-based, in setData order) under the
     * pointer is reported as k + 1, as SpinAndWinActivity reads arrName[index - 1].
     */
    public interface OnWheelItemSelectedListener {
        void onItemSelected(int index);
    }

    private final List<LuckeyViewItem> items = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int rounds = 5;
    private OnWheelItemSelectedListener listener;
    private ObjectAnimator animator;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setData(List<LuckeyViewItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        invalidate();
    }

    public void setRound(int rounds) {
        this.rounds = Math.max(0, rounds);
    }

    public void setLuckyRoundItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startRotation(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        cancelSpin();
        // Turning the view clockwise by R puts slice i's centre at the top when
        // R = -(i + 0.5) * sweep (mod 360); go forward to that, plus the full rounds.
        float start = normalize(getRotation());
        float delta = normalize(-(index + 0.5f) * 360f / items.size() - start);
        float end = start + rounds * 360f + delta;
        animator = ObjectAnimator.ofFloat(this, View.ROTATION, start, end);
        animator.setDuration(3600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int count = items.size();
                if (listener != null && count > 0) {
                    // Under the pointer is the unrotated wheel's angle -rotation from the top.
                    int slice = (int) (normalize(-getRotation()) * count / 360f);
                    listener.onItemSelected(Math.min(slice, count - 1) + 1);
                }
            }
        });
        animator.start();
    }

    // Drops the listener first, so a cancelled spin reports nothing.
    private void cancelSpin() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    private static float normalize(float degrees) {
        float d = degrees % 360f;
        return d < 0 ? d + 360f : d;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSpin();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (count == 0 || radius <= 0) {
            return;
        }
        // Centred on the view centre, which is also the default pivot of setRotation.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float sweep = 360f / count;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(radius / 7f);
        float textY = cy - radius * 0.7f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (int i = 0; i < count; i++) {
            LuckeyViewItem item = items.get(i);
            slicePaint.setColor(item.color);
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, slicePaint);
            int r = Color.red(item.color), g = Color.green(item.color), b = Color.blue(item.color);
            boolean light = 0.299f * r + 0.587f * g + 0.114f * b > 160f;
            textPaint.setColor(light ? Color.BLACK : Color.WHITE);
            canvas.save();
            canvas.rotate((i + 0.5f) * sweep, cx, cy);
            canvas.drawText(item.text == null ? "" : item.text, cx, textY, textPaint);
            canvas.restore();
        }
    }
}
