package com.lorrafen.sudoku.gui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

import com.lorrafen.sudoku.R;

import app.ui2.ViewIds;

/**
 * Data binding calls setImageResource for app:srcCompat, the same attribute loadAttributes reads
 * from XML.
 */
@BindingMethods(
        @BindingMethod(
                type = TextImageButton.class,
                attribute = "app:srcCompat",
                method = "setImageResource"
        )
)
public class TextImageButton extends RelativeLayout {
	/**
	 * Merged into the drawable state only while this view is activated.
	 */
	public static final int[] ACTIVATED_STATE = {android.R.attr.state_activated};

	public ImageView imageView;
	public TextView textView;

	public int paddingLeft;
	public int paddingRight;
	public int paddingTop;
	public int paddingBottom;

	public ImagePosition imagePosition;

	public TextImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Order matters: loadAttributes writes into the child views, so createViews runs first.
	 * applyLayout switches on imagePosition, which only loadAttributes sets, so it runs last.
	 */
	public TextImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		createViews();
		loadAttributes(attrs, defStyleAttr);
		applyLayout();
	}

	/**
	 * mergeDrawableStates needs a free slot in the array, which the +1 provides.
	 */
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Reserve one extra slot for the activated state
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (isActivated()) {
			mergeDrawableStates(drawableState, ACTIVATED_STATE);
		}
		return drawableState;
	}

	@Override
	public boolean performClick() {
		// Flips the activated state before click listeners run, so they see the new state.
		setActivated(!isActivated());

		return super.performClick();
	}

	/**
	 * Set bottom padding of image.
	 * <p/>
	 * Default is <b>0px</b>.
	 *
	 * @param paddingBottom Value in PX.
	 */

	@SuppressWarnings("unused")
	public void setImagePaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
		updatePadding();
	}

	/**
	 * Set left padding of image.
	 * <p/>
	 * Default is <b>0px</b>.
	 *
	 * @param paddingLeft Value in PX.
	 */
	@SuppressWarnings("unused")
	public void setImagePaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
		updatePadding();
	}

	/**
	 * Set right padding of image.
	 * <p/>
	 * Default is <b>0px</b>.
	 *
	 * @param paddingRight Value in PX.
	 */
	@SuppressWarnings("unused")
	public void setImagePaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
		updatePadding();
	}

	/**
	 * Set top padding of image.
	 * <p/>
	 * Default is <b>0px</b>.
	 *
	 * @param paddingTop Value in PX.
	 */
	@SuppressWarnings("unused")
	public void setImagePaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
		updatePadding();
	}

	/**
	 * Set image resource.
	 *
	 * @param resId Id of resource.
	 */
	@SuppressWarnings("unused")
	public void setImageResource(@DrawableRes int resId) {
		// Zero means no resource. A zero id or a null drawable leaves the current image unchanged.
		if (resId != 0) {
			Drawable drawable = AppCompatResources.getDrawable(imageView.getContext(), resId);
			if (drawable != null) {
				setImageResource(drawable);
			}
		}
	}

	/**
	 * Set text in view.
	 *
	 * @param resId The resource identifier of the string resource to be displayed.
	 */
	public void setText(@StringRes int resId) {
		textView.setText(resId);
	}

	/**
	 * The font is set again after the appearance, so any typeface from the style does not replace
	 * it.
	 */
	@SuppressWarnings("deprecation")
	public void setTextAppearance(int resId) {
		textView.setTextAppearance(textView.getContext(), resId);
		textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_regular));
	}

	/**
	 * Set text color.
	 *
	 * @param color Color value.
	 */
	public void setTextColor(@ColorInt int color) {
		textView.setTextColor(color);
	}

	/**
	 * Adds both children to this layout, so call it only once. imagePosition must be set first.
	 */
	public void applyLayout() {
		switch (imagePosition) {
			case TOP:
				layoutVertical(imageView, textView);
				break;
			case BOTTOM:
				layoutVertical(textView, imageView);
				break;
			case LEFT:
				layoutHorizontal(imageView, textView);
				break;
			case RIGHT:
				layoutHorizontal(textView, imageView);
				break;
		}
	}

	/**
	 * Each child gets a generated id so RIGHT_OF and BELOW rules in the layout methods can refer
	 * to it.
	 */
	public void createViews() {
		imageView = new AppCompatImageView(getContext());
		imageView.setId(app.ui2.ViewIds.generateId());
		textView = new AppCompatTextView(getContext());
		textView.setId(app.ui2.ViewIds.generateId());
		textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_regular));
	}

	/**
	 * views must hold at least one view. The first is centred vertically, and each next one sits
	 * right of the one before.
	 */
	public void layoutHorizontal(View... views) {
		LayoutParams viewParams;

		viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(views[0], viewParams);

		for (int i = 1; i < views.length; i++) {
			viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			viewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			viewParams.addRule(RIGHT_OF, views[i - 1].getId());
			addView(views[i], viewParams);
		}
	}

	/**
	 * views must hold at least one view. The first is centred horizontally, and each next one sits
	 * below the one before.
	 */
	public void layoutVertical(View... views) {
		LayoutParams viewParams;

		viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewParams.addRule(CENTER_HORIZONTAL);
		addView(views[0], viewParams);

		for (int i = 1; i < views.length; i++) {
			viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			viewParams.addRule(CENTER_HORIZONTAL);
			viewParams.addRule(BELOW, views[i - 1].getId());
			addView(views[i], viewParams);
		}
	}

	/**
	 * The text appearance is applied first, so an explicit text color or text size set afterwards
	 * overrides it.
	 */
	@SuppressWarnings("deprecation")
	public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
		TypedArray typedArray;

		typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextImageButton, defStyleAttr, 0);

		try {
			setTextAppearance(typedArray.getResourceId(R.styleable.TextImageButton_textAppearanceImageButton, -1));
			setImageResource(typedArray.getResourceId(R.styleable.TextImageButton_srcCompat, 0));
			setColorTint(typedArray.getColor(R.styleable.TextImageButton_android_tint, 0));
			setText(typedArray.getString(R.styleable.TextImageButton_android_text));
			// Null when the attribute is absent, which keeps the color from the text appearance.
			ColorStateList textColor = typedArray.getColorStateList(R.styleable.TextImageButton_android_textColor);
			if (textColor != null) {
				setTextColor(textColor);
			}

			// Already converted to pixels, hence COMPLEX_UNIT_PX. Zero means absent and keeps the
			// appearance size.
			int textSizePx = typedArray.getDimensionPixelSize(R.styleable.TextImageButton_android_textSize, 0);
			if (textSizePx != 0) {
				setTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			}
			setImagePaddingLeft(typedArray.getDimensionPixelSize(R.styleable.TextImageButton_imagePaddingLeft, 0));
			setImagePaddingRight(typedArray.getDimensionPixelSize(R.styleable.TextImageButton_imagePaddingRight, 0));
			setImagePaddingTop(typedArray.getDimensionPixelSize(R.styleable.TextImageButton_imagePaddingTop, 0));
			setImagePaddingBottom(typedArray.getDimensionPixelSize(R.styleable.TextImageButton_imagePaddingBottom, 0));
			// The XML integer is used as an enum ordinal. The default 0 gives TOP, and a value of
			// 4 or more throws.
			setImagePosition(TextImageButton.ImagePosition.values()[typedArray.getInt(R.styleable.TextImageButton_imagePosition, 0)]);
		} finally {
			// Clean-up.
			typedArray.recycle();
		}
	}

	public int getImagePaddingBottom() {
		return paddingBottom;
	}

	@SuppressWarnings("unused")
	public int getImagePaddingLeft() {
		return imageView.getPaddingLeft();
	}

	@SuppressWarnings("unused")
	public int getImagePaddingRight() {
		return paddingRight;
	}

	@SuppressWarnings("unused")
	public int getImagePaddingTop() {
		return paddingTop;
	}

	@SuppressWarnings("unused")
	public ImagePosition getImagePosition() {
		return imagePosition;
	}

	@SuppressWarnings("unused")
	public CharSequence getText() {
		return textView.getText();
	}

	@SuppressWarnings("unused")
	public ColorStateList getTextColors() {
		return textView.getTextColors();
	}

	@SuppressWarnings("unused")
	public float getTextSize() {
		return textView.getTextSize();
	}

	/**
	 * Sets the image tint color.
	 *
	 * @param color color value
	 */
	public void setColorTint(int color) {
		imageView.setColorFilter(color);
	}

	/**
	 * Set image position.
	 * <p/>
	 * Default is <b>top</b>.
	 *
	 * @param imagePosition Position of the image relative to the text.
	 */
	public void setImagePosition(ImagePosition imagePosition) {
		this.imagePosition = imagePosition;
	}

	/**
	 * Set image resource.
	 *
	 * @param drawable Drawable to set.
	 */
	public void setImageResource(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	/**
	 * Set text in view.
	 *
	 * @param text Text to set.
	 */
	public void setText(CharSequence text) {
		textView.setText(text);
	}

	/**
	 * Set text color.
	 *
	 * @param colors Color state list.
	 */
	@SuppressWarnings("unused")
	public void setTextColor(ColorStateList colors) {
		textView.setTextColor(colors);
	}

	/**
	 * Set the default text size to a given unit and value.
	 * <p/>
	 * See {@link TypedValue} for the possible dimension units.
	 *
	 * @param unit  The desired dimension unit.
	 * @param value The desired size in the given units.
	 */
	@SuppressWarnings("unused")
	public void setTextSizeInUnit(int unit, float value) {
		textView.setTextSize(unit, value);
	}

	/**
	 * Set the default text size to the given value, interpreted as "scaled pixel" units.
	 *
	 * @param size Size of text.
	 */
	@SuppressWarnings("unused")
	public void setTextSize(float size) {
		textView.setTextSize(size);
	}

	/**
	 * The padding goes on the image view, not on this layout.
	 */
	public final void updatePadding() {
		imageView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@SuppressWarnings("unused")
	public enum ImagePosition {
		TOP, BOTTOM, LEFT, RIGHT
	}

	/**
	 * Accessibility services get this class name instead of RelativeLayout's.
	 */
	@Override
	public CharSequence getAccessibilityClassName() {
		return TextImageButton.class.getName();
	}
}
