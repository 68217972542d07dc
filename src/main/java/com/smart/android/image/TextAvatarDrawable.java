/*
 * Draws a filled circle with up to two characters of a name in white on top. The colour comes from
 * an 11-entry palette. A seed of -1 hashes the name to pick the entry; any other seed picks the
 * entry at seed modulo the palette size. Radius and font size are fixed at construction; a
 * negative value means they are worked out in draw() from the current bounds. One Paint is reused
 * for both shapes, and the alpha and colour filter set on the drawable are applied to the circle
 * and the text alike.
 */
package com.smart.android.image;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 根据文本字符生成带背景颜色的drawable头像
 */
public class TextAvatarDrawable extends Drawable {
    private static final float TEXT_SCALE = 0.8f;//大小比例
    private static final int NO_VALUE = -1;


    //通过测量文本底部微调垂直位置的偏移量
    private static final float TEXT_BASELINE_OFFSET = 0.108308606f;

    /**
     * Eleven entries, so valid indices are 0 to 10.
     */
    private static final String[] COLORS = {"#6071A5", "#588AAB", "#F07362", "#52AAE8", "#B2897A", "#F5B465"
            , "#28C196", "#EEC314", "#C386DE", "#85CCBC", "#98AEEE"};

    /**
     * One Paint draws both the circle and the text; draw() switches its colour between the two.
     */
    private Paint paint = new Paint();//使用同一个
    private final String text;
    private final int color;
    private final float radius; //为负则为min{w,h}/2
    private final int fontSize; //为负则为半径的80%

    /**
     * @param seed 为-1时，使用name计算颜色，否则使用{@link #COLORS}对应角标项目
     * @param name 名称，取末尾两个字符显示
     */
    private TextAvatarDrawable(long seed, String name) {
        this(seed, name, NO_VALUE, NO_VALUE);
    }


    private TextAvatarDrawable(long seed, String name, float r, int fontSize) {
        this.text = initials(name);
        this.color = pickColor(seed, name);
        this.radius = r;
        this.fontSize = fontSize;
        paint.setAntiAlias(true);
    }

    /**
     * 选取颜色
     *
     * @param seed 根据种子选取颜色
     * @param name 根据名字选取颜色
     * @return 颜色
     */
    @ColorInt
    private static int pickColor(long seed, String name) {
        if (seed == -1) {
            return colorFromText(name);
        }
        // Example: seed 25 gives 25 % 11 = 3, which is "#52AAE8". A seed below -1 would give a
        // negative index and throw ArrayIndexOutOfBoundsException.
        final int value = (int) (seed % COLORS.length);
        return Color.parseColor(COLORS[value]);
    }

    @ColorInt
    private static int colorFromText(String text) {
        // A null or empty name leaves color at 0, so index 0 ("#6071A5") is used.
        int color = 0;
        if (!TextUtils.isEmpty(text)) {
            char[] chars = text.toCharArray();
            for (char ch : chars) {
                // Same polynomial as String.hashCode, wrapping on overflow. Example: "AB" gives
                // 65*31+66 = 2081, and 2081 % 11 = 2, so "#F07362" is picked.
                color = color * 31 + ch;
            }
        }
        // 哈希值溢出时可能为负数
        int index = color % COLORS.length;
        if (index < 0) {
            index += COLORS.length;
        }
        color = Color.parseColor(COLORS[index]);
        return color;
    }

    private String initials(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        if (input.length() <= 2) {
            return input;
        }
        // Keeps the last two chars: "Zhang San" becomes "an".
        return input.substring(input.length() - 2);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // setColor also resets alpha to the colour's own alpha, so the alpha set by setAlpha is
        // saved here and reapplied after each setColor.
        final int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        final Rect bounds = getBounds();
        final int w = bounds.width();
        final int h = bounds.height();
        float realRadius = Math.min(w, h) / 2f;
        // Integer halving: a width of 101 gives cx 50.
        final float cx = w >> 1;
        final float cy = h >> 1;
        // An explicit radius only changes the circle. The default text size and the baseline
        // offset still use realRadius.
        canvas.drawCircle(cx, cy, radius < 0 ? realRadius : radius, paint);
        // Example: bounds of 100x80 give realRadius 40 and a default text size of 0.8 * 40 = 32.
        float textSize = fontSize < 0 ? TEXT_SCALE * realRadius : fontSize;
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        float textWidth = paint.measureText(text);
        float textHeight = paint.descent() - paint.ascent();
        final float x = cx - textWidth / 2f;
        // Moves the baseline down half the text height from the centre, then back up by realRadius
        // * 0.1083. For a radius of 40 that is about 4.3 px.
        final float y = cy + textHeight / 2 - realRadius * TEXT_BASELINE_OFFSET;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * @param seed 颜色种子，为-1时根据name计算颜色
     * @param name 显示的名称
     */
    public static Drawable create(long seed, String name) {
        return new TextAvatarDrawable(seed, name);
    }

    /**
     * @param seed     颜色种子，为-1时根据name计算颜色
     * @param name     显示的名称
     * @param radius   负数默认取短边的一半
     * @param fontSize 负数默认取半径的80%
     */
    public static Drawable createWithSize(long seed, String name, float radius, int fontSize) {
        return new TextAvatarDrawable(seed, name, radius, fontSize);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored on the Paint, where draw() reads it back on every frame.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }



}
