package renmevio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.ixvotor.MyBetslipGame;

import java.util.Vector;

/**
 * Values shared by the screens: the betslip and the round crop of badges and flags.
 */
public class UIConstantValues {

	/**
	 * The games the user added to the betslip.
	 */
	public static Vector<MyBetslipGame> betslipGamesVector = new Vector<MyBetslipGame>();

	/**
	 * Returns the bitmap cropped to the circle inscribed in it; the corners are left transparent.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
				Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
