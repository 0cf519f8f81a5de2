/* Stand-in for the fast-scroll library, which is not served: a RecyclerView that, while it
 * scrolls, draws the section text of its first visible row in a bubble at its right edge. */
package com.l4digital.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FastScroller extends RecyclerView {
    public interface SectionIndexer {
        CharSequence getSectionText(int position);
    }

    private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence bubbleText;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bubble.setColor(Color.DKGRAY);
        text.setColor(Color.WHITE);
        text.setTextSize(24 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** The text in the bubble, or null while the list is not moving. */
    public CharSequence getBubbleText() {
        return bubbleText;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int first = getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
        // A layout pass reports (0, 0): only a real move shows the bubble.
        bubbleText = dy != 0 && first != NO_POSITION && getAdapter() instanceof SectionIndexer
                ? ((SectionIndexer) getAdapter()).getSectionText(first) : null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            bubbleText = null;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (bubbleText == null)
            return;
        float radius = text.getTextSize();
        float x = getWidth() - 2 * radius, y = 2 * radius;
        canvas.drawCircle(x, y, radius, bubble);
        canvas.drawText(bubbleText.toString(), x, y - (text.ascent() + text.descent()) / 2, text);
    }
}
