package com.cyneren.wfx.comm;

import com.jalvador.comm.AbMd5;

/**
 * Adds only string2MD5; the hashing itself is the inherited MD5.
 */
public class MD5Util extends AbMd5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String string2MD5(String s) {
        return MD5(s);
    }
}
