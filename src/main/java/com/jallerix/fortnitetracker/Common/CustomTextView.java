/*
 * Text view that applies the shared CoreApplication.font in every constructor, so instances built
 * from layouts or from code get the same typeface. onDraw only defers to the superclass.
 */
package com.jallerix.fortnitetracker.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.jallerix.CoreApplication;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(final Context context) {
        super(context);
        // The font is read only at construction, so reassigning the shared field later does not
        // restyle views that already exist.
        setTypeface(CoreApplication.font);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CoreApplication.font);
    }

    public CustomTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(CoreApplication.font);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
