/*
 * Blurs a bitmap with the RenderScript intrinsic blur at radius 25, after either shrinking it to
 * 40 percent or resizing it to a given size. Both methods scale, copy to an output bitmap, blur
 * from an input allocation to an output allocation, copy back, recycle the source and destroy the
 * RenderScript context. The caller's bitmap must not be drawn after it has been recycled.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBitmap {
    //模糊处理需要系统版本至少是 4.2 [API 17]

    //图片缩放比例(为了加速处理过程)
    private static final float BITMAP_SCALE = 0.4f;

    //模糊程度
    private static final float BLUR_RADIUS = 25f;

    public static Bitmap blur(Context context, Bitmap bitmap) {
        //计算图片缩小后的长宽
        int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
        // For a 1000x600 source this gives 400x240, so the blur runs on fewer pixels and the fixed
        // radius covers more of the picture.
        int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);

        //将缩小后的图片做为预渲染的图片
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        //创建一张渲染后的输出图片
        Bitmap blurBitmap = Bitmap.createBitmap(scaledBitmap);

        //创建RenderScript
        RenderScript rs = RenderScript.create(context);

        //创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //由于RenderScript并没有使用VM来分配内存，所以需要使用Allocation类来创建和分配内存空间
        Allocation input = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation output = Allocation.createFromBitmap(rs, blurBitmap);

        //设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(BLUR_RADIUS);
        //设置blurScript对象的输入内存
        blurScript.setInput(input);
        //将输出数据保存到输出内存中
        blurScript.forEach(output);

        //将输出内存的数据复制到输出图片
        output.copyTo(blurBitmap);

        //释放资源
        bitmap.recycle();
        // The caller's bitmap has already been recycled on every call here, whatever the output
        // is.
        rs.destroy();

        return blurBitmap;
    }

    public static Bitmap blur(Context context, Bitmap bitmap, int width, int height) {
        //将缩放后的图片做为预渲染的图片
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        //创建一张渲染后的输出图片
        Bitmap blurBitmap = Bitmap.createBitmap(scaledBitmap);

        //创建RenderScript
        RenderScript rs = RenderScript.create(context);

        //创建一个模糊效果的RenderScript的工具对象
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //由于RenderScript并没有使用VM来分配内存，所以需要使用Allocation类来创建和分配内存空间
        Allocation input = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation output = Allocation.createFromBitmap(rs, blurBitmap);

        //设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(BLUR_RADIUS);
        //设置blurScript对象的输入内存
        blurScript.setInput(input);
        //将输出数据保存到输出内存中
        blurScript.forEach(output);

        //将输出内存的数据复制到输出图片
        output.copyTo(blurBitmap);

        //释放资源
        if (blurBitmap != bitmap) {
            // Here the source is recycled only when the output is a different object.
            bitmap.recycle();
        }
        rs.destroy();

        return blurBitmap;
    }
}
