/*
 * Turns the activity's research tree into boxes and lines and lets the user move over them.
 * placeNodes runs in the constructor and on each size change: it counts leaves bottom up, hands
 * out angle shares top down, sizes the boxes, works out one radius per depth, and writes each
 * node's RectInfo and the overall bounds. onDraw only reads those RectInfo objects under the
 * current pan and zoom.
 */
package com.belnebex.researchhelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.belnebex.researchhelper.ResearchTree.RectInfo;
import com.belnebex.researchhelper.ResearchTree.WordNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Draws the activity's research as a mind map: the topic in the middle, every other word in a box
 * on a ring around it, inside the angle its parent got, joined to its parent by a line. Drag pans,
 * pinch zooms, and a tap on a box opens the overlay for that word. Pan and zoom live in the
 * activity's mPosXSave, mPosYSave and mScaleFactorSave, so a new view keeps them.
 */
public class VisualizeView extends View {

    /**
     * Zoom is clamped to this range; a pinch that would take 4 to 6 stops at 5.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 5f;

    /**
     * The context has to be a ResearchActivity, or the cast in the constructor throws; the view
     * reads the tree, topic, saved pan and zoom and the overlay callback from it.
     */
    private final ResearchActivity activity;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The nodes drawn, parents before their children.
    private final ArrayList<WordNode> nodes = new ArrayList<>();

    /**
     * Pan offset in screen pixels: a map point p is drawn at p times mScaleFactor plus this
     * offset.
     */
    private float mPosX;
    private float mPosY;
    private float mScaleFactor;

    /**
     * Bounds of all placed boxes in map units, before pan and zoom; all four stay 0 when nothing
     * is placed.
     */
    private int smallestX;
    private int biggestX;
    private int smallestY;
    private int biggestY;

