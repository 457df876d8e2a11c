/*
 * Blurs a bitmap in place with the RenderScript intrinsic blur at a fixed radius, writing the
 * result back into the same bitmap that the base class passes to run.
 */
package jp.co.elvirel.happymailapp.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import jp.co.elvirel.happymailapp.context.HpmContext;

// ぼかし画像処理クラス
public class BlurProcessor extends BaseImageProcessorImpl {
    /**
     * ScriptIntrinsicBlur accepts radii up to 25, so this is the strongest blur it allows.
     */
    private static final int BLUR_RADIUS = 25;

    @Override
    public void run(Bitmap bitmap) {
        blur(bitmap);
    }

    // ぼかし処理を行う
    private void blur(Bitmap bitmap){
        // RenderScript.create needs a Context, which comes from HpmContext rather than from a
        // caller.
        Context context = HpmContext.getContext();

        RenderScript renderScript = null;
        Allocation inputAllocation = null;
        Allocation outputAllocation = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;

        try {
            // RenderScript
            renderScript = RenderScript.create(context, RenderScript.ContextType.NORMAL, 0);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            // input
            inputAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            // output
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

            // The blur element must match the allocations' element; U8_4 means four unsigned bytes
            // per pixel.
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(inputAllocation);
            scriptIntrinsicBlur.setRadius(BLUR_RADIUS);
            // ぼかし処理
            scriptIntrinsicBlur.forEach(outputAllocation);
            // bitmapに値を設定
            outputAllocation.copyTo(bitmap);
        } catch (RSRuntimeException e) {
            // The exception is only logged, so if a RenderScript step fails before copyTo, the
            // caller gets the bitmap back unblurred.
            e.printStackTrace();
        } finally {
            // Each object is destroyed only if it was created, so a failure partway through
            // releases just the objects that exist.
            if (renderScript != null) {
                renderScript.destroy();
            }
            if (inputAllocation != null) {
                inputAllocation.destroy();
            }
            if (outputAllocation != null) {
                outputAllocation.destroy();
            }
            if (scriptIntrinsicBlur != null) {
                scriptIntrinsicBlur.destroy();
            }
        }

    }
}
