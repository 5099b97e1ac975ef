/*
 * Holds the drawing data for one word: its bounding rectangle, where its text starts, the paints
 * for text and background, a rotation angle and the word itself.
 */
package com.belnebex.researchhelper.ResearchTree;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Every field starts at zero or null and changes only through its setter; nothing here derives the
 * text origin from the rectangle.
 */
public class RectInfo {
    private int TextOriginX;
    private int TextOriginY;
    private Rect Rect;
    private Paint TextPaint;
    private Paint BackgroundPaint;
    private int angle;
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getTextOriginX() {
        return TextOriginX;
    }

    public void setTextOriginX(int textOriginX) {
        TextOriginX = textOriginX;
    }

    public int getTextOriginY() {
        return TextOriginY;
    }

    public void setTextOriginY(int textOriginY) {
        TextOriginY = textOriginY;
    }


    public Rect getRect() {
        return Rect;
    }

    public void setRect(Rect rect) {
        Rect = rect;
    }

    public Paint getTextPaint() {
        return TextPaint;
    }

    public void setTextPaint(Paint textPaint) {
        TextPaint = textPaint;
    }

    public Paint getBackgroundPaint() {
        return BackgroundPaint;
    }

    public void setBackgroundPaint(Paint backgroundPaint) {
        BackgroundPaint = backgroundPaint;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
