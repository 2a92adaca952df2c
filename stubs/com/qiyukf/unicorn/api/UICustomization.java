// Stand-in for Qiyu customer service (com.qiyukf.unicorn, not served): the look of the service screen.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String leftAvatar;
    public String rightAvatar;
    public boolean titleCenter;
}
