package com.mivonia.veterinary.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The zoom rules of the resource image view: fit, double-tap zoom and back, pan kept inside the edges. */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    private long time = SystemClock.uptimeMillis();

    @Test
    public void doubleTapZoomsAboutTheTapPanStopsAtTheEdgeAndASecondDoubleTapFitsAgain() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 400, 400);
        // Fitted and centred: twice the size, 100 px from the top.
        assertMatrix(view, 2f, 0f, 100f);

        doubleTap(view, 100, 200);
        // 2.5 times more about (100, 200): the picture is 1000 x 500 with (100, 200) kept in place.
        assertMatrix(view, 5f, -150f, -50f);

        drag(view, 100, 200, 700, 200);
        // Dragged 600 px right, the left edge would come in 450 px: it stops at the view's edge.
        assertMatrix(view, 5f, 0f, -50f);

        doubleTap(view, 100, 200);
        assertMatrix(view, 2f, 0f, 100f);
    }

    private static void assertMatrix(TouchImageView view, float scale, float x, float y) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(scale, values[Matrix.MSCALE_X], 0.01f);
        assertEquals(scale, values[Matrix.MSCALE_Y], 0.01f);
        assertEquals(x, values[Matrix.MTRANS_X], 0.5f);
        assertEquals(y, values[Matrix.MTRANS_Y], 0.5f);
    }

    private void doubleTap(TouchImageView view, float x, float y) {
        long down = time;
        send(view, down, MotionEvent.ACTION_DOWN, x, y);
        send(view, down, MotionEvent.ACTION_UP, x, y);
        time += 100;
        send(view, time, MotionEvent.ACTION_DOWN, x, y);
        send(view, time, MotionEvent.ACTION_UP, x, y);
        time += 1000;
    }

    private void drag(TouchImageView view, float fromX, float fromY, float toX, float toY) {
        long down = time;
        send(view, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 4; step++) {
            time += 20;
            send(view, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4);
        }
        send(view, down, MotionEvent.ACTION_UP, toX, toY);
        time += 1000;
    }

    private void send(TouchImageView view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
