/*
 * Looks up a readable message for an error code by streaming the APIErrorCode.xml asset with a
 * pull parser on each call. A "programe" start tag begins a new record, and the "code" and
 * "description" tags after it fill that record. Parsing stops once the current record matches the
 * code with a non-empty description; otherwise the result is null.
 */
package com.jalvador.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.jalvador.comm.MLog;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorCodeHelper {
    /**
     * 统一处理错误码
     */
    public static String dealWithCommErrorCode(Context context, String errorCode) {
        InputStream inStream = null;
        ErrorCode bean = null;
        try {
            inStream = context.getApplicationContext().getAssets().open("APIErrorCode.xml");
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inStream, "UTF-8");               //设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            // The record is tested after each event. For
            // <programe><code>401</code><description>X</description></programe> with "401", the
            // loop ends right after "X" is read.
            while (eventType != XmlPullParser.END_DOCUMENT && TextUtils.isEmpty(getDescription(bean, errorCode))) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("programe".equals(parser.getName())) {
                            bean = new ErrorCode();
                        } else if ("code".equals(parser.getName())) {
                            // nextText returns the element text and moves the parser to its end
                            // tag.
                            bean.code = parser.nextText();
                        } else if ("description".equals(parser.getName())) {
                            bean.description = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // This covers an exit at END_DOCUMENT, where the last record read may not match, giving
        // null.
        return getDescription(bean, errorCode);
    }

    /**
     * Null for no record, a different code or an empty description. A match is logged on every
     * call, so once inside the loop and once at the return.
     */
    private static String getDescription(ErrorCode bean, String errorCode) {
        if (bean == null) return null;

        if (errorCode.equals(bean.code)) {
            if (!TextUtils.isEmpty(bean.description)) {
                MLog.e("APIErrorCode", bean.toString());
                return bean.description;
            }
        }

        return null;
    }

    /**
     * Fields are package-private and are set directly by the parser; toString leaves out example.
     */
    public static class ErrorCode {
        String code;
        String description;
        String example;


        @Override
        public String toString() {
            return "code=" + code + "  description=" + description;
        }
    }
}
