/*
 * Measures and places children in rows, left to right, starting a new row when the next child
 * would pass the content width. onMeasure and onLayout run the same wrap rule, so a row break
 * found while measuring falls at the same child when laying out. GONE children take no space, and
 * a fixed gap separates children within a row and rows from each other.
 */
package com.jalvania.exam.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits the
 * width (the hot-word tags of the search screen), with a small gap between tags and lines.
 */
public class MyWrapView extends ViewGroup {

	private final int gap;

	public MyWrapView(Context context) {
		this(context, null);
	}

	public MyWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels; on a screen of density 2 the gap is 16 px.
		gap = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED width means no wrap limit. Otherwise padding is taken off, so wrapping
		// happens within the content area.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is capped at one row's width (AT_MOST) and given free height, so an
			// over-long tag is squeezed to the row instead of running past it.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
					maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > 0 test keeps a row's first child on it even if it is wider than maxWidth, so
			// no empty row appears. Example with maxWidth 300, gap 16 and widths 120, 120, 120: x
			// becomes 136, then 272, and 272 + 120 > 300 wraps the third.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + gap;
				lineHeight = 0;
			}
			x += w + gap;
			// Subtracting gap removes the gap added after the last child, so usedWidth is the
			// right edge of the widest row.
			usedWidth = Math.max(usedWidth, x - gap);
			lineHeight = Math.max(lineHeight, h);
		}
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: usedWidth + getPaddingLeft() + getPaddingRight();
		// y is the top of the last row; adding its lineHeight gives the bottom, and resolveSize
		// fits this to the parent's height spec.
		int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The same wrap rule as onMeasure, using the final width and the sizes measured there.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + gap;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y,
					getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + gap;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
