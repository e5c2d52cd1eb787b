/*
 * Bitmap helpers that turn a picked image into a round bubble picture and store it.
 * getFinalBubbleForSave reads the image's EXIF rotation, decodes it through the content resolver,
 * turns it upright, then passes it through getResizedBitmap and getCropCircle.
 * getFinalBubbleToFloat lays a coloured bubble drawable over a bitmap via overlay, and saveBitmap
 * writes a result as PNG into app-private storage. Several helpers recycle the bitmaps they are
 * given, so callers must use only the returned bitmap afterwards.
 */
package next.wt.bubble.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Next_Utils {

    /**
     * Returns null for null input, and the same unrecycled object when the size already matches.
     * Otherwise the input is recycled after a successful scale, while a failed scale returns null
     * and leaves the input as it was.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        } else {
            int width = bm.getWidth();
            int height = bm.getHeight();
            if (width == newWidth && height == newHeight) {
                return bm;
            }
            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
                bm.recycle();
            } catch (Exception e) {
                scaledBitmap = null;
            }
            return scaledBitmap;
        }
    }

    /**
     * Fills the whole target with a translucent gray ellipse, then clips to a circle of radius
     * min(width, height)/2 and stretches the source into the target rectangle. For 200x100, the
     * circle sits at (100,50) with radius 50 while the ellipse spans all 200x100. The source is
     * recycled.
     */
    public static Bitmap getCropCircle(Bitmap bitmap, int circleWidth, int circleHeight) {

        Bitmap bitmap2 = Bitmap.createBitmap(circleWidth, circleHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        Path path = new Path();
        path.addCircle(((float) circleWidth) / 2.0f, ((float) circleHeight) / 2.0f,
                Math.min(((float) circleWidth), ((float) circleHeight)) / 2.0f, Path.Direction.CW);

        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // The same paint is reused for the bitmap draw, so alpha 150 of 255 also makes the picture
        // partly see-through.
        paint.setAlpha(150);

        canvas.drawOval(new RectF(0, 0, circleWidth, circleHeight), paint);

        canvas.clipPath(path);
        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, circleWidth, circleHeight), paint);
        bitmap.recycle();
        return bitmap2;
    }


    public static Bitmap getFinalBubbleForSave(final String filePathString, Context context){
        Bitmap bmp = null;
        int angleToRotate = 0;
        // EXIF is read from the URI's path as a plain file, while the pixels are read through the
        // content resolver. The rotation is therefore found only when that path names a readable
        // file; otherwise the IOException leaves the angle at 0.
        Uri imageUri = Uri.parse(filePathString);

        try {
            ExifInterface ei = new ExifInterface(imageUri.getPath());
            int orientation = ei.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: angleToRotate = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: angleToRotate = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: angleToRotate = 270; break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStream is = null;
        try {
            is = context.getApplicationContext().getContentResolver().openInputStream(imageUri);
            // decodeStream returns null for undecodable data and createBitmap then throws, so bmp
            // stays null and null is returned.
            bmp = Bitmap.createBitmap(BitmapFactory.decodeStream(is));

            if(angleToRotate != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(angleToRotate);
                // A 90 or 270 degree turn swaps the sides (400x300 becomes 300x400) before the
                // resize forces the fixed cropped size.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }

            if(bmp != null){
                bmp = getResizedBitmap(bmp,Next_Constants.croppedWidth,Next_Constants.croppedHeight);
                bmp = getCropCircle(bmp,Next_Constants.croppedWidth,Next_Constants.croppedHeight);
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(is != null){
                    is.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return bmp;
    }


    /**
     * The result takes bmp1's size and config, and bmp2 is drawn unscaled at the top-left, so any
     * part past bmp1's bounds is cut off. Both inputs are recycled.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        bmp1.recycle();
        bmp2.recycle();
        return bmOverlay;
    }


    public static Bitmap getFinalBubbleToFloat(Context context, Bitmap bitmap, String selectedBubble, String bubbleSize){

        // Colour names match case-insensitively; any other name returns the bitmap unchanged and
        // unrecycled.
        if(selectedBubble.equalsIgnoreCase("white")){
            bitmap = Next_Utils.overlay(bitmap,BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.white_bubble));
        }else if(selectedBubble.equalsIgnoreCase("blue")){
            bitmap = Next_Utils.overlay(bitmap,BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.blue_bubble));
        } else if(selectedBubble.equalsIgnoreCase("green")){
            bitmap = Next_Utils.overlay(bitmap,BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.green_bubble));
        } else if(selectedBubble.equalsIgnoreCase("pink")){
            bitmap = Next_Utils.overlay(bitmap,BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.pink_bubble));
        } else if(selectedBubble.equalsIgnoreCase("purple")){
            bitmap = Next_Utils.overlay(bitmap,BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.purple_bubble));
        } else if(selectedBubble.equalsIgnoreCase("yellow")){
            bitmap = Next_Utils.overlay(bitmap,BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.yellow_bubble));
        } else if(selectedBubble.equalsIgnoreCase("mixcolor")){
            bitmap = Next_Utils.overlay(bitmap,BitmapFactory.decodeResource(context.getApplicationContext().getResources(), R.drawable.miscellaneous_bubble));
        }

        return bitmap;
    }


    /**
     * The old path is deleted first, even if the new write then fails. The new file name is
     * bitmapName followed directly by the current time in milliseconds, with no extension.
     */
    public static String saveBitmap(Bitmap bitmap, String bitmapName, Context context,String deleteIfExist){

        if(deleteIfExist != null){
            try {
                File fdelete = new File(deleteIfExist);
                if (fdelete.exists()) {
                    fdelete.delete();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        File file = new File(context.getApplicationContext().getFilesDir(), bitmapName + System.currentTimeMillis());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }


}
