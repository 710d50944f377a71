/*
 * Renders a list and its items into one bitmap for sharing. The constructor looks up the list name
 * by autoId, initBitmap sizes the bitmap from the screen width and the item count, and drawItem
 * paints onto it. initBitmap must therefore run before drawItem, and getmBitmap then returns the
 * result. Each row is lineHeight tall, and baseline centres its text vertically in that row.
 */
package com.zenririo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.AppContext;

import db.CategoryDB;

import entity.CategoryItem;

import java.util.ArrayList;

/**
 * 
 * <b>描述：</b>把清单名称和清单项画到一张图片上，作为分享的图片<br>
 * 已完成的清单项画成勾选、灰色并加删除线。
 */
public class MyView {

	private Activity activity;
	private ArrayList<CategoryItem> items;
	private String categoryName;
	private Bitmap mBitmap;
	private float density;
	private int width;
	private int lineHeight;
	private int padding;

	public MyView(Activity activity, ArrayList<CategoryItem> items, int autoId) {
		this.activity = activity;
		// A null item list is treated as empty, which gives a bitmap with only the title row; a
		// list not found gives an empty title.
		this.items = items == null ? new ArrayList<CategoryItem>() : items;
		CategoryDB categoryDB = (CategoryDB) AppContext.db_2.getCategoryByAutoId(autoId);
		categoryName = categoryDB == null ? "" : categoryDB.categoryName;
	}

	/**
	 * 按清单项的个数创建图片
	 */
	public void initBitmap() {
		density = activity.getResources().getDisplayMetrics().density;
		width = activity.getResources().getDisplayMetrics().widthPixels;
		lineHeight = (int) (48 * density);
		padding = (int) (16 * density);
		// One row for the title plus one per item, with padding above and below; at density 2 with
		// 3 items that is 32*2 + 96*4 = 448 pixels.
		int height = padding * 2 + lineHeight * (items.size() + 1);
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * 画清单名称和清单项
	 */
	public void drawItem() {
		Canvas canvas = new Canvas(mBitmap);
		canvas.drawColor(Color.WHITE);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22 * density);
		paint.setFakeBoldText(true);
		paint.setColor(Color.parseColor("#1c96ec"));
		int top = padding;
		canvas.drawText(categoryName, padding, baseline(top, paint), paint);

		Paint linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#dddddd"));
		Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boxPaint.setStrokeWidth(2 * density);
		float box = 18 * density;
		paint.setTextSize(18 * density);
		paint.setFakeBoldText(false);
		for (CategoryItem item : items) {
			top += lineHeight;
			canvas.drawLine(padding, top, width - padding, top, linePaint);
			// Only the exact string "true" marks an item as done; null or any other state draws it
			// as open.
			boolean done = "true".equals(item.state);
			float boxTop = top + (lineHeight - box) / 2;
			boxPaint.setColor(done ? Color.parseColor("#999999") : Color.parseColor("#1c96ec"));
			boxPaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(padding, boxTop, padding + box, boxTop + box, boxPaint);
			if (done) {
				// 勾
				canvas.drawLine(padding + box * 0.2f, boxTop + box * 0.5f,
						padding + box * 0.45f, boxTop + box * 0.75f, boxPaint);
				canvas.drawLine(padding + box * 0.45f, boxTop + box * 0.75f,
						padding + box * 0.85f, boxTop + box * 0.25f, boxPaint);
			}
			paint.setColor(done ? Color.parseColor("#999999") : Color.parseColor("#333333"));
			paint.setStrikeThruText(done);
			canvas.drawText(item.title == null ? "" : item.title, padding + box + padding / 2,
					baseline(top, paint), paint);
		}
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	/**
	 * 文字在一行中垂直居中的基线
	 */
	private float baseline(int top, Paint paint) {
		// ascent is negative, so with lineHeight 96, ascent -40 and descent 10 the baseline sits
		// 63 below top, which leaves 23 pixels above and below the text.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return top + (lineHeight - fm.ascent - fm.descent) / 2;
	}
}
