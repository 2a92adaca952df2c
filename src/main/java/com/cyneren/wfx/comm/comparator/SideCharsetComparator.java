/*
 * Orders label strings: a left-hand "$" or "#" always ranks first; anything else uses plain
 * String.compareTo.
 */
package com.cyneren.wfx.comm.comparator;

import java.util.Comparator;

public class SideCharsetComparator implements Comparator<String> {


    @Override
    public int compare(String l, String r) {
        if ( l.equals("$") )
            return -1;

        if ( l.equals("#") )
            return -1;

        return l.compareTo(r);
    }
}
