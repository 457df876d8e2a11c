/*
 * Pixelates a bitmap in place. It splits the image into 20-pixel square blocks starting at the
 * top-left corner, averages each channel within a block, and fills the block with that colour.
 * Blocks at the right and bottom edges are cut to fit the image.
 */
package jp.co.elvirel.happymailapp.processor;

import android.graphics.Bitmap;
import android.graphics.Color;

//モザイク画像処理クラス
public class MosaicProcessor extends BaseImageProcessorImpl {

    //モザイクのサイズ
    private static final int BLOCK_SIZE = 20;

    @Override
    public void run(Bitmap in) {
        int width = in.getWidth();
        int height = in.getHeight();

        // This is ceiling division: a width of 45 gives 2 full blocks plus 1 partial block, so 3
        // columns.
        int column = width / BLOCK_SIZE;
        int row = height / BLOCK_SIZE;
        if ((width % BLOCK_SIZE) > 0)
            column += 1;
        if ((height % BLOCK_SIZE) > 0)
            row += 1;

        // モザイク処理は対象画像の左上端からブロック単位で行う
        for(int x = 0; x < column; x++) {
            for(int y = 0; y < row; y++) {
                mosaic(in, x * BLOCK_SIZE, y * BLOCK_SIZE);
            }
        }
    }

    private void mosaic(Bitmap in, int startX, int startY) {
        int width = BLOCK_SIZE;
        int height = BLOCK_SIZE;

        // Edge blocks shrink to fit: startX 40 on a width of 45 gives a width of 5. The >= test
        // also covers an exact fit, which leaves the width at 20.
        if((startX + BLOCK_SIZE) >= in.getWidth())
            width = in.getWidth() - startX;
        if((startY + BLOCK_SIZE) >= in.getHeight())
            height = in.getHeight() - startY;

        // 画像の１ブロックから平均の色を取得
        int average = getColorAvgInRange(in, startX, startY, width, height);

        // 平均の色でモザイクを生成
        for(int x = 0; x < width; x++) {
            for(int y = 0; y < height; y++) {
                in.setPixel(startX + x, startY + y, average);
            }
        }
    }

    private int getColorAvgInRange(Bitmap in, int startX, int startY, int width, int height) {
        int color = 0;

        // The sums are ints; a full block is 400 pixels of at most 255 each, far below overflow.
        int red_sum = 0;
        int green_sum = 0;
        int blue_sum = 0;
        int alpha_sum = 0;

        for(int x = 0; x < width; x++) {
            for(int y = 0; y < height; y++) {
                color = in.getPixel( startX + x, startY + y );
                alpha_sum += Color.alpha(color);
                red_sum += Color.red(color);
                green_sum += Color.green(color);
                blue_sum += Color.blue(color);
            }
        }

        // pixels is never zero, because run only starts blocks inside the image and a zero-size
        // image gives no blocks.
        int pixels = width * height;
        // Integer division truncates, so an average of 127.9 becomes 127.
        int alpha = alpha_sum / pixels;
        int red = red_sum / pixels;
        int green = green_sum / pixels;
        int blue = blue_sum / pixels;
        color = Color.argb(alpha, red, green, blue);

        return color;
    }
}
