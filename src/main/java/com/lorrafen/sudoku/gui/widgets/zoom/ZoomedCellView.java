/*
 * Card view that draws a cell's note digits in a small grid. setData supplies the notes, the grid
 * size and a new Paint. onMeasure then uses that Paint to work out the inner content size, the
 * baseline offset of the notes and the text size. onDraw places each noted number in its slot
 * inside the padding. Nothing is drawn before setData, and onMeasure computes sizes only after it,
 * so setData should come before layout.
 */
package com.lorrafen.sudoku.gui.widgets.zoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.lorrafen.sudoku.R;
import com.lorrafen.sudoku.gui.widgets.NumberFormatter;

import app.season.GridSize;
import app.season.NoteSet;

public class ZoomedCellView extends CardView {
	/**
	 * Digit height is this share of the inner height, so a 200 px content height gives 50 px text.
	 */
	public static final float TEXT_SIZE_FACTOR = 0.25f;
	public static final float ZOOM_FACTOR = 2.08f;
	private GridSize boardType;
	private int cellHeight;
	private NoteSet cellNote;
	private int cellWidth;
	private float noteTop;
	private Paint paint;
	private int textColorNote;

	public ZoomedCellView(@NonNull Context context) {
		this(context, null);
	}

	public ZoomedCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, R.attr.zoomCellStyle);
	}

	public ZoomedCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	private void init(AttributeSet attrs, int defStyleAttr) {
		setShadow(true);
		setRadius(getResources().getDimension(R.dimen.zoomed_view_corner_radius));

		applyStyle(attrs, defStyleAttr);
	}

	public void applyStyle(AttributeSet attrs, int defStyleAttr) {
		// Values come from the zoomCellStyle attribute or the Widget_Sudoku_ZoomCell style, and
		// any colour still missing falls back to black text on a white card.
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomedCellView, defStyleAttr, R.style.Widget_Sudoku_ZoomCell);

		textColorNote = ta.getColor(R.styleable.ZoomedCellView_zcTextColor, Color.BLACK);

		int bgColor = ta.getColor(R.styleable.ZoomedCellView_zcBgColor, Color.WHITE);
		setCardBackgroundColor(bgColor);

		ta.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (paint != null && boardType != null && cellNote != null) {
			paint.setColor(textColorNote);

			// With a grid of size 9 and 3 sectors each way, there are 3 slots per row and 3 rows.
			// The horizontal step is the inner width divided by 3, and the vertical step is the
			// inner height divided by 3.
			int gridSize = boardType.getSize();
			int cellsPerSectionH = gridSize / boardType.getCountSectorsH();
			int cellsPerSectionV = gridSize / boardType.getCountSectorsV();
			float cellSectionHeight = (float) cellWidth / cellsPerSectionH;
			float cellSectionWidth = (float) cellHeight / cellsPerSectionV;
			int paddingTop = getPaddingTop();
			int paddingLeft = getPaddingLeft();

			// Numbers are 1-based. Number n goes to slot (n-1) % cellsPerSectionH and row (n-1) /
			// cellsPerSectionH. For example, with 3 slots and 30 px steps, 5 lands at x = left +
			// 45 (centre of the slot, since text is centre-aligned) and y = top + 30 + noteTop.
			for (Integer num : cellNote.getNumbers()) {
				int numberId = num - 1;
				float x = paddingLeft + cellSectionHeight * (numberId % cellsPerSectionH) + cellSectionHeight / 2;
				float y = paddingTop + cellSectionWidth * (numberId / cellsPerSectionH) + noteTop;

				canvas.drawText(NumberFormatter.format(num), x, y, paint);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets the measured size, and the spec sizes are then read again for the
		// inner content area.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (boardType != null && paint != null) {
			cellWidth = width - getPaddingLeft() - getPaddingRight();
			cellHeight = height - getPaddingTop() - getPaddingBottom();

			int noteLinesCount = boardType.getSize() / boardType.getCountSectorsV();
			// Half a note row's height, minus the midpoint of ascent (negative) and descent, puts
			// the text baseline so that the digits sit centred vertically in the first row.
			noteTop = (float) cellHeight / (2 * noteLinesCount) - (paint.descent() + paint.ascent()) / 2;

			paint.setTextSize(cellHeight * TEXT_SIZE_FACTOR);
		}
	}

	public void setData(NoteSet cellNote, GridSize boardType) {
		this.boardType = boardType;
		this.cellNote = cellNote;
		// A fresh Paint carries no text size from an earlier onMeasure, so a later measure pass is
		// what sets it.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_regular));
	}

	public void setShadow(boolean show) {
		setCardElevation(show ? getResources().getDimension(R.dimen.zoomed_view_elevation) : 0);
	}
}
