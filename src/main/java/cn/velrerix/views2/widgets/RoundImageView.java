/*
 * Draws the view's image as a circle inscribed in the view. The image is scaled so its shorter
 * side spans the diameter and is centred, like a centre crop. onDraw turns the drawable into a
 * bitmap with getBitmap, then paints the circle with a shader whose matrix does the scaling and
 * centring. ImageView's own drawing and scale type are not used.
 */
package cn.velrerix.views2.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片居中裁剪后画在控件内切的圆里
 */
public class RoundImageView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw; setScale in onDraw resets it, so earlier translations do not pile up.
	 */
	private Matrix matrix = new Matrix();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// With a zero side, a drawable without an intrinsic size would need a bitmap 0 pixels wide
		// or high, which createBitmap refuses.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable, width, height);
		float size = Math.min(width, height);
		// 短边缩放到直径，居中
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(width / 2f, height / 2f, size / 2, paint);
	}

	/**
	 * A bitmap drawable gives its bitmap; any other drawable is drawn into a new bitmap of its own
	 * size, or of the view's size when it has none.
	 */
	private Bitmap getBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable that reports no size, such as a plain colour, takes the view's size instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