    public VisualizeView(Context context) {
        super(context);
        activity = (ResearchActivity) context;
        mPosX = activity.mPosXSave;
        mPosY = activity.mPosYSave;
        mScaleFactor = activity.mScaleFactorSave;

        linePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        linePaint.setStrokeWidth(getPx(2));

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // New zoom, clamped; with mScaleFactor 1 and a step factor of 4/3 it becomes 1.33.
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScaleFactor * detector.getScaleFactor()));
                // Zooms around the fingers: the map point under the focus stays there.
                mPosX = detector.getFocusX() - (detector.getFocusX() - mPosX) * scale / mScaleFactor;
                mPosY = detector.getFocusY() - (detector.getFocusY() - mPosY) * scale / mScaleFactor;
                // Set only after both offsets, which divide by the old factor.
                mScaleFactor = scale;
                saveViewState();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch runs, so two fingers only zoom; distanceX is the
                // last position minus the new one, hence the subtraction.
                if (!scaleDetector.isInProgress()) {
                    mPosX -= distanceX;
                    mPosY -= distanceY;
                    saveViewState();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Undoes the translate and scale of onDraw to get map units; for example, a tap at
                // 300 with pan 100 and zoom 2 hits map x 100.
                WordNode node = findNodeAt((e.getX() - mPosX) / mScaleFactor, (e.getY() - mPosY) / mScaleFactor);
                if (node != null) {
                    // A tap beside every box leaves currentWordNode and the overlay untouched.
                    activity.currentWordNode = node;
                    activity.showViewOnTop.showViewOnTop(ResearchActivity.Overlay.SMALL_OVERLAY, null, node);
                }
                return true;
            }
        });

        // Before layout getWidth and getHeight are 0, so this first pass centres the map on the
        // origin until onSizeChanged places it again.
        placeNodes();
    }

    public float getPosX() {
        return mPosX;
    }

    public float getPosY() {
        return mPosY;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public int getSmallestX() {
        return smallestX;
    }

    public int getBiggestX() {
        return biggestX;
    }

    public int getSmallestY() {
        return smallestY;
    }

    public int getBiggestY() {
        return biggestY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeNodes();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the whole canvas, so an exported map has a white ground too.
        canvas.drawColor(Color.WHITE);
        canvas.save();
        canvas.translate(mPosX, mPosY);
        // Translate then scale, so a map point p lands at p * scale + pos, the mapping that
        // findNodeAt inverts.
        canvas.scale(mScaleFactor, mScaleFactor);
        for (WordNode node : nodes) {
            WordNode parent = node.getParent() == null ? null : activity.ResearchTree.getWordNodes().get(node.getParent());
            // The topic has no parent, and a parent that was not placed gets no line.
            if (parent != null && nodes.contains(parent)) {
                Rect from = node.getRectInfo().getRect();
                Rect to = parent.getRectInfo().getRect();
                canvas.drawLine(from.exactCenterX(), from.exactCenterY(), to.exactCenterX(), to.exactCenterY(), linePaint);
            }
        }
        for (WordNode node : nodes) {
            RectInfo info = node.getRectInfo();
            canvas.drawRect(info.getRect(), info.getBackgroundPaint());
            canvas.drawText(info.getWord(), info.getTextOriginX(), info.getTextOriginY(), info.getTextPaint());
        }
        canvas.restore();
    }

    /**
     * Copies pan and zoom to the activity, where the next VisualizeView picks them up, and asks
     * for a redraw.
     */
    private void saveViewState() {
        activity.mPosXSave = mPosX;
        activity.mPosYSave = mPosY;
        activity.mScaleFactorSave = mScaleFactor;
        invalidate();
    }

    private WordNode findNodeAt(float x, float y) {
        // The last drawn box lies on top.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nodes.get(i).getRectInfo().getRect().contains((int) x, (int) y)) {
                return nodes.get(i);
            }
        }
        return null;
    }

    /**
     * Places the tree around the middle of the view. Each node gets a share of its parent's angle
     * that grows with the number of leaves beneath it, and sits in the middle of that share on the
     * ring of its depth. Each ring lies far enough out that boxes on neighbouring rings and
     * neighbouring boxes on one ring keep clear of each other.
     */
    private void placeNodes() {
        // Cleared first, so the early return below leaves an empty map with zero bounds.
        nodes.clear();
        smallestX = biggestX = smallestY = biggestY = 0;
        String topic = activity.researchTopic;
        if (topic == null || activity.ResearchTree == null || !activity.ResearchTree.getWordNodes().containsKey(topic)) {
            return;
        }
        // Only nodes the iterator yields from the topic are placed, and the first of them is
        // treated as the root below.
        Iterator<WordNode> iterator = activity.ResearchTree.iterator(topic);
        while (iterator.hasNext()) {
            nodes.add(iterator.next());
        }

        // Padding lies between the text and the box edge; the gap lies between boxes on
        // neighbouring rings or on one ring.
        float padding = getPx(8);
        float gap = getPx(16);
        // Per node: leaf count, depth, angle share as {start, width} in radians, and half box
        // size; per ring, indexed by depth: widest box diagonal, narrowest share and node count.
        HashMap<WordNode, Integer> leaves = new HashMap<>();
        HashMap<WordNode, Integer> depths = new HashMap<>();
        HashMap<WordNode, double[]> sectors = new HashMap<>();
        HashMap<WordNode, float[]> halfSizes = new HashMap<>();
        ArrayList<Float> ringDiagonals = new ArrayList<>();
        ArrayList<Double> ringSmallestSectors = new ArrayList<>();
        ArrayList<Integer> ringCounts = new ArrayList<>();

        // Children come after their parent, so the reverse order counts leaves bottom up.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            int count = 0;
            for (String child : nodes.get(i).getChildrenIdentifier()) {
                count += leaves.get(activity.ResearchTree.getWordNodes().get(child));
            }
            // A node without children counts as one leaf; cat with milk, and with food over dry
            // and wet, gets 1 + 2 = 3.
            leaves.put(nodes.get(i), Math.max(count, 1));
        }

        depths.put(nodes.get(0), 0);
        sectors.put(nodes.get(0), new double[]{0, 2 * Math.PI});
        for (WordNode node : nodes) {
            int depth = depths.get(node);
            double[] sector = sectors.get(node);
            double start = sector[0];
            for (String childId : node.getChildrenIdentifier()) {
                WordNode child = activity.ResearchTree.getWordNodes().get(childId);
                // Shares follow leaf counts: in the example above, food gets 2/3 of 2π and milk
                // the remaining 1/3, laid side by side from the parent's start.
                double width = sector[1] * leaves.get(child) / leaves.get(node);
                sectors.put(child, new double[]{start, width});
                depths.put(child, depth + 1);
                start += width;
            }

            boolean isRoot = node == nodes.get(0);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            textPaint.setColor(isRoot ? ContextCompat.getColor(getContext(), R.color.colorWhite) : 0xFF212121);
            Paint backgroundPaint = new Paint();
            backgroundPaint.setColor(isRoot ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : 0xFFE8EAF6);
            RectInfo info = new RectInfo();
            info.setWord(node.getWord());
            info.setTextPaint(textPaint);
            info.setBackgroundPaint(backgroundPaint);
            node.setRectInfo(info);

            // Half the box, text and padding, on each axis.
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float[] halfSize = {textPaint.measureText(node.getWord()) / 2 + padding, (metrics.descent - metrics.ascent) / 2 + padding};
            halfSizes.put(node, halfSize);
            // The full diagonal bounds the box in any direction: half sizes 50 and 20 give about
            // 107.7.
            float diagonal = 2 * (float) Math.hypot(halfSize[0], halfSize[1]);

            // Parents come before children, so a depth is at most one past the rings seen so far
            // and one add is enough.
            if (ringCounts.size() <= depth) {
                ringCounts.add(0);
                ringDiagonals.add(0f);
                ringSmallestSectors.add(2 * Math.PI);
            }
            ringCounts.set(depth, ringCounts.get(depth) + 1);
            ringDiagonals.set(depth, Math.max(ringDiagonals.get(depth), diagonal));
            ringSmallestSectors.set(depth, Math.min(ringSmallestSectors.get(depth), sector[1]));
        }

        // radii[0] stays 0, which puts the root in the middle.
        float[] radii = new float[ringCounts.size()];
        for (int depth = 1; depth < radii.length; depth++) {
            // Rings sit half of both rings' widest diagonals plus the gap apart; diagonals 100 and
            // 80 with gap 16 add 106.
            radii[depth] = radii[depth - 1] + (ringDiagonals.get(depth - 1) + ringDiagonals.get(depth)) / 2 + gap;
            if (ringCounts.get(depth) > 1) {
                // Two boxes on one ring have centres at least the narrowest share apart, and the
                // chord between them, 2r·sin(θ/2), must reach diagonal plus gap; θ is capped at π,
                // where the sine peaks. With θ = π/2, diagonal 80 and gap 16, r is at least about
                // 67.9.
                double sin = Math.sin(Math.min(ringSmallestSectors.get(depth), Math.PI) / 2);
                radii[depth] = Math.max(radii[depth], (float) ((ringDiagonals.get(depth) + gap) / (2 * sin)));
            }
        }

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        smallestX = smallestY = Integer.MAX_VALUE;
        biggestX = biggestY = Integer.MIN_VALUE;
        for (WordNode node : nodes) {
            double[] sector = sectors.get(node);
            // Middle of the node's share, in radians; because y grows downwards, larger angles
            // turn clockwise on screen.
            double angle = sector[0] + sector[1] / 2;
            float radius = radii[depths.get(node)];
            float x = centerX + radius * (float) Math.cos(angle);
            float y = centerY + radius * (float) Math.sin(angle);

            float[] halfSize = halfSizes.get(node);
            RectInfo info = node.getRectInfo();
            Paint.FontMetrics metrics = info.getTextPaint().getFontMetrics();
            info.setRect(new Rect((int) (x - halfSize[0]), (int) (y - halfSize[1]), (int) (x + halfSize[0]), (int) (y + halfSize[1])));
            info.setTextOriginX((int) (x - halfSize[0] + padding));
            // Baseline that centres the text on y: ascent is negative, so ascent -40 and descent
            // 10 give y + 15.
            info.setTextOriginY((int) (y - (metrics.ascent + metrics.descent) / 2));
            info.setAngle((int) Math.toDegrees(angle));

            smallestX = Math.min(smallestX, info.getRect().left);
            biggestX = Math.max(biggestX, info.getRect().right);
            smallestY = Math.min(smallestY, info.getRect().top);
            biggestY = Math.max(biggestY, info.getRect().bottom);
        }
    }

    private float getPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
