/*
 * Shrinks image files to roughly 800x600 or 600x800, corrects their rotation from EXIF data, can
 * draw a three-line text band across the bottom, and writes the result as JPEG at quality 60. Each
 * public writer follows the same path: a bounds-only decode, calculateInSampleSize against a box
 * oriented like the image, a full decode, optional rotation and drawing, compression, and then
 * clearBitmap to recycle the bitmaps. Some writers delete the source file after a successful write
 * to a different path, and two of them also empty a directory tree three levels deep. Apart from
 * the log tag there is no shared state, so the synchronized methods only serialize calls on the
 * same instance.
 */
package com.android.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Build;

import com.android.lib.storage.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * this class is used to create compress image
 */
public class BitmapUtil {

    /**
     * Log tag passed to every Logger.e call in this class.
     */
    private static final String TAG = "BitmapUtil";

    /**
     * compress image
     *
     * @param imagePath image source path
     * @param outPath   output destination path
     * @return true is  success otherwise false
     */
    public synchronized boolean createImage(File imagePath, File outPath) {
        // The flag starts true and is cleared by any exception, so the method returns true only
        // when decoding, rotation, compression and closing the stream all complete without
        // throwing.
        boolean flag = true;
        OutputStream out = null;
        Bitmap image = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // In bounds-only mode decodeFile fills outWidth and outHeight without allocating
            // pixels, so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            // The target box follows the image's shape: landscape (width greater than height) aims
            // at 800x600, while portrait or square aims at 600x800, so the long side is always
            // compared with 800.
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = calculateInSampleSize(options, 800, 600);
            } else {
                options.inSampleSize = calculateInSampleSize(options, 600, 800);
            }
            // This must be switched back, or the second decodeFile would again read only the
            // bounds and return no bitmap.
            options.inJustDecodeBounds = false;
            image = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            // The call may return a new rotated bitmap and recycle the decoded one, which is why
            // the result replaces image.
            image = rotateImageIfRequired2(image, imagePath.getAbsolutePath());
            out = new FileOutputStream(outPath);
            image.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } catch (Exception ex) {
            flag = false;
            Logger.e(TAG, "createImage:- " + ex.getMessage(), true);
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                // The source is deleted only after a successful write to a different file; when
                // both paths are the same, the output has overwritten the source, and removing it
                // would lose the result.
                if (flag && !imagePath.getAbsolutePath().equals(outPath.getAbsolutePath())) {
                    imagePath.delete();
                }
                // clearBitmap ignores null, so this also runs safely when decoding failed before
                // image was assigned.
                clearBitmap(image);
            } catch (IOException ex) {
                Logger.e(TAG, "createImage:- " + ex.getMessage(), true);
                flag = false;
            }
        }

        return flag;
    }

    /**
     * compress image
     *
     * @param context    context used to manage class utils.
     * @param imagePath  image source path
     * @param outPath    image destination path
     * @param coordinate coordinates value
     * @param dateTime   date time
     * @param address    address value
     * @return true is  success otherwise false
     */
    public boolean createWarkmarkImageFile(Context context
            , File imagePath, File outPath
            , String coordinate, String dateTime
            , String address) {
        // The flag starts false and becomes true only once the inner try has written and flushed
        // the JPEG, so any earlier failure returns false.
        boolean flag = false;
        OutputStream out = null;
        Bitmap imageBimap, watermarkBitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = calculateInSampleSize(options, 800, 600);
            } else {
                options.inSampleSize = calculateInSampleSize(options, 600, 800);
            }
            options.inJustDecodeBounds = false;
            imageBimap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            // The image is rotated before its size is read, so the band and the text are laid out
            // on the upright image.
            imageBimap = rotateImageIfRequired(context, imageBimap, imagePath);
            int w = imageBimap.getWidth();
            int h = imageBimap.getHeight();
            Paint bgPaint = new Paint();
            // This ARGB colour has an alpha of 0x44, a mostly transparent black that darkens the
            // band behind the text.
            int color = 0x44000000;
            bgPaint.setColor(color);
            // The watermark is drawn on a new bitmap of the same size and config, with the decoded
            // image painted first at the origin.
            watermarkBitmap = Bitmap.createBitmap(w, h, imageBimap.getConfig());
            Canvas canvas = new Canvas(watermarkBitmap);
            canvas.drawBitmap(imageBimap, 0, 0, null);
            Paint paint = new Paint();
            Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
            paint.setStyle(Paint.Style.FILL);
            // The text is red when coordinate contains "(" and white otherwise. The single paint
            // colours all three lines.
            if (!coordinate.contains("(")) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.RED);
            }
            paint.setTypeface(tf);
            paint.setTextAlign(Paint.Align.CENTER);
            // The base text size is 12 dp, converted for the current screen density.
            paint.setTextSize(convertToPixels(context, 12));
            paint.setAntiAlias(true);
            paint.setUnderlineText(false);

            Rect textRect = new Rect();
            // Only the address line is measured. If its width comes within 4 px of the canvas
            // width, all three lines drop to 11 dp, and coordinate and dateTime are never checked.
            paint.getTextBounds(address, 0, address.length(), textRect);

            int textPixal = textRect.width();
            if (textPixal >= (canvas.getWidth() - 4)) {
                paint.setTextSize(convertToPixels(context, 11));
            }
            // With centre alignment, x is the middle of each line, set 2 px left of the canvas
            // centre.
            int xPos = (canvas.getWidth() / 2) - 2;
            // Baselines are fixed pixel offsets from the bottom edge (80, 50 and 20 px) inside a
            // band that starts 110 px up. For h = 600, the band covers 490 to 600 and the
            // baselines are 520, 550 and 580.
            int yPos1 = (int) ((h) - 80);
            int yPos = (int) ((h) - 50);
            int yPos2 = (int) ((h) - 20);
            canvas.drawRect(0, (int) (h - 110), w, h, bgPaint);
            canvas.drawText(coordinate, xPos, yPos1, paint);
            canvas.drawText(dateTime, xPos, yPos, paint);
            canvas.drawText(address, xPos, yPos2, paint);

            try {
                if (!outPath.exists()) {
                    outPath.createNewFile();
                }
                out = new FileOutputStream(outPath);
                watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
                // The flag is set after flush, so an exception from the stream or from compress
                // leaves it false, and the source is then kept.
                flag = true;
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "FileNotFoundException:- " + e.toString(), true);
                e.printStackTrace();
            } catch (IOException e) {
                Logger.e(TAG, "IOException:- " + e.toString() + " OUT "
                        + outPath.toString() + " INT " + imagePath.toString(), true);
                e.printStackTrace();
            } catch (Exception e) {
                Logger.e(TAG, "Exception:- " + e.toString(), true);
                e.printStackTrace();
            } finally {
                if (out != null) {
                    out.close();
                }
                // The same rule as createImage applies: the source is removed only on success and
                // only when it is a different file from the output.
                if ((flag) && (!imagePath.getAbsolutePath().equals(outPath.getAbsolutePath()))) {
                    imagePath.delete();
                }
                clearBitmap(imageBimap);
                clearBitmap(watermarkBitmap);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "createWarkmarkImageFile:- " + ex.toString(), true);
            System.out.println("createWarkmarkImageFile:- " + ex.toString());
        }

        return flag;
    }

    /**
     * @param context    context used to manage class utils.
     * @param imagePath  image source patch.
     * @param outPath    image destination path
     * @param coordinate coordinate value
     * @param dateTime   date time value
     * @param parentFile parent directory whose contents are deleted.
     * @param address    address value
     * @return true if compress is success otherwise false
     */
    public boolean createWarkmarkImageFile(Context context
            , File imagePath, File outPath
            , String coordinate, String dateTime
            , File parentFile
            , String address) {
        // The steps match the overload without parentFile, but after the JPEG is written a
        // directory tree is also emptied. The flag turns true only after that cleanup finishes, so
        // a failure there keeps the source file even though the output exists.
        boolean flag = false;
        OutputStream out = null;
        Bitmap imageBimap, watermarkBitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = calculateInSampleSize(options, 800, 600);
            } else {
                options.inSampleSize = calculateInSampleSize(options, 600, 800);
            }
            options.inJustDecodeBounds = false;
            imageBimap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            imageBimap = rotateImageIfRequired(context, imageBimap, imagePath);
            int w = imageBimap.getWidth();
            int h = imageBimap.getHeight();
            Paint bgPaint = new Paint();
            int color = 0x44000000;
            bgPaint.setColor(color);
            watermarkBitmap = Bitmap.createBitmap(w, h, imageBimap.getConfig());
            Canvas canvas = new Canvas(watermarkBitmap);
            canvas.drawBitmap(imageBimap, 0, 0, null);
            Paint paint = new Paint();
            Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
            paint.setStyle(Paint.Style.FILL);
            if (!coordinate.contains("(")) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.RED);
            }
            paint.setTypeface(tf);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(convertToPixels(context, 12));
            paint.setAntiAlias(true);
            paint.setUnderlineText(false);

            Rect textRect = new Rect();
            paint.getTextBounds(address, 0, address.length(), textRect);

            int linewidth = textRect.width();
            if (linewidth >= (canvas.getWidth() - 4)) {
                paint.setTextSize(convertToPixels(context, 11));
            }
            int xPos = (canvas.getWidth() / 2) - 2;
            int yPos1 = (int) ((h) - 80);
            int yPos = (int) ((h) - 50);
            int yPos2 = (int) ((h) - 20);
            canvas.drawRect(0, (int) (h - 110), w, h, bgPaint);
            canvas.drawText(coordinate, xPos, yPos1, paint);
            canvas.drawText(dateTime, xPos, yPos, paint);
            canvas.drawText(address, xPos, yPos2, paint);

            try {
                if (!outPath.exists()) {
                    outPath.createNewFile();
                }
                out = new FileOutputStream(outPath);
                watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                out.flush();
                // The tree that is listed and deleted is the one FileManager.getDir returns, while
                // parentFile itself is only checked for existence.
                final FileManager fileManager = new FileManager();
                File imageFile = fileManager.getDir(parentFile);
                // Check Folder Exists or Not.
                if (parentFile.exists()) {

                    // This walks three levels: entries of imageFile, their entries, and the
                    // entries below those. The deepest entries are deleted first so each parent is
                    // empty when its own delete runs. A plain file at the first or second level
                    // gives null from listFiles and is deleted directly.
                    final File files[] = imageFile.listFiles();
                    int folderlength = files.length;
                    for (int i = 0; i < folderlength; i++) {
                        File image = files[i];
                        final File fields[] = image.listFiles();
                        if (fields != null) {
                            for (int j = 0; j < fields.length; j++) {
                                File field = fields[j];
                                final File images[] = field.listFiles();
                                if (images != null) {
                                    for (int img = 0; img < images.length; img++) {
                                        File productimg = images[img];
                                        if (productimg.exists()) {
                                            productimg.delete();
                                        }
                                    }// images
                                }
                                if (field.exists()) {
                                    field.delete();
                                }
                            }
                        }
                        if (image.exists()) {
                            image.delete();
                        }
                    }// folder
                    // imageFile itself is removed last, once its children are gone.
                    imageFile.delete();
                }
                flag = true;
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "FileNotFoundException:- " + e.toString(), true);
                e.printStackTrace();
            } catch (IOException e) {
                Logger.e(TAG, "IOException:- " + e.toString(), true);
                e.printStackTrace();
            } catch (Exception e) {
                Logger.e(TAG, "Exception:- " + e.toString(), true);
                e.printStackTrace();
            } finally {
                if (out != null) {
                    out.close();
                }
                if ((flag) && (!imagePath.getAbsolutePath().equals(outPath.getAbsolutePath()))) {
                    imagePath.delete();
                }
                clearBitmap(imageBimap);
                clearBitmap(watermarkBitmap);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "createWarkmarkImageFile:- " + ex.toString(), true);
        }
        return flag;
    }

    /**
     * @param context    context used to manage class utils.
     * @param imagePath  image source patch.
     * @param outPath    image destination path
     * @param coordinate coordinate value
     * @param dateTime   date time value
     * @param address    address value
     * @return true if the watermark is drawn otherwise false
     */
    public boolean createWarkmark(Context context
            , File imagePath, File outPath
            , String coordinate, String dateTime
            , String address) {
        // Unlike createWarkmarkImageFile, this skips EXIF rotation, never deletes the source, and
        // opens outPath directly. The drawing steps and layout numbers are the same.
        boolean flag = false;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = calculateInSampleSize(options, 800, 600);
            } else {
                options.inSampleSize = calculateInSampleSize(options, 600, 800);
            }
            options.inJustDecodeBounds = false;
            Bitmap imageBimap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            int w = imageBimap.getWidth();
            int h = imageBimap.getHeight();
            Paint bgPaint = new Paint();
            int color = 0x44000000;
            bgPaint.setColor(color);
            Bitmap watermarkBitmap = Bitmap.createBitmap(w, h, imageBimap.getConfig());
            Canvas canvas = new Canvas(watermarkBitmap);
            canvas.drawBitmap(imageBimap, 0, 0, null);
            Paint paint = new Paint();
            Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
            paint.setStyle(Paint.Style.FILL);
            if (!coordinate.contains("(")) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.RED);
            }
            paint.setTypeface(tf);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(convertToPixels(context, 12));
            paint.setAntiAlias(true);
            paint.setUnderlineText(false);

            Rect textRect = new Rect();
            paint.getTextBounds(address, 0, address.length(), textRect);

            int linewidth = textRect.width();
            if (linewidth >= (canvas.getWidth() - 4)) {
                paint.setTextSize(convertToPixels(context, 11));
            }
            int xPos = (canvas.getWidth() / 2) - 2;
            int yPos1 = (int) ((h) - 80);
            int yPos = (int) ((h) - 50);
            int yPos2 = (int) ((h) - 20);
            canvas.drawRect(0, (int) (h - 110), w, h, bgPaint);
            canvas.drawText(coordinate, xPos, yPos1, paint);
            canvas.drawText(dateTime, xPos, yPos, paint);
            canvas.drawText(address, xPos, yPos2, paint);
            FileOutputStream out = new FileOutputStream(outPath);
            watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.close();
            // The flag is set only after the stream closes, and the two bitmaps are recycled
            // afterwards on this success path.
            flag = true;
            clearBitmap(imageBimap);
            clearBitmap(watermarkBitmap);
        } catch (Exception ex) {
            Logger.e(TAG, "createWarkmarkImageFile:- " + ex.toString(), true);
        }
        return flag;
    }

    /**
     * Convert DP to real pixel value
     *
     * @param nDP int value to convert.
     * @return int DP to pixel values.
     */
    public int convertToPixels(Context context, int nDP) {
        // density is the screen's scale factor relative to a 160 dpi baseline.
        final float conversionScale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For 12 dp
        // at density 2.625: 31.5 + 0.5 = 32. At density 2.0: 24.5 truncates to 24.
        return (int) ((nDP * conversionScale) + 0.5f);
    }

    /**
     * calculate Sample size
     *
     * @param options   instance of bitmap options
     * @param reqWidth  int width value
     * @param reqHeight int height value
     * @return int width or height value
     */
    public synchronized int calculateInSampleSize(BitmapFactory.Options options
            , int reqWidth, int reqHeight) {
        // The result stays 1 (full size) when both sides already fit inside the requested box, or
        // if reading the options throws.
        int inSampleSize = 1;
        try {
            final int height = options.outHeight;
            final int width = options.outWidth;
            // Each axis ratio is rounded, and the smaller is kept so that neither side shrinks
            // well below its target. A 4000x3000 image against 800x600 gives 5 and 5, so 5, which
            // the decoder lowers to the power of two 4, giving 1000x750. A 3000x1000 image gives
            // min(4, 2) = 2.
            if (height > reqHeight || width > reqWidth) {
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        } catch (Exception ex) {
            Logger.e(TAG, "calculateInSampleSize:- " + ex.getMessage(), true);
        }
        return inSampleSize;
    }// end of calculateInSampleSize method

    /**
     * compress image
     *
     * @param imagePath  image source path.
     * @param outPath    image destination path
     * @param accountDir parent directory whose contents are deleted
     * @return true if compress is success otherwise false.
     */
    public synchronized boolean createImage(File imagePath, File outPath
            , File accountDir) {
        // This is the same pipeline as the two-argument createImage without EXIF rotation,
        // followed by removing the accountDir tree.
        boolean flag = true;
        OutputStream out = null;
        Bitmap image = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = calculateInSampleSize(options, 800, 600);
            } else {
                options.inSampleSize = calculateInSampleSize(options, 600, 800);
            }
            options.inJustDecodeBounds = false;
            image = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);
            out = new FileOutputStream(outPath);
            image.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } catch (Exception ex) {
            flag = false;
            Logger.e(TAG, "createImage:- " + ex.getMessage(), true);
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (flag && !imagePath.getAbsolutePath().equals(outPath.getAbsolutePath())) {
                    imagePath.delete();
                }
                clearBitmap(image);
                // This cleanup sits in the finally block, so the directory tree is removed whether
                // or not compression succeeded.
                final FileManager fileManager = new FileManager();
                File imageFile = fileManager.getDir(accountDir);
                // Check Folder Exists or Not.
                if (accountDir.exists()) {

                    // The same three-level, deepest-first deletion is used as in the parentFile
                    // overload of createWarkmarkImageFile.
                    final File files[] = imageFile.listFiles();
                    int folderlength = files.length;
                    for (int i = 0; i < folderlength; i++) {
                        File image1 = files[i];
                        final File fields[] = image1.listFiles();
                        if (fields != null) {
                            for (int j = 0; j < fields.length; j++) {
                                File field = fields[j];
                                final File images[] = field.listFiles();
                                if (images != null) {
                                    for (int img = 0; img < images.length; img++) {
                                        File productimg = images[img];
                                        if (productimg.exists()) {
                                            productimg.delete();
                                        }
                                    }// images
                                }
                                if (field.exists()) {
                                    field.delete();
                                }
                            }
                        }
                        if (image1.exists()) {
                            image1.delete();
                        }
                    }// folder
                    // Here accountDir is deleted at the end, while the listing above walked the
                    // directory returned by getDir.
                    accountDir.delete();
                }
            } catch (IOException ex) {
                // Only the IOException from flush or close is caught here. It clears the flag
                // after the source may already have been deleted.
                Logger.e(TAG, "createImage:- " + ex.getMessage(), true);
                flag = false;
            }
        }

        return flag;
    }

    /**
     * clear bitmap values
     *
     * @param bitmap Bitmap value to clear.
     */
    public synchronized void clearBitmap(Bitmap bitmap) {
        // After recycle the bitmap's pixel memory is released, so it must not be drawn or
        // compressed again. System.gc() is only a request for a collection. A null argument does
        // nothing.
        try {
            if (bitmap != null) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "clearBitmap:- " + ex.getMessage(), true);
        }
    }// end of clearBitmap method

    /*
      * Find the image and Get Correect orientation
      */
    private static  Bitmap rotateImageIfRequired(Context context,
                                                      Bitmap img,
                                                      File imagePath) throws IOException {
        // On API levels above 23 the EXIF data is read through a stream, because the
        // ExifInterface(InputStream) constructor is available from API 24; older levels read it by
        // path.
        ExifInterface ei;
        if (Build.VERSION.SDK_INT > 23) {
            InputStream input = new FileInputStream(imagePath.getAbsolutePath());
            ei = new ExifInterface(input);
        } else {
            ei = new ExifInterface(imagePath.getAbsolutePath());
        }
        // ORIENTATION_NORMAL is the fallback when the file carries no orientation tag, so such
        // images are returned unchanged.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // Only the 90, 180 and 270 degree values rotate the bitmap. Mirrored or transposed
        // orientation values fall to default and the bitmap is returned as decoded.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                img = rotateImage(img, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                img = rotateImage(img, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                img = rotateImage(img, 270);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;
        }
        return img;
    }

    private static  Bitmap rotateImage(Bitmap img, int degree) {
        // postRotate turns about the origin. createBitmap with a matrix computes the output
        // bounds, so a 90 or 270 degree turn swaps width and height: 1000x750 becomes 750x1000.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true for filter smooths the resampled pixels.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The input is recycled here, so callers must keep only the returned bitmap, as the
        // reassigning callers do.
        img.recycle();
        return rotatedImg;
    }

    /**
     * compress image
     *
     * @param context context value
     * @param path    imagePath image source path
     * @param outPath output destination path,
     * @return true is  success otherwise false
     */
    public synchronized boolean compressSelfieImage(Context context, String path
            , File outPath) {
        // This is the same decode, rotate and compress flow as the two-argument createImage, but
        // the source is given as a path string and is never deleted.
        boolean flag = true;
        OutputStream out = null;
        Bitmap image = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > options.outHeight) {
                options.inSampleSize = calculateInSampleSize(options, 800, 600);
            } else {
                options.inSampleSize = calculateInSampleSize(options, 600, 800);
            }
            options.inJustDecodeBounds = false;
            image = BitmapFactory.decodeFile(path, options);
            // The rotated copy replaces image because the decoded bitmap is recycled whenever a
            // rotation happens.
            image = rotateImageIfRequired2(image, path);
            out = new FileOutputStream(outPath);
            image.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } catch (Exception ex) {
            flag = false;
            Logger.e(TAG, "compressImage:- " + ex.getMessage(), true);
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                // clearBitmap runs even after a failure, and passing null is harmless.
                clearBitmap(image);
            } catch (IOException ex) {
                Logger.e(TAG, "compressImage:- " + ex.getMessage(), true);
                flag = false;
            }
        }// try--catch-finally end
        return flag;
    }

    /**
     * This applies the same EXIF orientation logic as rotateImageIfRequired, but takes the path as
     * a string. createImage and compressSelfieImage use it, and any rotation recycles the bitmap
     * passed in.
     */
    public  static Bitmap rotateImageIfRequired2(Bitmap img, String path) throws IOException {
        ExifInterface ei;
        if (Build.VERSION.SDK_INT > 23) {
            InputStream input = new FileInputStream(path);
            ei = new ExifInterface(input);
        } else {
            ei = new ExifInterface(path);
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                img = rotateImage(img, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                img = rotateImage(img, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                img = rotateImage(img, 270);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;
        }
        return img;
    }
}
