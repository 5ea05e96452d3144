/*
 * Stand-in for the FloatingTextButton view of the ru.dimorinny floating-text-button library, which
 * no package registry serves. It is a plain FrameLayout holding one TextView that shows the
 * android:text of the layout (in its android:textColor); clicks come from View.setOnClickListener.
 * Without a background in the layout it gets a rounded one in the theme's accent colour.
 */
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FloatingTextButton extends FrameLayout {

    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.text};

    public FloatingTextButton(Context context) {
        this(context, null);
    }

    public FloatingTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TextView lblTitle = new TextView(context);
        lblTitle.setGravity(Gravity.CENTER);
        lblTitle.setAllCaps(true);
        lblTitle.setTextColor(Color.WHITE);

        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        ColorStateList textColor = array.getColorStateList(0);
        if (textColor != null) {
            lblTitle.setTextColor(textColor);
        }
        CharSequence text = array.getText(1);
        if (text != null) {
            lblTitle.setText(text);
        }
        array.recycle();

        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(48 * getResources().getDisplayMetrics().density);
            TypedValue accent = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
                background.setColor(accent.data);
            } else {
                background.setColor(Color.DKGRAY);
            }
            setBackground(background);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(padding * 2, padding, padding * 2, padding);
        }
        setClickable(true);

        addView(lblTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
