package cn.galvizo.net.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A request whose reply is a picture; getBitmap() gives it decoded.
 */
public class ImageRequest extends Request {

	@Override
	protected Object parse(byte[] data, String contentType) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** The decoded picture, or null when the request failed. */
	public final Bitmap getBitmap() {
		return (Bitmap) getResult();
	}
}
