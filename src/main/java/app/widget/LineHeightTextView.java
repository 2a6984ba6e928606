package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.attrs.AttrIds;
import app.theme.ThemeUtils;

/**
 * A {@link TextView} that supports line height attributes.
 */
public final class LineHeightTextView extends AppCompatTextView {

    /**
     * Resolve the first dimension pixel size from the provided {@link TypedArray}, following theme
     * attribute references.
     *
     * @param context         The {@link Context}.
     * @param typedArray      The {@link TypedArray}.
     * @param attributeIdList The attribute indices.
     * @return A value if one could be found, otherwise -1.
     */
    public static int resolveDimensionPixelSize(
            Context context, TypedArray typedArray, int... attributeIdList) {
        // Stays -1 until some attribute yields a non-negative size; the loop stops at the first
        // one, so earlier indices win.
        int dimension = -1;
        for (int attribute = 0; attribute < attributeIdList.length && dimension < 0; attribute++) {
            TypedValue value = new TypedValue();
            // A theme reference such as ?attr/foo cannot be read as a dimension directly, so it is
            // looked up again against the current theme.
            if (typedArray.getValue(attributeIdList[attribute], value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(new int[]{value.data});
                dimension = styledAttributes.getDimensionPixelSize(0, -1);
                // The temporary array from obtainStyledAttributes must be recycled on every path.
                styledAttributes.recycle();
            } else {
                // Plain dimensions are read directly; -1 means absent, so the next index is tried.
                dimension = typedArray.getDimensionPixelSize(attributeIdList[attribute], -1);
            }
        }

        // -1 when no index gave a value, or when the list is empty.
        return dimension;
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Runs after the parent has applied the text appearance, so a line height found in the style
     * wins over it.
     */
    @Override
    public final void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // boolean theme attribute that gates the text appearance line height
        if (ThemeUtils.resolveBoolean(
                context, 2130969985, true /* default */)) {

            // Indices 1 and 2 below refer to positions in AttrIds.attrIdsR, not to attribute ids.
            TypedArray attributes = context.getTheme().obtainStyledAttributes(resid, AttrIds.attrIdsR);

            int lineHeight = resolveDimensionPixelSize(getContext(), attributes,
                    1, 2);


            attributes.recycle();
            // Negative means the style set no line height, and the current one is kept.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
