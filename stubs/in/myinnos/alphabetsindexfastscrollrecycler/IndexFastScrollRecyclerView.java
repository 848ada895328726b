// Stand-in for a fast-scroll RecyclerView library (not served by any registry here): draws an index
// bar down the right edge from the adapter's SectionIndexer sections and, when the bar is touched,
// scrolls to the touched section.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's view, this stub paints only the section labels, with no index bar
 * background behind them and no enlarged preview of the touched letter.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.DKGRAY;
    private int highlightColor = Color.BLUE;
    private int touchedSection = -1;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexBarTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setIndexBarHighLateTextColor(int color) {
        highlightColor = color;
        invalidate();
    }

    private Object[] sections() {
        Adapter adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            return sections != null ? sections : new Object[0];
        }
        return new Object[0];
    }

    private float barWidth() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        float slot = getHeight() / (float) sections.length;
        float x = getWidth() - barWidth() / 2;
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(i == touchedSection ? highlightColor : textColor);
            canvas.drawText(String.valueOf(sections[i]), x, slot * i + (slot + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return e.getX() >= getWidth() - barWidth() && sections().length > 0 || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Object[] sections = sections();
        if (touchedSection < 0 && (e.getX() < getWidth() - barWidth() || sections.length == 0)) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int section = Math.max(0, Math.min(sections.length - 1, (int) (e.getY() * sections.length / getHeight())));
                // Filler slots hold no letter and no position.
                if (!"".equals(String.valueOf(sections[section]))) {
                    touchedSection = section;
                    int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
                    if (getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        scrollToPosition(position);
                    }
                    invalidate();
                }
                return true;
            default:
                touchedSection = -1;
                invalidate();
                return true;
        }
    }
}
