/*
 * Collects static helpers used across the app: lenient string-to-number parsing, price and amount
 * formatting, image URL rewriting, size math based on the screen size held in JalvadorApplication,
 * clipboard access, media-store and permission calls, and time formatting. Most helpers stand
 * alone, but some chains matter. formatPrice parses through str2Double and formats through
 * getDecimal, and getPriceValue and eran_moneyWithRemark build on those. Every qiniuUrlProcess
 * overload funnels into the four-argument form, which first strips any query with
 * replaceImageViewUrl. Shared state is read only: JalvadorApplication's static width, height and
 * instance, and flags from the PreferenceUtil singleton. viewUrl is the only instance method.
 */
package com.cyneren.wfx.comm;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.StringUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.module.message.im.SealAppContext;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Used as the fallback numerator in getPictureSize when a product comes out zero, and as the
     * square bound in the one-argument qiniuUrlProcess.
     */
    public static final int DEFAULT_IMAGE_SIZE = 150;


    public static long getMediaPlayTime(Context context, String url) {
        // MediaPlayer.create prepares the player synchronously and returns null when the source
        // cannot be opened, which is mapped to 0.
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(url));
        if (player == null) {
            return 0L;
        }
        try {
            return player.getDuration();
        } finally {
            player.release();
        }
    }

    /**
     * Clamps the height to the screen height kept in JalvadorApplication.
     */
    public static int getTargetHeight(int height) {
        int target;
        // Only an upper bound is applied; values at or below the screen height, including
        // negatives, pass through unchanged.
        if (height > JalvadorApplication.mHeight) {
            target = JalvadorApplication.mHeight;
        } else {
            target = height;
        }
        return target;
    }

    /**
     * Clamps the width to the screen width kept in JalvadorApplication.
     */
    public static int getTargetWidth(int width) {
        int target;
        if (width > JalvadorApplication.mWidth) {
            target = JalvadorApplication.mWidth;
        } else {
            target = width;
        }
        return target;
    }

    public static long MillToSeconds(long millToSeconds) {
        // Integer division truncates, e.g. 1999 ms gives 1.
        return millToSeconds / 1000;
    }

    /**
     * 获取时间（ms转换成s）
     */
    public static String getSecondsTimes(long times) {
        // Appends two single quotes as the seconds mark, e.g. 5300 ms gives "5''".
        return MillToSeconds(times) + "\'\'";
    }

    public static void registerExtendButtons(String providerId) {
        // The list is built in a fixed order, photo then camera, and handed to SealAppContext
        // under the given provider id.
        List<ChatActionModel> infoList = new ArrayList<ChatActionModel>();
        //pic
        ChatActionModel pic = new ChatActionModel();
        pic.setId("photo");
        pic.setName("图片");
        infoList.add(pic);

        ChatActionModel camera = new ChatActionModel();
        camera.setId("camera");
        camera.setName("拍摄");
        infoList.add(camera);

        SealAppContext.setInputProvider(providerId, infoList);
    }

    /**
     * 获取图片等比例压缩的size
     *
     * @param imageW      图片的宽
     * @param imageH      图片的高
     * @param hMargin     水平方向margin
     * @param vMargin     垂直方向margin
     * @param hPadding    水平方向padding
     * @param vPadding    垂直方向padding
     */
    public static Point getScreenPictureSize(int imageW, int imageH, int hMargin ,int vMargin , int hPadding, int vPadding) {
        // Same as getPictureSize, with the screen width and height taken from
        // JalvadorApplication's static fields.
        return getPictureSize(imageW ,imageH, JalvadorApplication.mWidth, JalvadorApplication.mHeight, hMargin, vMargin, hPadding, vPadding);
    }

    /**
     * Tries three cases in order: fit to the available width if the image is wider, else fit to
     * the available height if it is taller, else keep the image's own size. Products are formed
     * before dividing so integer math keeps precision. Example: image 2000x1000, screenW 1080,
     * hMargin 40, hPadding 20 gives width 1000 and height 1000*1000; since 2000 > 1000 the result
     * is x 1000, y 1000000/2000 = 500.
     */
    public static Point getPictureSize(int imageW ,int imageH, int screenW, int screenH, int hMargin ,int vMargin , int hPadding, int vPadding) {
        Point point = new Point();
        int width = screenW - hMargin - hPadding * 2;
        int height = imageH * width;

        // A zero product, from a zero imageH or width, is replaced so the division below yields
        // DEFAULT_IMAGE_SIZE / imageW instead of 0.
        if (height == 0) {
            height = DEFAULT_IMAGE_SIZE;
        }

        //1.宽图/长图情况下
        if (imageW > width) {
            point.x = width;
            point.y = height / imageW;//按照压缩后的宽度，计算等比例压缩后的高度
            return point;
        }

        //2.高图图片情况下
        int h = screenH - vMargin - vPadding * 2;
        int w = h * imageW;

        if (w == 0) {
            w = DEFAULT_IMAGE_SIZE;
        }

        if (imageH > h) {
            point.y = h;
            point.x = w / imageH;
            return point;
        }

        //3.如果图片的宽/高都比较小的情况
        point.x = imageW;
        w = point.x * imageH;
        if (w == 0) {
            w = DEFAULT_IMAGE_SIZE;
        }
        point.y = w / imageW;
        return point;

    }

    /**
     * 获取拼音
     */
    public static String getPinYin(String str) {
        // Tokens with type 2 contribute their target text and every other token its source text
        // unchanged. The joined string is lowercased, and a null or empty token list yields "".
        StringBuilder sb = new StringBuilder();
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(str);
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }

    public static boolean isApplicationBroughtToBackground(final Context context) {
        // Only the single topmost task is inspected. The result is true only when that task's top
        // activity belongs to a different package, and an empty task list yields false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void vibrate(Context context) {
        // In a vibration pattern the first value is the delay before turning on and the second the
        // on time, so this waits 100 ms and vibrates 400 ms. The repeat index -1 plays it once.
        long[] pattern = {100, 400};
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
    }

    public static String getDurationString(double seconds) {
        // The argument is treated as milliseconds: it is divided by 1000 and rounded up to whole
        // seconds, then shown as minutes:two-digit seconds. For example 125300 gives ceil(125.3) =
        // 126, i.e. "2:06". Minutes are not padded or capped, so 3661000 gives "61:01".
        int mSeconds = (int) Math.ceil(seconds / 1000);
        StringBuffer buffer = new StringBuffer();
        buffer.append(mSeconds / 60 + ":");
        mSeconds = mSeconds % 60;
        if (mSeconds < 10) {
            buffer.append("0" + mSeconds);
        } else {
            buffer.append(mSeconds);
        }
        return buffer.toString();
    }

    public static Double str2Double(String value) {
        try {
            // TextUtils.isEmpty covers both null and "", so both return 0.0. Unparseable text is
            // logged and also returns 0.0.
            if (TextUtils.isEmpty(value)) {
                return 0.0D;
            }
            return Double.parseDouble(value);
        } catch (Exception e) {
            MLog.e(TAG, e);
            return 0.0D;
        }
    }

    public static int str2Int(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            // Parsed as a double and rounded up, so "2.1" gives 3 and "-2.5" gives -2.
            // Out-of-range values saturate to the int bounds through the cast.
            return (int) Math.ceil(Double.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, e);
            return 0;
        }
    }

    public static int getInteger(String intger, int defaultValue) {
        try {
            return str2Int(intger);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long str2Long(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            // Unlike str2Int, decimal text such as "2.5" fails Long.parseLong and is logged,
            // giving 0.
            return Long.parseLong(value);
        } catch (Exception e) {
            MLog.e(TAG, e);
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        // Falls back to "" when the package lookup throws NameNotFoundException.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static int getVersionCode(Context context) {
        // Falls back to 1 when the package lookup throws NameNotFoundException.
        int verCode = 1;
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public static String getPackageName(Context context) {
        // Falls back to "" when the package lookup throws NameNotFoundException.
        String packName = "";
        try {
            packName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packName;
    }

    public static String getPriceValue(String value) {
        // Empty input gives "". Values already starting with "￥" are returned untouched. A
        // negative parsed value gives "不限", and anything else gets "￥" plus two decimals, e.g.
        // "12.5" gives "￥12.50" and "abc" parses to 0, giving "￥0.00".
        if (StringUtil.isEmpty(value)) {
            return "";
        }
        if (!value.startsWith("￥")) {
            if (str2Double(value) < 0) {
                return "不限";
            } else {
                value = "￥" + formatPrice(value);
            }
        }
        return value;
    }

    public static String formatPrice(String price) {
        // Unparseable text becomes 0 through str2Double and therefore formats as "0.00".
        return getDecimal(Utils.str2Double(price));
    }

    public static String formatPrice(Double d) {
        // A null Double goes through String.valueOf(Object) and becomes "null". str2Double fails
        // to parse that and logs it, so the result is "0.00".
        return formatPrice(String.valueOf(d));
    }


    public static String getDecimal(double minus) {
        // Zero takes a shortcut to "0.00".
        if (minus == 0) {
            return "0.00";
        }
        BigDecimal bigDecimal = new BigDecimal(minus);
        bigDecimal.setScale(2, BigDecimal.ROUND_UP);
        double decimal = bigDecimal.doubleValue();
        // The pattern "#0.00" always prints at least one integer digit and exactly two decimals,
        // using DecimalFormat's default half-even rounding and the default locale's separator. For
        // example 3.14159 gives "3.14" and -0.5 gives "-0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(decimal);
    }

    public static String getPositiveDecimal(double minus) {
        // Same formatting as getDecimal, but zero and negative values all give "0.00".
        if (minus <= 0) {
            return "0.00";
        }
        BigDecimal bigDecimal = new BigDecimal(minus);
        bigDecimal.setScale(2, BigDecimal.ROUND_UP);
        double decimal = bigDecimal.doubleValue();
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(decimal);
    }

    public static int dp2px(Context context, int dp) {
        // Scaled by the display density of the application context, then truncated by the cast,
        // e.g. 10 dp at density 3 gives 30.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext()
                .getResources().getDisplayMetrics());
        return value;
    }

    public static float dp2pxFloat(Context context, float dp) {
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext()
                .getResources().getDisplayMetrics());
        return value;
    }


    public static int getLineSizeInt(Context context) {
        // getDimensionPixelSize rounds to whole pixels and keeps a non-zero size at least one
        // pixel, whereas getLineSizeFloat returns the unrounded value.
        return (context.getResources().getDimensionPixelSize(R.dimen.lineSize));
    }

    public static float getLineSizeFloat(Context context) {
        return context.getResources().getDimension(R.dimen.lineSize);
    }


    public static int px2db(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides the argument by the density and adds 0.5 before truncating, which rounds to
        // nearest. At density 3, 46 gives 15 and 47 gives 16.
        return (int) (dp / scale + 0.5f);

    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only EditText views qualify. The result is true when the touch's y is at or above 30 px
        // over the field's top in window coordinates. With top 500, y 460 gives true and y 480
        // gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            return !(event.getY() > top - 30);
        }
        return false;
    }

    public static int px2sp(Context context, int px) {
        // applyDimension with COMPLEX_UNIT_SP multiplies the argument by the sp scale, i.e. sp to
        // px, and the cast truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                px, context.getResources().getDisplayMetrics());
    }

    public static String eran_money(String total, String eran) {
        // Both arguments go straight to Double.parseDouble, so null or non-numeric input throws a
        // NumberFormatException or NullPointerException out of this method.
        double time = Double.parseDouble(total);  //门店的额度
        double eran_time = Double.parseDouble(eran);//已使用
        String value = "不限";
        // A total of -1 or less is kept as "不限". Otherwise the remainder is formatted, e.g. "100"
        // and "30.5" give "69.50".
        if (time > -1) {
            value = getDecimal(time - eran_time);
        }
        return value;
    }

    /**
     * 计算剩余额度
     */
    public static String eran_moneyWithRemark(String total, String eran) {
        String value = eran_money(total, eran);
        // Only numeric results get the "¥ " prefix with a trailing space; "不限" is left bare.
        if (!"不限".equals(value)) {
            value = "¥ " + value;
        }
        return value;
    }

    public static String get10ThousandsStr(int amout) {
        // Amounts of 10000 and up are divided by 10000 and shown with two decimals plus "万", e.g.
        // 123456 gives "12.35万". Smaller and negative amounts print as plain integers.
        if (amout / 10000 >= 1) {
            return String.format("%.2f", amout / 10000.0f) + "万";
        }
        return String.valueOf(amout);
    }

    public static Uri parseStr2Uri(String uriStr) {
        Uri uri;
        // Null or empty input still yields a non-null Uri parsed from "".
        if (!TextUtils.isEmpty(uriStr)) {
            uri = Uri.parse(uriStr);
        } else {
            uri = Uri.parse("");
        }
        return uri;
    }


    public static String parseUri2Str(Uri uri) {
        String uriStr;
        // Inverse of parseStr2Uri: a null Uri yields "" rather than null.
        if (uri == null) {
            uriStr = "";
        } else {
            uriStr = uri.toString();
        }
        return uriStr;
    }


    public static void copyContent(Context context, String content) {
        // Does nothing unless PreferenceUtil reports getPermissionsApplied as true. Otherwise the
        // content is written as a plain-text clip with a fixed label.
        if (!PreferenceUtil.getInstance().getPermissionsApplied())
            return;
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("youliang_share_product", content);
        cmb.setPrimaryClip(clip);
    }

    /**
     * 获取剪贴板内容
     */
    public static String getClipboardData(Context contexnt) {
        // Gated on the same PreferenceUtil flag as copyContent, returning "" when it is false.
        // Only the first clip item's text is read, and null text gives "".
        if (!PreferenceUtil.getInstance().getPermissionsApplied())
            return "";
        String clipStr = "";
        ClipboardManager clipboardManager = (ClipboardManager) contexnt.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            CharSequence tempStr = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            clipStr = tempStr == null ? "" : String.valueOf(tempStr);
        }
        return clipStr;
    }


    public static String qiniuUrlProcess(String url, int imgSize) {
        // Square bound of imgSize on both sides with mode 1.
        return qiniuUrlProcess(url, imgSize, imgSize, 1);
    }


    public static String replaceImageViewUrl(String url) {
        // Drops everything from the first '?', so the processing parameters appended later do not
        // stack on an existing query, e.g. "a.jpg?v=1" gives "a.jpg".
        String replaceUrl=url;
        //去掉已有的参数
        int start = url.indexOf("?");
        if(start > -1){
            replaceUrl= url.substring(0,start);
        }
        return replaceUrl;
    }

    /**
     * @param url
     * @param sizeLimit  图片大小限制，单位k,传0则不限制大小
     * @param size       缩略图高度,传0则不缩放
     */
    public static String qiniuBlurUrl(String url, int sizeLimit, int size) {
        // Segments are appended in a fixed order after the stripped URL. For example "a.jpg?v=1"
        // with 100 and 300 gives "a.jpg?imageMogr2/blur/20x5/size-limit/100k!/thumbnail/x300", and
        // zero arguments omit their segment.
        if (TextUtils.isEmpty(url)) return "";

        url = Utils.replaceImageViewUrl(url);
        StringBuilder sb = new StringBuilder(url);
        sb.append("?imageMogr2/blur/20x5");

        if (sizeLimit != 0) {
            sb.append("/" + "size-limit" + "/" + sizeLimit + "k!");
        }

        if (size != 0) {
            sb.append("/" + "thumbnail" + "/" + "x" + size);
        }

        return sb.toString();
    }


    /**
     * @param url  图片地址
     * @param mode 构图方式  0～5,其他值按2处理
     */
    public static String qiniuUrlProcess(String url, int width, int height, int mode) {
        // Empty input gives "". URLs containing "shop_miniapp_card" are returned as they are,
        // query included. A mode outside 0 to 5 becomes 2, and zero sides are omitted. For example
        // ("a.jpg?x", 500, 400, 1) gives "a.jpg?imageView2/1/w/500/h/400".
        if (TextUtils.isEmpty(url))
            return "";

        //shop_miniapp_card图片不做处理
        if(url.indexOf("shop_miniapp_card")>-1){
            return url;
        }

        url = Utils.replaceImageViewUrl(url);
        String modeIndex = "2";
        if (mode >= 0 && mode <= 5) {
            modeIndex = "" + mode;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append("?imageView2/").append(modeIndex);

        if (width != 0) {
            sb.append("/").append("w").append("/").append(width);
        }

        if (height != 0) {
            sb.append("/").append("h").append("/").append(height);
        }
        return sb.toString();
    }

    /**
     * 分享新浪图片
     *
     * @param url
     */
    public static String getSinaShareUrl(String url) {
        // Fixed 500x500 bound with mode 2.
        return qiniuUrlProcess(url, 500, 500, 2);
    }



    /**
     * 获取小程序分享图片
     *
     * @param url
     */
    public static String getWxminiShareUrl(String url) {
        // Fixed 500 wide by 400 high with mode 1.
        return qiniuUrlProcess(url, 500, 400, 1);
    }


    /**
     * 七牛压缩处理
     *
     * @param url     原始图片地址
     */
    public static String qiniuUrlProcess(String url) {
        // Delegates to the two-argument form, i.e. a DEFAULT_IMAGE_SIZE square with mode 1.
        return qiniuUrlProcess(url, DEFAULT_IMAGE_SIZE);
    }



    /**
     * 限定宽度，限定高度  两边留白
     * @param url
     * @param width
     * @param height
     */
    public static String qiniuUrlProcess(String url ,int width ,int height) {
        return qiniuUrlProcess(url,width,height,2);
    }

    /**
     * 获取View的Bitmap
     *
     * @param view
     */

    public static Bitmap getBitmapFromView(View view) {
        // Uses the view's current size, so it must already be laid out; Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height. The background, or a white fill
        // when there is none, is drawn before the view itself.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }


    public static int getStatusHeight(Context mContext) {
        // Non-Activity contexts give 0. The value is the top of the window's visible display
        // frame.
        if (!(mContext instanceof Activity))return 0;
        Activity activity = (Activity) mContext;
        Rect frame = new Rect();
        //测量状态栏高度
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }



    /**
     * Returns 0 for non-Activity contexts. Otherwise it is the content view's top minus
     * getStatusHeight.
     */
    public static int getbottomBarHeight(Context mContext) {
        if (!(mContext instanceof Activity))return 0;
        Activity activity = (Activity) mContext;
        //获取到contentView区域的顶部坐标
        int contentViewTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        //测量状态栏高度
        int statusBarHeight = getStatusHeight(mContext);
        //计算contentView顶部坐标和状态栏底部坐标之间的距离
        int bottomBarHeight = contentViewTop - statusBarHeight;
        return bottomBarHeight;
    }

    public static long getMillsTime(long millsTime) {
        if (millsTime == 0) {
            return 0L;
        }
        Long mils = 0L;
        // Values with 13 or more decimal digits are treated as milliseconds and divided down to
        // seconds. For example 1513161600000 gives 1513161600, while a 10-digit value is returned
        // unchanged.
        if (String.valueOf(millsTime).length() >= 13L) {
            mils = millsTime / 1000L;//时间戳1513161600000
        } else {
            mils = millsTime;
        }
        return mils;
    }

    /**
     * Formats now to hour precision and parses it back, dropping minutes and seconds. The result
     * is the epoch seconds of the current hour's start in the default time zone, e.g. 14:37:12
     * becomes 14:00:00.
     */
    public static long getCurrentHourTime() {
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        //定义时间格式化
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
        String format = simpleDateFormat.format(date);//格式化当前时间
        try {
            date = simpleDateFormat.parse(format);//为了解析format把date格式化成指定格式
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = date.getTime();
        return time / 1000;
    }

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        Context cx = context.getApplicationContext();
        // Looks up the platform dimen "status_bar_height" by name. It stays 0 when the resource is
        // not found, and the value is logged under the tag "MAIN".
        int resourceId = cx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = cx.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("MAIN",height+"");
        return height;
    }

    public static boolean isListNotEmpty(List<?> list){
        return list != null && list.size() > 0;
    }

    public static boolean isListEmpty(List<?> list){
        return list == null || list.size() == 0;
    }
    //时间戳转日期
    public static String Change2FormatTime(String timeStamp) {       //传入的timeDate是 1525856400
        // The input is epoch seconds as text; Long.parseLong throws on non-numeric input.
        // Formatting uses the default time zone.
        long lt = Long.parseLong(timeStamp) * 1000;   //需要将时间戳放大成毫秒
        String res;
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        res = simpleDateFormat.format(date);   //输出2018-05-09 15:00
        return res;
    }

    public static boolean checkPermission(Context context ,String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setStorePermission(Activity activity) {
        // requestEach emits one Permission per requested name once the user answers. This method
        // returns right after subscribing, without waiting for that result.
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission
                .requestEach("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                    }
                });
    }

    public static void saveImageToMedia(Context context , File file) {
        // A null file is ignored. Any exception from either branch is logged and not rethrown.
        if(file == null){
            return;
        }
        try {
            if(Build.VERSION.SDK_INT>=29) {
                //MediaStore.Images.Media.insertImage需要读取源文件，然后在内部重新保存的媒体文件库中。
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                MLog.d("insertImageToMediaStore","Android 10 +：：：");
            }else {
                MLog.d("insertImageToMediaStore","Android 10 -：：："+file.getPath());
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
            }
        } catch (Exception e) {
            MLog.e("insertImageToMediaStore", "========");
            MLog.printStackTrace(e);
        }

    }

    public static void deleteMediaImage(Context context , String[] fileNames){
        ContentResolver mContentResolver = context.getContentResolver();
        // Each path deletes the MediaStore image rows whose DATA column equals it. Several paths
        // run one delete each, a single path uses the array itself as selection arguments, and an
        // empty array does nothing.
        if(fileNames.length>1) {
            for (String filePath : fileNames) {
                mContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{filePath});
            }
        }else if (fileNames.length>0){
            mContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", fileNames);
        }

    }

    public static String getRelayTime(long messageTime) {
        long time = System.currentTimeMillis();
        // Elapsed milliseconds pick the format. Under a minute, including future times, gives
        // "刚刚"; under a day gives HH:mm; under seven days gives MM-dd; over seven days gives
        // yyyy-MM-dd. 7*24*60*60*1000 is 604800000, which fits in an int.
        long m = time - messageTime;
        if (m < (24 * 60 * 60 * 1000)) {
            if (m < 1 * 60 * 1000) {
                return "刚刚";
            } else {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                return format.format(new Date(messageTime));
            }
        } else {
            Time times = new Time();
            times.set(time);
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            String s = format.format(new Date(messageTime));
            if (m < 7 * 24 * 60 * 60 * 1000) {
                return s;
            } else if (m > 7 * 24 * 60 * 60 * 1000) {
                format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(new Date(messageTime));
            } else {
                return "";
            }
        }
    }

    public static String getNumbers(String content) {
        // Removes every non-digit character, e.g. "a1-2 b3" gives "123".
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(content);
        return matcher.replaceAll("").trim();
    }

    /**
     * 验证规则
     */
    public static boolean checkSpliteRule() {
        // True only when the stored passport split rule equals "sq".
        if ("sq".equals(PreferenceUtil.getInstance().getPassportSpliteRule())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 计算请求签名
     */
    public static String getSignByMd5(String secretKey) {
        // 当前版本号
        String equalizing = JalvaDorConstant.getMode().getClient_id() + getVersionName(JalvadorApplication.getInstance())
                + System.currentTimeMillis() / 1000 + secretKey + JalvaDorConstant.getMode().getClient_id();
        // The signed text is the client id, version name, current epoch seconds, secretKey and
        // client id again, concatenated in that order. It is passed through MD5Util.string2MD5 and
        // uppercased, so the sign changes every second.
        String sign = MD5Util.string2MD5(equalizing).toUpperCase();// 签名
        return sign;
    }


    /**
     * 判断是否url地址
     */
    public static boolean isStartWithHttp(String url) {
        return url.startsWith("http") || url.startsWith("https");
    }


    /**
     * 获取密码本剪贴板码
     */
    public static String getMmjlPatternCode(Version.MmjlPattern mmjlPattern ) {
        // A null pattern or null clipboard text gives null. A code is cut out only when urlpath,
        // prefix and suffix are all non-empty and the clipboard text starts with the prefix and
        // ends with the suffix, e.g. prefix "<<", suffix ">>", text "<<abc>>" gives "abc". Unlike
        // getClipboardData, there is no PreferenceUtil gate.
        String code = null;

        if(mmjlPattern == null)return null;

        ClipboardManager clipboardManager = (ClipboardManager)JalvadorApplication.getInstance()
            .getSystemService(Context.CLIPBOARD_SERVICE);

        if(clipboardManager.getText() == null)return null;

        String clipboardText = clipboardManager.getText().toString();

        if(!TextUtils.isEmpty(mmjlPattern.urlpath)
            &&!TextUtils.isEmpty(mmjlPattern.prefix)
            &&!TextUtils.isEmpty(mmjlPattern.suffix)){

            if(!TextUtils.isEmpty(clipboardText)){
                if(clipboardText.startsWith(mmjlPattern.prefix)&&clipboardText.endsWith(mmjlPattern.suffix))
                    code = clipboardText.substring(mmjlPattern.prefix.length(),clipboardText.length() - mmjlPattern.suffix.length());
            }
        }
        return code;
    }

    /**
     * 判断是否安装相关App
     * @param packageName
     */
    public static boolean checkApkExist(String packageName) {
        // Empty names give false. A package counts as present when its application info can be
        // looked up with GET_UNINSTALLED_PACKAGES, and NameNotFoundException gives false.
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            JalvadorApplication.getInstance().getPackageManager()
                .getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("checkApkExist", "packageName:"+taobaoPkgName+" not exist");
            return false;
        }
    }

    public static final String taobaoPkgName = "com.taobao.taobao";

    public static boolean checkTaobaoExist() {
            return checkApkExist(taobaoPkgName);
    }

    public static boolean isOpenVipPermission(){
        // True only when the B status equals "apply" and B_auth_open equals 1.
        if("apply".equals(PreferenceUtil.getInstance().getBStatus())){
            return (PreferenceUtil.getInstance().getB_auth_open() == 1 ? true:false);
        }
        return false;
    }

    /**
     * Instance method, so callers need a Utils object. The intent is started only when
     * resolveActivity finds a default handler for the URL and MIME type, and a start that still
     * fails with ActivityNotFoundException is logged.
     */
    public void viewUrl(Context ctx, String url, String contentType) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.parse(url), contentType);

        PackageManager pm = ctx.getPackageManager();

        if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {

            try {

                ctx.startActivity(intent);

            } catch (ActivityNotFoundException e) {

                MLog.d("viewUrl","activity not found for " + contentType + " over " + Uri.parse(url).getScheme());

            }

        }

    }

    public static String getLineNumber() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // Reports the line number of the stack frame at index 4 followed by " line". It returns ""
        // when the stack is shallower than that.
        if(elements.length>4) {
            sb.append(elements[4].getLineNumber()+" line");
        }
        return sb.toString();
    }

    public static  String replaceRegexToKey(String text , String regex ,String replaceStr){
        // Empty text or an empty replacement returns text unchanged. String.replace treats regex
        // literally and replaces every occurrence, e.g. ("a.b.c", ".", "-") gives "a-b-c".
        if(TextUtils.isEmpty(text))return text;
        if(TextUtils.isEmpty(replaceStr))return text;
        if(text.contains(regex)) {
            return text.replace(regex, replaceStr);
        }
        return text;
    }

    public static String getRandomString(int length){
        String str="zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            // nextInt(62) matches the 62-character alphabet, so every index is valid. A length of
            // zero or less gives "".
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String getStorageDir() {
        String dir;
        // From Android Q the app-specific external pictures directory is used; earlier versions
        // use the shared public pictures directory. Both get the same suffix, and the directory is
        // not created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            String path = JalvadorApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            dir = path + "/wdwd/tmp/picture";
        }else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/wdwd/tmp/picture";
        }
        return dir;
    }


    public static double getUsedMoney(double orderPrice, double buyerIncomePrice) {
        // 取两者中较小的值
        return buyerIncomePrice >= orderPrice ? orderPrice : buyerIncomePrice;
    }

}
