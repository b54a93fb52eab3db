/*
 * Encodes text as a QR code bitmap with ZXing and can decode one back from a bitmap. Encoding runs
 * through hints, a BitMatrix, a row-major pixel array, an ARGB bitmap and finally an optional logo
 * pass. The logo pass draws the code onto a new bitmap, covers a white square at its center and
 * scales the logo into it. On any failure the error is logged and null is returned.
 */
package org.telegram.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.telegram.messenger.FileLog;

public class QrcodeUtils {

    public static Bitmap createQRCodeBitmap(String content, Bitmap logo) {
        // Defaults are an 800x800 code, UTF-8, error-correction level H and a zero margin. H is
        // the highest QR level, so the code can still be read with its center covered by the logo.
        return createQRCodeBitmap(content, 800, 800, "utf-8", "H", "0", Color.BLACK, Color.WHITE, logo, 0.05f);
    }

    /**
     * @param content        文本内容
     * @param width          图片宽度
     * @param height         图片高度
     * @param charset        字符集
     * @param errorCorrectionLevel 容错率
     * @param margin         边框大小
     * @param foregroundColor      前景色
     * @param backgroundColor      背景色
     * @param logo           嵌入LOGO
     * @return 二维码图片
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height,
                                            String charset, String errorCorrectionLevel, String margin,
                                            int foregroundColor, int backgroundColor, Bitmap logo, float logoScale) {
        // Empty content or a negative size returns null before ZXing is called.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            // A hint is added only when its value is non-empty; otherwise ZXing's own default
            // applies.
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(charset)) {
                hints.put(EncodeHintType.CHARACTER_SET, charset);
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            /** 1.设置二维码相关配置 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major layout: with width 800, module (3, 2) lands at index 2*800+3 = 1603.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = foregroundColor;
                    } else {
                        pixels[y * width + x] = backgroundColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logo != null) {
                // With a logo, a new composite bitmap is returned instead of the plain code.
                return addLogo(bitmap, logo, logoScale);
            }

            return bitmap;
        } catch (Throwable e) {
            FileLog.e(e);
        }
        return null;
    }

    /**
     * Reads the QR code in a bitmap. Returns its text, or null when the bitmap is null or holds no
     * readable code.
     */
    public static String decodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels fills a row-major ARGB array, the form RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer turns luminance into black and white before QRCodeReader looks for a
            // code; the not-found and format errors it throws land in the catch.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            FileLog.e(e);
        }
        return null;
    }

    /**
     * 添加Logo到二维码中心
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap, float logoScale) {
        if (qrBitmap == null) {
            return null;
        } else if (logoBitmap == null) {
            return qrBitmap;
        }

        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();

        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();

        // The code bitmap itself is left unchanged; everything is drawn onto this new bitmap of
        // the same size.
        Bitmap finallyBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finallyBitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        // A fixed 120-pixel white square centered on the code: for 800x800 it spans (340, 340) to
        // (460, 460).
        Rect rect = new Rect(qrWidth / 2 - 60, qrHeight / 2 - 60, qrWidth / 2 + 60, qrHeight / 2 + 60);
        canvas.drawRect(rect, paint);
        // The logo keeps its aspect ratio and is centered in the 120x120 white box: a 200x100 logo
        // is drawn 120x60.
        float scale = 120f / Math.max(logoWidth, logoHeight);
        // Moves the origin to the top-left corner of the centered logo. For an 800x800 code and a
        // 200x100 logo the scale is 0.6, so the origin is (400-60, 400-30) = (340, 370).
        canvas.translate(qrWidth / 2 - logoWidth * scale / 2, qrHeight / 2 - logoHeight * scale / 2);
        // The whole logo is scaled into a destination rectangle at the new origin; the int casts
        // truncate fractional sizes.
        canvas.drawBitmap(logoBitmap, new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()),
                new Rect(0, 0, (int) (logoWidth * scale), (int) (logoHeight * scale)), null);
        return finallyBitmap;
    }
}
