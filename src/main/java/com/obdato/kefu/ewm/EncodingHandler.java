/*
 * Turns a string into a square QR code Bitmap with ZXing's QRCodeWriter, painting each module as
 * an opaque black or white pixel.
 */
package com.obdato.kefu.ewm;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码生成: 把文本编码为边长 size 像素的黑白二维码图片
 */
public class EncodingHandler {

	public static Bitmap createQRCode(String str, int size) throws WriterException {
		// Asks for size by size, but the matrix's own width and height are read back and used
		// below instead of size.
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major order: pixel (x, y) goes to index y*width+x, so (3, 2) in a 100-wide
				// image is index 203.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
