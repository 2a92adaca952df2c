/*
 * Static helpers shared by screens. init resolves and creates a temporary picture folder and
 * stores it, with the package name, in static fields that clear and other callers read, so init
 * must run first. The folder is under the app cache or under a package-named folder on external
 * storage. Other methods format Unix-second timestamps, build a remaining-time label from a
 * millisecond target, toggle an empty-state layout against a list or container, set window alpha
 * and normalize id strings. PACK_NAME and PIC_TEMP_SAVE_PATH are the only static state the methods
 * write.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class GlobalUtils {

    public final static String money_flag = "\uffe5";

    public static final int SAFE_CODE = 4000;


    //listview 相关的标记
    public static final int LIST_VIEW_PAGE_NO = 0;
    public static final int LIST_VIEW_PAGE_SIZE = 10;


    public static final int LIST_VIEW_FRESH = 1000;
    public static final int LIST_VIEW_LOAD_MORE = 1001;


    /**
     * Stays empty until init runs; afterwards it holds the absolute path of the created tmp/pic
     * folder.
     */
    public static String PIC_TEMP_SAVE_PATH = "";


    public static String PACK_NAME = "";

    public static void init(Context context) {
        // Set first because the external-storage branch names its folder after the package.
        PACK_NAME = context.getPackageName();
        // When external storage is mounted, the root is either the app cache (Config.INSIDE_PIC
        // true) or a folder named after the package on the external root; otherwise the app cache
        // is the only choice.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            /**创建缓存文件夹,根目录为内置SD卡**/
            File sdRoot = Environment.getExternalStorageDirectory();
            File file2 = new File(sdRoot, PACK_NAME);
            String path;
            if (Config.INSIDE_PIC) {
                path = context.getCacheDir().getPath();
            } else {
                path = file2.getPath();
            }
            // Both roots get the same tmp/pic subfolder, and mkdirs creates any missing parents in
            // one call.
            final File pathDir = new File(path, "tmp/pic");
            if (!pathDir.exists()) {
                pathDir.mkdirs();
            }
            PIC_TEMP_SAVE_PATH = pathDir.getAbsolutePath();
        } else {
            //手机的内置存储空间
            final File pathDir = new File(context.getCacheDir(), "tmp/pic");
            if (!pathDir.exists()) {
                pathDir.mkdirs();
            }
            PIC_TEMP_SAVE_PATH = pathDir.getAbsolutePath();
        }
    }


    public static void clear() {
        // Reads the path set by init, so it depends on init having run.
        new File(PIC_TEMP_SAVE_PATH).delete();
    }


    /**
     * 格式化Unix时间戳为需要的时间
     */
    public static String formatTime(String itemTime) {
        // The input is whole seconds as a decimal string; multiplying by 1000 gives milliseconds,
        // e.g. "90" becomes 90000. A non-numeric string makes parseLong throw
        // NumberFormatException.
        Long time = Long.parseLong(itemTime) * 1000;
        // The pattern is applied in the device's default time zone and locale, because none is
        // passed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date(time);
        return format.format(d);
    }


    /**
     * 东8区的时间
     */
    public static long currentTimeMillis_utc8() {

        // 28800000 ms (8 hours) is added to the current millisecond count.
        return System.currentTimeMillis() + 28800000L;
    }

    /**
     * 计算指定时间距离现在的时间差
     *
     * @param later_date
     * @return
     */
    public static String Caclute2Date(long later_date) {
        // later_date must be epoch milliseconds on the same scale as System.currentTimeMillis, or
        // the difference is meaningless.
        long now = System.currentTimeMillis();
        Date date_now = new java.sql.Date(now);


        Date date_later = new java.sql.Date(later_date);

        Calendar calendar1 = new GregorianCalendar();
        calendar1.setTime(date_now);

        Calendar calendar2 = new GregorianCalendar();
        calendar2.setTime(date_later);

        // Days, hours and minutes are taken from the millisecond difference between the two times.
        long diff = later_date - now;
        // Example: a target 90061000 ms ahead gives day 1, hour 25 % 24 = 1 and minute 1501 % 60 =
        // 1, so the result is "剩余1天1小时1分".
        int day = (int) (diff / 86400000L);
        int hour = (int) (diff / 3600000L % 24);
        int minu = (int) (diff / 60000L % 60);
        int second2 = calendar2.get(Calendar.SECOND);
        int second1 = calendar1.get(Calendar.SECOND);

        // A negative hour or minute (target already passed) is clamped to 0; seconds are read but
        // not used.
        if (hour < 0) {
            hour = 0;
        }
        if (minu < 0) {
            minu = 0;
        }

        // The day part is shown only when at least one full day remains; a past target falls
        // through to the hours-only form, typically "剩余0小时0分".
        if (day > 0) {
            return "剩余" + day + "天" + hour + "小时" + minu + "分";
        } else {
            return "剩余" + hour + "小时" + minu + "分";
        }
    }

    /**
     * The image, text and listener parameters are not read here; only the list, its parent and the
     * data decide what shows.
     */
    public static void control_empty_view(Activity context, ListView view, List<?> listData, int imageid, String string, String txt, View.OnClickListener listener) {

        // The empty layout is looked up and attached beside the list in the list's own parent, so
        // the list must already be attached to a ViewGroup.
        ViewGroup parent = (ViewGroup) view.getParent();
        View content_empty = parent.findViewById(R.id.layout_empty_content);
        if (Utils.isListNotEmpty(listData)) {
            if (content_empty != null) {
                // With data present, any existing empty layout is detached, and nulling the
                // reference makes the final step show the list.
                parent.removeView(content_empty);
                content_empty.setVisibility(View.GONE);
                parent.requestLayout();
                content_empty = null;
            }
        } else {
            if (content_empty == null) {
                // With attachToRoot true, inflate returns the parent rather than the inflated
                // layout, so content_empty refers to the parent from here on.
                content_empty = context.getLayoutInflater().inflate(R.layout.activity_empty_search_with_text_my, parent, true);
                content_empty.setVisibility(View.VISIBLE);
            }
        }

        // The list is hidden whenever an empty layout reference exists and shown otherwise.
        if (content_empty != null) {
            view.setVisibility(View.GONE);

        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Unlike control_empty_view, the empty layout is hidden or shown rather than removed, and its
     * image, notice text and action button are filled from the parameters. listData must not be
     * null because size() is called on it.
     */
    public static void control_empty_view2(Activity context, ViewGroup view, List<?> listData, int imageid, String string, String txt, View.OnClickListener listener) {
        ViewGroup parent = (ViewGroup) view.getParent();

        // The parent's tag, when set, must be a String or the cast throws.
        if (parent.getTag() != null) {
            Log.d("GlobalUtils", (String) parent.getTag());
        }

        View content_empty = null;
        if (listData.size() > 0) {
            //隐藏空界面
            content_empty = parent.findViewById(R.id.emptyViewRoot);
            if (content_empty != null) {
                content_empty.setVisibility(View.GONE);
            }
        } else {
            //显示空界面
            content_empty = parent.findViewById(R.id.emptyViewRoot);
            if (content_empty != null) {
                content_empty.setVisibility(View.VISIBLE);

            } else {
                // Inflated only on the first empty call; later calls find emptyViewRoot and reuse
                // it.
                content_empty = context.getLayoutInflater().inflate(R.layout.activity_empty_search_with_text_two, parent, true);
            }

            ImageView img_empty = (ImageView) content_empty.findViewById(R.id.img_empty);
            TextView tv_empty = (TextView) content_empty.findViewById(R.id.tv_empty_notice);
            tv_empty.setTextColor(Color.parseColor("#999999"));
            TextView tv_action = (TextView) content_empty.findViewById(R.id.tv_action_item);
            tv_action.setText(txt);

            img_empty.setImageResource(imageid);
            tv_empty.setText(string);
            // Without a listener the action text is INVISIBLE rather than GONE, so it still takes
            // up its space.
            if (listener != null) {
                tv_action.setOnClickListener(listener);
                tv_action.setVisibility(View.VISIBLE);
            } else {
                tv_action.setVisibility(View.INVISIBLE);
            }

            content_empty.setVisibility(View.VISIBLE);
        }

        // The list is shown exactly when the empty layout is GONE. If data is present and no empty
        // layout was ever added, content_empty stays null and the list's visibility is left as it
        // is.
        if (content_empty != null) {
            if (content_empty.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Works like control_empty_view2, but the passed container itself is searched and inflated
     * into, and it is put_noti, not the container, that is toggled against the empty layout.
     */
    public static void control_empty_view3(Activity context, ViewGroup view, View put_noti, List<?> listData, int imageid, String string, String txt, View.OnClickListener listener) {
        ViewGroup parent = view;

        View content_empty = null;
        if (listData.size() > 0) {
            //隐藏空界面
            content_empty = parent.findViewById(R.id.layout_empty_content);
            if (content_empty != null) {
                content_empty.setVisibility(View.GONE);
            }
        } else {
            //显示空界面
            content_empty = parent.findViewById(R.id.layout_empty_content);
            if (content_empty == null) {
                // The layout is added as a child of view itself, not of its parent.
                content_empty = context.getLayoutInflater().inflate(R.layout.activity_empty_search_with_text_two, parent, true);
            }

            ImageView img_empty = (ImageView) content_empty.findViewById(R.id.img_empty);
            TextView tv_empty = (TextView) content_empty.findViewById(R.id.tv_empty_notice);
            tv_empty.setTextColor(Color.parseColor("#999999"));
            TextView tv_action = (TextView) content_empty.findViewById(R.id.tv_action_item);
            tv_action.setText(txt);

            img_empty.setImageResource(imageid);
            tv_empty.setText(string);
            if (listener != null) {
                tv_action.setOnClickListener(listener);
                tv_action.setVisibility(View.VISIBLE);
            } else {
                tv_action.setVisibility(View.INVISIBLE);
            }

            content_empty.setVisibility(View.VISIBLE);
        }

        // put_noti is shown only when the empty layout is GONE; with data and no empty layout
        // present, its visibility is untouched.
        if (content_empty != null) {
            if (content_empty.getVisibility() == View.GONE) {
                put_noti.setVisibility(View.VISIBLE);
            } else {
                put_noti.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Changes the whole window's alpha, so any value below 1.0 makes the activity translucent
     * until it is set back to 1.0.
     */
    public static void backgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    public static String changeUndefine(String id) {
        // Both null and the literal text "undefined" map to "-1"; any other value, such as "12",
        // is returned unchanged.
        if (id == null || id.equals("undefined")) {
            id = "-1";
        }
        return id;
    }

    public static String changePicSize(String imgurl) {
        // Returns the URL as given, with no size change.
        return imgurl;
    }


    static class Config {
        /**
         * Read by init; when true, pictures go to the app cache even if external storage is
         * mounted.
         */
        static boolean INSIDE_PIC = false;
    }
}
